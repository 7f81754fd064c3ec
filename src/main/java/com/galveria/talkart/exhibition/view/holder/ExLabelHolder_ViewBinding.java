/*
 * Connects ExLabelHolder's annotated view fields to the views in its row. The constructor looks up
 * each field's view by resource id and casts it, and unbind clears the fields again.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExLabelHolder_ViewBinding implements Unbinder {
  private ExLabelHolder target;

  public ExLabelHolder_ViewBinding(ExLabelHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivFieldInfoItemPic = Utils.findRequiredViewAsType(source, R.id.iv_field_info_item_pic, "field 'ivFieldInfoItemPic'", SimpleDraweeView.class);
    target.tvFieldInfoItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_field_info_item_title, "field 'tvFieldInfoItemTitle'", TextView.class);
    // line is stored as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvFieldInfoItemNumber = Utils.findRequiredViewAsType(source, R.id.tv_field_info_item_number, "field 'tvFieldInfoItemNumber'", TextView.class);
    target.llFieldInfoItemShare = Utils.findRequiredViewAsType(source, R.id.ll_field_info_item_share, "field 'llFieldInfoItemShare'", LinearLayout.class);
    target.ivFieldInfoItemLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_field_info_item_like_img, "field 'ivFieldInfoItemLikeImg'", ImageView.class);
    target.tvFieldInfoItemLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_field_info_item_like_number, "field 'tvFieldInfoItemLikeNumber'", TextView.class);
    target.llFieldInfoItemLike = Utils.findRequiredViewAsType(source, R.id.ll_field_info_item_like, "field 'llFieldInfoItemLike'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExLabelHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the holder no longer refers to the row's views.
    target.ivFieldInfoItemPic = null;
    target.tvFieldInfoItemTitle = null;
    target.line = null;
    target.tvFieldInfoItemNumber = null;
    target.llFieldInfoItemShare = null;
    target.ivFieldInfoItemLikeImg = null;
    target.tvFieldInfoItemLikeNumber = null;
    target.llFieldInfoItemLike = null;
  }
}
