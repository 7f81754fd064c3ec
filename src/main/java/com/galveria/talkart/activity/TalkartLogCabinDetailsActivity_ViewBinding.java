/*
 * Connects TalkartLogCabinDetailsActivity to its layout. It looks up each bound view, stores it in
 * the activity's field, and routes clicks on the back area, the right title text and the bottom
 * bar to onViewClicked. unbind reverses this: it clears the fields and removes the listeners.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.BrandTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TalkartLogCabinDetailsActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartLogCabinDetailsActivity target;

  private View llTitleBackView;

  private View tvTitleRightView;

  private View rlNewInfoBottomBarView;

  @UiThread
  public TalkartLogCabinDetailsActivity_ViewBinding(TalkartLogCabinDetailsActivity target) {
    // The window's decor view is used as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartLogCabinDetailsActivity_ViewBinding(final TalkartLogCabinDetailsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", BrandTextView.class);
    View view;
    // findRequiredView throws if the id is missing from the layout. The quoted text is what the
    // error message names.
    view = Utils.findRequiredView(source, R.id.ll_title_back, "field 'llTitleBack' and method 'onViewClicked'");
    target.llTitleBack = Utils.castView(view, R.id.ll_title_back, "field 'llTitleBack'", LinearLayout.class);
    llTitleBackView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", BrandTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", BrandTextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.rlNewInfo = Utils.findRequiredViewAsType(source, R.id.rl_new_info, "field 'rlNewInfo'", RecyclerView.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    // The bottom bar gets no activity field. It is only kept here so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_new_info_bottom_bar, "method 'onViewClicked'");
    rlNewInfoBottomBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TalkartLogCabinDetailsActivity target = this.target;
    // A second unbind throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitleLeft = null;
    target.llTitleBack = null;
    target.tvTitile = null;
    target.tvTitleRight = null;
    target.titleRl = null;
    target.rlNewInfo = null;
    target.swipe_container = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    llTitleBackView.setOnClickListener(null);
    llTitleBackView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    rlNewInfoBottomBarView.setOnClickListener(null);
    rlNewInfoBottomBarView = null;

    super.unbind();
  }
}
