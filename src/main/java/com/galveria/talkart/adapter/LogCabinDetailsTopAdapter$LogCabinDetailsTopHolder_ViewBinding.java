/*
 * ButterKnife binding for the details header holder: the constructor looks up sixteen views in
 * source by id and stores each in the matching holder field. unbind clears those fields and the
 * stored target. It must run at most once per binding, because a second call throws.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.RoundProgressImageBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class LogCabinDetailsTopAdapter$LogCabinDetailsTopHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks this binding as cleared.
   */
  private LogCabinDetailsTopAdapter.LogCabinDetailsTopHolder target;

  /**
   * source is the inflated header layout; every id listed below must be present in it.
   */
  public LogCabinDetailsTopAdapter$LogCabinDetailsTopHolder_ViewBinding(LogCabinDetailsTopAdapter.LogCabinDetailsTopHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class. The
    // quoted field name is only used in that exception's message.
    target.tvNa = Utils.findRequiredViewAsType(source, R.id.tv_na, "field 'tvNa'", TextView.class);
    target.llPerinfo = Utils.findRequiredViewAsType(source, R.id.ll_perinfo, "field 'llPerinfo'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvCd = Utils.findRequiredViewAsType(source, R.id.tv_cd, "field 'tvCd'", TextView.class);
    target.llForbidden = Utils.findRequiredViewAsType(source, R.id.ll_forbidden, "field 'llForbidden'", LinearLayout.class);
    target.ivFlower = Utils.findRequiredViewAsType(source, R.id.iv_flower, "field 'ivFlower'", RoundProgressImageBar.class);
    target.tvFlower = Utils.findRequiredViewAsType(source, R.id.tv_flower, "field 'tvFlower'", TextView.class);
    target.ivSe = Utils.findRequiredViewAsType(source, R.id.iv_se, "field 'ivSe'", RoundProgressImageBar.class);
    target.tvSe = Utils.findRequiredViewAsType(source, R.id.tv_se, "field 'tvSe'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.llComplain = Utils.findRequiredViewAsType(source, R.id.ll_complain, "field 'llComplain'", LinearLayout.class);
    target.complainNum = Utils.findRequiredViewAsType(source, R.id.complain_num, "field 'complainNum'", TextView.class);
    target.llCabinData = Utils.findRequiredViewAsType(source, R.id.ll_cabin_data, "field 'llCabinData'", LinearLayout.class);
    target.comNum = Utils.findRequiredViewAsType(source, R.id.com_num, "field 'comNum'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    LogCabinDetailsTopAdapter.LogCabinDetailsTopHolder target = this.target;
    // A second unbind finds target null and throws IllegalStateException rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the holder's fields are cleared, so this binding no
    // longer holds onto the holder.
    this.target = null;

    // Nulling each field stops the holder from keeping the views alive after unbinding.
    target.tvNa = null;
    target.llPerinfo = null;
    target.tvInfo = null;
    target.tvCd = null;
    target.llForbidden = null;
    target.ivFlower = null;
    target.tvFlower = null;
    target.ivSe = null;
    target.tvSe = null;
    target.tvComment = null;
    target.llComment = null;
    target.llComplain = null;
    target.complainNum = null;
    target.llCabinData = null;
    target.comNum = null;
    target.iv_pic = null;
  }
}
