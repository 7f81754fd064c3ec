/*
 * Stand-in for PhotoDraweeView's OnPhotoTapListener: a single tap on the photo, with the tap's
 * place as a fraction (0..1) of the view's width and height.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
