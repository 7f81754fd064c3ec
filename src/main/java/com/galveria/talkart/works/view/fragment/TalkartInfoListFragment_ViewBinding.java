/*
 * Binds the fragment's view fields to views found by id in the given root view and routes clicks
 * on the no-network panel and the back-to-top button to onViewClicked. The constructor must run
 * before the fragment reads any of these fields, and unbind clears every field and both listeners
 * and may be called only once.
 */
package com.galveria.talkart.works.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.works.view.ExpandableLinearLayout;

public class TalkartInfoListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private TalkartInfoListFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View llNotNetView;
  private View ivGoBackView;

  public TalkartInfoListFragment_ViewBinding(TalkartInfoListFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the quoted field name appears in
    // the error.
    target.llInfoListMenu = Utils.findRequiredViewAsType(source, R.id.ll_info_list_menu, "field 'llInfoListMenu'", TalkartMenuView.class);
    target.rv_info_list = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rv_info_list'", JRecyclerView.class);
    target.v_menu_info_bg = Utils.findRequiredView(source, R.id.v_menu_info_bg, "field 'v_menu_info_bg'");
    target.ll_menu_info = Utils.findRequiredViewAsType(source, R.id.ll_menu_info, "field 'll_menu_info'", ExpandableLinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_not_net, "field 'llNotNet' and method 'onViewClicked'");
    target.llNotNet = Utils.castView(view, R.id.ll_not_net, "field 'llNotNet'", LinearLayout.class);
    llNotNetView = view;
    // Clicks pass through debouncing before doClick forwards them, so quick repeats are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TalkartInfoListFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views so the fragment no longer holds them after unbinding.
    target.llInfoListMenu = null;
    target.rv_info_list = null;
    target.v_menu_info_bg = null;
    target.ll_menu_info = null;
    target.llNotNet = null;
    target.llNotData = null;
    target.ivGoBack = null;
    target.root_layout = null;

    // Listeners are removed before the stored views are dropped, so the views stop calling the
    // fragment.
    llNotNetView.setOnClickListener(null);
    llNotNetView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
  }
}
