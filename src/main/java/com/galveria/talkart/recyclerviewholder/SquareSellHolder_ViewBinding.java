/*
 * Generated ButterKnife binder for SquareSellHolder. The constructor finds each annotated view in
 * the source view and assigns it to the holder's field, and unbind clears all of them.
 * ButterKnife.bind in the holder creates this binder, so the fields are set before the holder adds
 * its click listener.
 */
package com.galveria.talkart.recyclerviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareSellHolder_ViewBinding implements Unbinder {
  private SquareSellHolder target;

  public SquareSellHolder_ViewBinding(SquareSellHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field if the id is
    // missing or the view has another type, so a layout without any of these ids fails at bind
    // time.
    target.ivSquareMainImg = Utils.findRequiredViewAsType(source, R.id.iv_square_main_img, "field 'ivSquareMainImg'", SimpleDraweeView.class);
    target.tvSquareMainAuthor = Utils.findRequiredViewAsType(source, R.id.tv_square_main_author, "field 'tvSquareMainAuthor'", TextView.class);
    target.tvSquareMainSize = Utils.findRequiredViewAsType(source, R.id.tv_square_main_size, "field 'tvSquareMainSize'", TextView.class);
    target.tvSquareMainBuy = Utils.findRequiredViewAsType(source, R.id.tv_square_main_buy, "field 'tvSquareMainBuy'", TextView.class);
    target.tvSquareMainPrice = Utils.findRequiredViewAsType(source, R.id.tv_square_main_price, "field 'tvSquareMainPrice'", TextView.class);
    target.ivPhotoGvLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_photo_gv_like_img, "field 'ivPhotoGvLikeImg'", ImageView.class);
    target.tvPhotoGvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_gv_like_number, "field 'tvPhotoGvLikeNumber'", TextView.class);
    target.llPhotoGvLike = Utils.findRequiredViewAsType(source, R.id.ll_photo_gv_like, "field 'llPhotoGvLike'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SquareSellHolder target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSquareMainImg = null;
    target.tvSquareMainAuthor = null;
    target.tvSquareMainSize = null;
    target.tvSquareMainBuy = null;
    target.tvSquareMainPrice = null;
    target.ivPhotoGvLikeImg = null;
    target.tvPhotoGvLikeNumber = null;
    target.llPhotoGvLike = null;
  }
}
