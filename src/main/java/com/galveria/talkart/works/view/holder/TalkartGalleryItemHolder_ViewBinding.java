/*
 * Connects the five view fields of TalkartGalleryItemHolder to the views under a source view, and
 * clears them again on unbind. The constructor does all lookups at once; unbind may be called
 * once, after which the holder keeps none of these views.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TalkartGalleryItemHolder_ViewBinding implements Unbinder {
  private TalkartGalleryItemHolder target;

  public TalkartGalleryItemHolder_ViewBinding(TalkartGalleryItemHolder target, View source) {
    this.target = target;

    // Each lookup fails unless the ID exists under source and has the given type, so the layout
    // must contain all five.
    target.ivGalleryPic = Utils.findRequiredViewAsType(source, R.id.iv_gallery_pic, "field 'ivGalleryPic'", SimpleDraweeView.class);
    target.tvGalleryName = Utils.findRequiredViewAsType(source, R.id.tv_gallery_name, "field 'tvGalleryName'", TextView.class);
    target.tvGalleryDistance = Utils.findRequiredViewAsType(source, R.id.tv_gallery_distance, "field 'tvGalleryDistance'", TextView.class);
    target.tvGalleryAddress = Utils.findRequiredViewAsType(source, R.id.tv_gallery_address, "field 'tvGalleryAddress'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TalkartGalleryItemHolder target = this.target;
    // A second unbind throws here before touching the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGalleryPic = null;
    target.tvGalleryName = null;
    target.tvGalleryDistance = null;
    target.tvGalleryAddress = null;
    target.ivArrow = null;
  }
}
