/*
 * Binds the date-header and content views of a PhotoTextHolder by resource id. The constructor
 * fills all four fields and unbind nulls them, and unbind throws if it is called a second time.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class PhotoTextHolder_ViewBinding implements Unbinder {
  private PhotoTextHolder target;

  public PhotoTextHolder_ViewBinding(PhotoTextHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or is not a TextView or
    // LinearLayout as stated.
    target.tvItemPhotoTextDay = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_text_day, "field 'tvItemPhotoTextDay'", TextView.class);
    target.tvItemPhotoTextMonth = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_text_month, "field 'tvItemPhotoTextMonth'", TextView.class);
    target.llItemPhotoTextTime = Utils.findRequiredViewAsType(source, R.id.ll_item_photo_text_time, "field 'llItemPhotoTextTime'", LinearLayout.class);
    target.tvItemPhotoTextContent = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_text_content, "field 'tvItemPhotoTextContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoTextHolder target = this.target;
    // A null target means unbind already ran; the field is cleared before the views so that a
    // repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemPhotoTextDay = null;
    target.tvItemPhotoTextMonth = null;
    target.llItemPhotoTextTime = null;
    target.tvItemPhotoTextContent = null;
  }
}
