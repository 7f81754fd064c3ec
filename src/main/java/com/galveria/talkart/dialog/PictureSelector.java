package com.galveria.talkart.dialog;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Picture picking of the publish screen: the camera / album popup (PublishSelectImagePopupWindow)
 * under that screen's names. selectedPaths is the popup's list of chosen pictures; the two result
 * methods reopen the camera or the album after the permission settings screen returns.
 */
public class PictureSelector extends PublishSelectImagePopupWindow {

    public ArrayList<String> selectedPaths;

    public PictureSelector(Activity activity) {
        super(activity);
        selectedPaths = selectImages;
    }

    public void showSelectDialog() {
        showSelectImagePopup();
    }

    public void onCameraResult() {
        openCamera();
    }

    public void onGalleryResult() {
        openImageSelect();
    }
}
