/*
 * Looks up each view that PhotoImgHolder annotates by resource id and stores it in the matching
 * holder field, then clears those fields on unbind. The constructor does every lookup at once.
 * findRequiredViewAsType fails if an id is missing from the item layout or the view has another
 * type, and its message names the field. unbind works once per binding; a second call throws
 * IllegalStateException.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoImgHolder_ViewBinding implements Unbinder {
  private PhotoImgHolder target;

  /**
   * Fields are assigned directly, so they must stay non-private in PhotoImgHolder, and this class
   * must stay in the same package.
   */
  public PhotoImgHolder_ViewBinding(PhotoImgHolder target, View source) {
    this.target = target;

    target.ivPhotoGvImg = Utils.findRequiredViewAsType(source, R.id.iv_photo_gv_img, "field 'ivPhotoGvImg'", SimpleDraweeView.class);
    target.ivPhotoGvState = Utils.findRequiredViewAsType(source, R.id.iv_photo_gv_state, "field 'ivPhotoGvState'", RoundAngleImageView.class);
    target.tvPhotoSellGuide = Utils.findRequiredViewAsType(source, R.id.tv_photo_sell_guide, "field 'tvPhotoSellGuide'", TextView.class);
    target.tvPhotoGvName = Utils.findRequiredViewAsType(source, R.id.tv_photo_gv_name, "field 'tvPhotoGvName'", TextView.class);
    target.tvPhotoGvShareNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_gv_share_number, "field 'tvPhotoGvShareNumber'", TextView.class);
    target.llPhotoGvShare = Utils.findRequiredViewAsType(source, R.id.ll_photo_gv_share, "field 'llPhotoGvShare'", LinearLayout.class);
    target.ivPhotoGvLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_photo_gv_like_img, "field 'ivPhotoGvLikeImg'", ImageView.class);
    target.tvPhotoGvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_gv_like_number, "field 'tvPhotoGvLikeNumber'", TextView.class);
    target.llPhotoGvLike = Utils.findRequiredViewAsType(source, R.id.ll_photo_gv_like, "field 'llPhotoGvLike'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoImgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated call reaches the check above rather
    // than clearing twice.
    this.target = null;

    // Dropping the view references lets the item layout be freed even while the holder object is
    // still reachable.
    target.ivPhotoGvImg = null;
    target.ivPhotoGvState = null;
    target.tvPhotoSellGuide = null;
    target.tvPhotoGvName = null;
    target.tvPhotoGvShareNumber = null;
    target.llPhotoGvShare = null;
    target.ivPhotoGvLikeImg = null;
    target.tvPhotoGvLikeNumber = null;
    target.llPhotoGvLike = null;
  }
}
