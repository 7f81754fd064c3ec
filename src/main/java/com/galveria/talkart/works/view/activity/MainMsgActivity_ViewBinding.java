/*
 * Binds MainMsgActivity's title bar, search menu list, pager and its no-network and no-data panels
 * to views found under a root view, and connects the left title icon to the activity's
 * onViewClicked. The constructor runs the base binding first and then fills the activity's fields.
 * unbind clears those fields, detaches the click listener and then calls the base unbind. A
 * binding can be cleared only once.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class MainMsgActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private MainMsgActivity target;

  private View ivTitleLeftView;

  @UiThread
  public MainMsgActivity_ViewBinding(MainMsgActivity target) {
    // With no root given, the search starts at the activity window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMsgActivity_ViewBinding(final MainMsgActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is kept both as the typed field and in ivTitleLeftView, so unbind can detach its
    // listener after the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvMainSearchMenu = Utils.findRequiredViewAsType(source, R.id.rv_main_search_menu, "field 'rvMainSearchMenu'", RecyclerView.class);
    target.vpMainSearchList = Utils.findRequiredViewAsType(source, R.id.vp_main_search_list, "field 'vpMainSearchList'", ViewPager.class);
    target.llNotNet = Utils.findRequiredViewAsType(source, R.id.ll_not_net, "field 'llNotNet'", LinearLayout.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainMsgActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.rvMainSearchMenu = null;
    target.vpMainSearchList = null;
    target.llNotNet = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer holds onto it.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;

    // The base fields are released last, after this class's own bindings.
    super.unbind();
  }
}
