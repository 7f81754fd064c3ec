/*
 * Shows one full-screen image page of a media viewer: a thumbnail and the original image in a
 * zoomable view. A tap closes the host activity and returns the page position. A long-press offers
 * to save the image through the base class's download flow. getUri() returns the original image
 * URI, so the original is saved, not the thumbnail.
 */
package com.galveria.talkart.fragment.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.mvp.model.MultimediaModel;
import com.galveria.talkart.utils.FileUtils;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class MultimediaImageFragment extends MultimediaBaseFragment {

    PhotoDraweeView photoDraweeView;
    Uri originalUri;

    /**
     * Stores the model under "data" and the position under "position"; initVariables reads the
     * same keys.
     */
    public static MultimediaImageFragment newInstance(MultimediaModel multimediaModel, int position) {

        MultimediaImageFragment fragment = new MultimediaImageFragment();
        Bundle b = new Bundle();
        b.putParcelable("data",multimediaModel);
        b.putInt("position",position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Declared final because the tap listener below captures it.
        final int position = savedInstanceState.getInt("position");

        MultimediaModel multimediaModel=savedInstanceState.getParcelable("data");
        String thumbPath=multimediaModel.getThumbPath();
        String originalPath=multimediaModel.getImagePath();

        // An empty thumbnail path gives a null thumbnail URI.
        Uri thumbUri= !TextUtils.isEmpty(thumbPath)? Uri.parse(thumbPath):null;
        originalUri=Uri.parse(originalPath.contains("http")||originalPath.contains("file://") ? originalPath:"file://"+originalPath);
        photoDraweeView.setPhotoUri(thumbUri,originalUri,getContext());

        photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Hands the page position back to the starting activity as a RESULT_OK result,
                // then closes the viewer.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                getMyActivity().setResult(Activity.RESULT_OK, intent);
                getMyActivity().finish();
            }
        });

        photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // No dialog appears for a URI already recorded in downloadImgSet.
                if (!MyApplication.getInstance().downloadImgSet.contains(getUri().toString())) {
                    TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(getActivity());
                    talkartAlertDialog.setContent("是否保存图片？");
                    talkartAlertDialog.setIcon(R.drawable.icon_complain_smile);
                    TalkartAlertButton button1 = new TalkartAlertButton();
                    button1.setText("确定");

                    TalkartAlertButton button2 = new TalkartAlertButton();
                    button2.setText("取消");
                    talkartAlertDialog.setButtons(button1, button2);
                    talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int which) {
                            // Index 0 is the first button passed to setButtons, the confirm one;
                            // either button dismisses the dialog.
                            if (which == 0) {
                                //保存图片
                                MultimediaImageFragment.this.download();
                            }
                            talkartAlertDialog.dismiss();
                        }
                    });
                    talkartAlertDialog.show();
                }
                // Returning false leaves the long-click unconsumed.
                return false;
            }
        });
    }

    @Override
    protected String downloadPath(String imgfix) {
        // Names are unique per millisecond; a time of 123456 with ".gif" gives "<production
        // path>/talkart_123456.gif".
        return FileUtils.getProductionPath() + "/talkart_" + System.currentTimeMillis() + imgfix;
    }

    @Override
    protected Uri getUri() {
        return originalUri;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Built in code rather than inflated; initVariables uses this view, so it has to exist by
        // then.
        photoDraweeView=new PhotoDraweeView(getContext());
        return photoDraweeView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }
}
