/*
 * Binds and unbinds the five view fields of PaintingNewFragment. The constructor assigns each
 * field the result of Utils.b for its view id in source, and unbind sets all five back to null.
 * Each instance allows one unbind.
 */
package com.galveria.talkart.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.RefreshLayout;

public class PaintingNewFragment_ViewBinding implements Unbinder {
  private PaintingNewFragment target;

  public PaintingNewFragment_ViewBinding(PaintingNewFragment target, View source) {
    this.target = target;

    target.rvExhibitionMain = Utils.b(source, R.id.rv_exhibition_main, "field 'rvExhibitionMain'", JRecyclerView.class);
    target.rlRefresh = Utils.b(source, R.id.rl_refresh, "field 'rlRefresh'", RefreshLayout.class);
    target.tvAuctionMsg = Utils.b(source, R.id.tv_auction_msg, "field 'tvAuctionMsg'", TextView.class);
    target.ivGoBack = Utils.b(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.ll_not_data = Utils.b(source, R.id.ll_not_data, "field 'll_not_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PaintingNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails the null check above
    // with IllegalStateException.
    this.target = null;

    target.rvExhibitionMain = null;
    target.rlRefresh = null;
    target.tvAuctionMsg = null;
    target.ivGoBack = null;
    target.ll_not_data = null;
  }
}
