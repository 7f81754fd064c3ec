/*
 * Fills the annotated view fields of ExMeTripViewHolder from its item view and clears them again
 * on unbind. The constructor looks up each of the thirteen ids in source and assigns the typed
 * view, and unbind sets all of them to null and drops the holder reference, so unbind works only
 * once.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExMeTripViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ExMeTripViewHolder target;

  public ExMeTripViewHolder_ViewBinding(ExMeTripViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // source or the view has another type.
    target.ivExMainTopBeingTitleTriangle = Utils.findRequiredViewAsType(source, R.id.iv_ex_main_top_being_title_triangle, "field 'ivExMainTopBeingTitleTriangle'", ImageView.class);
    target.tvExMainTopBeingTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_main_top_being_title, "field 'tvExMainTopBeingTitle'", TextView.class);
    target.tvExMainTopBeingMore = Utils.findRequiredViewAsType(source, R.id.tv_ex_main_top_being_more, "field 'tvExMainTopBeingMore'", TextView.class);
    target.rlExMeTripTime = Utils.findRequiredViewAsType(source, R.id.rl_ex_me_trip_time, "field 'rlExMeTripTime'", RelativeLayout.class);
    target.ivExDateItemImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_date_item_img, "field 'ivExDateItemImg'", SimpleDraweeView.class);
    target.tvExDateItemExname = Utils.findRequiredViewAsType(source, R.id.tv_ex_date_item_exname, "field 'tvExDateItemExname'", TextView.class);
    target.flExMainItemTag = Utils.findRequiredViewAsType(source, R.id.fl_ex_main_item_tag, "field 'flExMainItemTag'", FlowLayout.class);
    target.tvExDateItemTime = Utils.findRequiredViewAsType(source, R.id.tv_ex_date_item_time, "field 'tvExDateItemTime'", TextView.class);
    target.ivExMeTripItemContent = Utils.findRequiredViewAsType(source, R.id.iv_ex_me_trip_item_content, "field 'ivExMeTripItemContent'", ImageView.class);
    target.tvExMeTripItemContent = Utils.findRequiredViewAsType(source, R.id.tv_ex_me_trip_item_content, "field 'tvExMeTripItemContent'", TextView.class);
    target.ll_ex_me_trip_item_content = Utils.findRequiredViewAsType(source, R.id.ll_ex_me_trip_item_content, "field 'll_ex_me_trip_item_content'", LinearLayout.class);
    // The two lines are plain View fields, so they are looked up without a type check.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  public void unbind() {
    ExMeTripViewHolder target = this.target;
    // A second unbind throws IllegalStateException, since the reference was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.ivExMainTopBeingTitleTriangle = null;
    target.tvExMainTopBeingTitle = null;
    target.tvExMainTopBeingMore = null;
    target.rlExMeTripTime = null;
    target.ivExDateItemImg = null;
    target.tvExDateItemExname = null;
    target.flExMainItemTag = null;
    target.tvExDateItemTime = null;
    target.ivExMeTripItemContent = null;
    target.tvExMeTripItemContent = null;
    target.ll_ex_me_trip_item_content = null;
    target.line1 = null;
    target.line2 = null;
  }
}
