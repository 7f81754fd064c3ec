/*
 * Connects MainSearchFragment's fields to the views in its inflated layout and routes back-button
 * clicks to its no-argument onViewClicked, then undoes both on unbind. Each required lookup by id
 * in source throws if the view is missing or of another type. unbind may run only once.
 */
package com.galveria.talkart.works.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainSearchFragment_ViewBinding implements Unbinder {
  private MainSearchFragment target;

  /**
   * Keeps the back-button view so unbind can remove its listener after the fragment field is
   * cleared.
   */
  private View view7f0902f2;

  public MainSearchFragment_ViewBinding(final MainSearchFragment target, View source) {
    this.target = target;

    View view;
    target.rlExHotFragmentList = Utils.findRequiredViewAsType(source, R.id.rl_ex_hot_fragment_list, "field 'rlExHotFragmentList'", RecyclerView.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
    // A single lookup supplies both the ImageView field and the view that receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    view7f0902f2 = view;
    // The debouncing listener filters quick repeat clicks; the click replaces any listener set
    // earlier on this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainSearchFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlExHotFragmentList = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;
    target.ivGoBack = null;
    target.swipe_container = null;

    // Detaching the listener drops the view's path back to the fragment held by the anonymous
    // class.
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
  }
}
