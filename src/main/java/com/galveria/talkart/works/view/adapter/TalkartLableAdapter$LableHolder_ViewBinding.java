/*
 * Fills the four view fields of a TalkartLableAdapter.LableHolder from its item view when
 * constructed. unbind() clears those fields again, so the holder no longer points at the views.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class TalkartLableAdapter$LableHolder_ViewBinding implements Unbinder {
  private TalkartLableAdapter.LableHolder target;

  @UiThread
  public TalkartLableAdapter$LableHolder_ViewBinding(TalkartLableAdapter.LableHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks that id or if the view
    // found there has another type.
    target.itemFrameTv = Utils.findRequiredViewAsType(source, R.id.item_frameTv, "field 'itemFrameTv'", TextView.class);
    target.itemSelectTv = Utils.findRequiredViewAsType(source, R.id.item_selectTv, "field 'itemSelectTv'", TextView.class);
    target.itemSelectLay = Utils.findRequiredViewAsType(source, R.id.item_select_lay, "field 'itemSelectLay'", LinearLayout.class);
    target.itemSelectGv = Utils.findRequiredViewAsType(source, R.id.item_selectGv, "field 'itemSelectGv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkartLableAdapter.LableHolder target = this.target;
    // target is nulled on the first call, so a second unbind() always throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFrameTv = null;
    target.itemSelectTv = null;
    target.itemSelectLay = null;
    target.itemSelectGv = null;
  }
}
