/*
 * Binds the five views of a gallery search row into a SearchGalleryHolder's fields, looking each
 * up by resource id, and clears them again on unbind. The constructor must run before the holder's
 * fields are used, and unbind may be called only once per binding, since it nulls the stored
 * target and throws on a second call.
 */
package com.galveria.talkart.works.view.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchGalleryHolder_ViewBinding implements Unbinder {
  private SearchGalleryHolder target;

  public SearchGalleryHolder_ViewBinding(SearchGalleryHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, so the row layout must
    // contain all five ids with these view types. The quoted field name is only used in that
    // exception's message.
    target.ivGalleryPic = Utils.findRequiredViewAsType(source, R.id.iv_gallery_pic, "field 'ivGalleryPic'", SimpleDraweeView.class);
    target.tvGalleryName = Utils.findRequiredViewAsType(source, R.id.tv_gallery_name, "field 'tvGalleryName'", TextView.class);
    target.tvGalleryDistance = Utils.findRequiredViewAsType(source, R.id.tv_gallery_distance, "field 'tvGalleryDistance'", TextView.class);
    target.tvGalleryAddress = Utils.findRequiredViewAsType(source, R.id.tv_gallery_address, "field 'tvGalleryAddress'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchGalleryHolder target = this.target;
    // The null target marks an already-unbound binding, so a second unbind fails fast instead of
    // silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGalleryPic = null;
    target.tvGalleryName = null;
    target.tvGalleryDistance = null;
    target.tvGalleryAddress = null;
    target.ivArrow = null;
  }
}
