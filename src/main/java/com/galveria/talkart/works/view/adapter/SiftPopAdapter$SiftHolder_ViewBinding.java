/*
 * Fills the four view fields of a SiftPopAdapter.SiftHolder from the inflated row, looking each
 * one up by its id, and sets them back to null in unbind.
 */
package com.galveria.talkart.works.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;

public class SiftPopAdapter$SiftHolder_ViewBinding implements Unbinder {
  private SiftPopAdapter.SiftHolder target;

  public SiftPopAdapter$SiftHolder_ViewBinding(SiftPopAdapter.SiftHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view found is not of the
    // requested class, and the message names the field.
    target.itemFrameTv = Utils.findRequiredViewAsType(source, R.id.item_frameTv, "field 'itemFrameTv'", TextView.class);
    target.itemSelectTv = Utils.findRequiredViewAsType(source, R.id.item_selectTv, "field 'itemSelectTv'", TextView.class);
    target.itemSelectLay = Utils.findRequiredViewAsType(source, R.id.item_select_lay, "field 'itemSelectLay'", LinearLayout.class);
    target.itemSelectGv = Utils.findRequiredViewAsType(source, R.id.item_selectGv, "field 'itemSelectGv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SiftPopAdapter.SiftHolder target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFrameTv = null;
    target.itemSelectTv = null;
    target.itemSelectLay = null;
    target.itemSelectGv = null;
  }
}
