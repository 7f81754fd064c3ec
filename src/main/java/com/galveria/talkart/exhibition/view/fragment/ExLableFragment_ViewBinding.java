/*
 * Connects ExLableFragment's five view fields to views in the inflated layout and sends clicks on
 * the back-to-top image to onViewClicked through a debouncing listener. unbind clears those fields
 * and that listener, and it may be called only once.
 */
package com.galveria.talkart.exhibition.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class ExLableFragment_ViewBinding implements Unbinder {
  private ExLableFragment target;

  /**
   * Holds the clicked view so that unbind can remove the listener from that same view.
   */
  private View view7f0902f2;

  @UiThread
  public ExLableFragment_ViewBinding(final ExLableFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all five views.
    target.rlExHotFragmentList = Utils.findRequiredViewAsType(source, R.id.rl_ex_hot_fragment_list, "field 'rlExHotFragmentList'", JRecyclerView.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    view7f0902f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExLableFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlExHotFragmentList = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;
    target.ivGoBack = null;

    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
  }
}
