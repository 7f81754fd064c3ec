/*
 * Binds the five view fields of InterestNewFragment by resource id and releases them again. The
 * constructor looks up each id in the source view and casts it to the field's type. unbind nulls
 * the same fields and allows only one call.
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

public class InterestNewFragment_ViewBinding implements Unbinder {
  private InterestNewFragment target;

  public InterestNewFragment_ViewBinding(InterestNewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name is included in that error.
    target.rvExhibitionMain = Utils.findRequiredViewAsType(source, R.id.rv_exhibition_main, "field 'rvExhibitionMain'", JRecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RefreshLayout.class);
    target.tvAuctionMsg = Utils.findRequiredViewAsType(source, R.id.tv_auction_msg, "field 'tvAuctionMsg'", TextView.class);
    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.ll_not_data = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'll_not_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InterestNewFragment target = this.target;
    // Clearing target before nulling the fields makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExhibitionMain = null;
    target.rlRefresh = null;
    target.tvAuctionMsg = null;
    target.ivGoBack = null;
    target.ll_not_data = null;
  }
}
