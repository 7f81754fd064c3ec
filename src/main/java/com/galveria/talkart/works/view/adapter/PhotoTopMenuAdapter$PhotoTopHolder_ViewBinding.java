/*
 * Connects PhotoTopHolder's fields to the views in its inflated row: the constructor looks up each
 * of the seven views by id and casts it to the field's type. findRequiredViewAsType throws if a
 * view is missing or of another type, so the layout must contain every id. unbind clears the
 * stored holder first, then nulls every field; calling it a second time throws because the holder
 * is already gone.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.PhotoAlbmMenuView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoTopMenuAdapter$PhotoTopHolder_ViewBinding implements Unbinder {
  private PhotoTopMenuAdapter.PhotoTopHolder target;

  @UiThread
  public PhotoTopMenuAdapter$PhotoTopHolder_ViewBinding(PhotoTopMenuAdapter.PhotoTopHolder target,
      View source) {
    this.target = target;

    target.iv_photo_album_head_album = Utils.findRequiredViewAsType(source, R.id.iv_photo_album_head_album, "field 'iv_photo_album_head_album'", SimpleDraweeView.class);
    target.tv_photo_talkart_money = Utils.findRequiredViewAsType(source, R.id.tv_photo_talkart_money, "field 'tv_photo_talkart_money'", TextView.class);
    target.iv_photo_album_head_logo = Utils.findRequiredViewAsType(source, R.id.iv_photo_album_head_logo, "field 'iv_photo_album_head_logo'", SimpleDraweeView.class);
    target.tv_photo_album_head_sign = Utils.findRequiredViewAsType(source, R.id.tv_photo_album_head_sign, "field 'tv_photo_album_head_sign'", TextView.class);
    target.iv_publish_object_user_real = Utils.findRequiredViewAsType(source, R.id.iv_publish_object_user_real, "field 'iv_publish_object_user_real'", ImageView.class);
    target.vg_publish_menu = Utils.findRequiredViewAsType(source, R.id.vg_publish_menu, "field 'vg_publish_menu'", PhotoAlbmMenuView.class);
    target.tv_info_user_level = Utils.findRequiredViewAsType(source, R.id.tv_info_user_level, "field 'tv_info_user_level'", TalkartLevelTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoTopMenuAdapter.PhotoTopHolder target = this.target;
    // Guards against a second unbind; the holder reference is cleared before the fields so a
    // repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_photo_album_head_album = null;
    target.tv_photo_talkart_money = null;
    target.iv_photo_album_head_logo = null;
    target.tv_photo_album_head_sign = null;
    target.iv_publish_object_user_real = null;
    target.vg_publish_menu = null;
    target.tv_info_user_level = null;
  }
}
