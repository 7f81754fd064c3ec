/*
 * Fills the view fields of an ExDataAdapter.ExDataViewHolder from an inflated row and clears them
 * again. The constructor looks up five views by resource id and assigns each, typed, to its holder
 * field. unbind nulls those fields and drops the target, so each binding can be unbound once.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExDataAdapter$ExDataViewHolder_ViewBinding implements Unbinder {
  private ExDataAdapter.ExDataViewHolder target;

  @UiThread
  public ExDataAdapter$ExDataViewHolder_ViewBinding(ExDataAdapter.ExDataViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails instead of returning null when the id is absent or the view has
    // another class; the string names the field in that error.
    target.ivExDateItemImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_date_item_img, "field 'ivExDateItemImg'", SimpleDraweeView.class);
    target.tvExDateItemExname = Utils.findRequiredViewAsType(source, R.id.tv_ex_date_item_exname, "field 'tvExDateItemExname'", TextView.class);
    target.flExMainItemTag = Utils.findRequiredViewAsType(source, R.id.fl_ex_main_item_tag, "field 'flExMainItemTag'", FlowLayout.class);
    target.tvExDateItemTime = Utils.findRequiredViewAsType(source, R.id.tv_ex_date_item_time, "field 'tvExDateItemTime'", TextView.class);
    target.tvExDateItemState = Utils.findRequiredViewAsType(source, R.id.tv_ex_date_item_state, "field 'tvExDateItemState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExDataAdapter.ExDataViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExDateItemImg = null;
    target.tvExDateItemExname = null;
    target.flExMainItemTag = null;
    target.tvExDateItemTime = null;
    target.tvExDateItemState = null;
  }
}
