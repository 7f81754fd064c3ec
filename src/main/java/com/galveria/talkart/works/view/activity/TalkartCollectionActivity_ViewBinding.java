/*
 * Connects TalkartCollectionActivity's annotated view fields to views in a root view and sets up
 * the back-button click; unbind undoes both. Each required lookup uses a description string that
 * ButterKnife includes in its exception when the view is missing or has the wrong type. The
 * binding keeps the activity and the title-left view so unbind can clear the fields and detach the
 * listener later.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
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

public class TalkartCollectionActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartCollectionActivity target;

  private View titleLeftView;

  @UiThread
  public TalkartCollectionActivity_ViewBinding(TalkartCollectionActivity target) {
    // Binds against the window's decor view, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartCollectionActivity_ViewBinding(final TalkartCollectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    // Kept so that unbind can remove this listener after the field has been set to null.
    titleLeftView = view;
    // ButterKnife's debouncing listener ignores clicks that come in rapid succession, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'tvTitleRightText'", TextView.class);
    target.rlTitleRight = Utils.findRequiredViewAsType(source, R.id.rl_title_right, "field 'rlTitleRight'", LinearLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.rvMainSearchMenu = Utils.findRequiredViewAsType(source, R.id.rv_main_search_menu, "field 'rvMainSearchMenu'", RecyclerView.class);
    target.vpMainSearchList = Utils.findRequiredViewAsType(source, R.id.vp_main_search_list, "field 'vpMainSearchList'", ViewPager.class);
    target.llNotNet = Utils.findRequiredViewAsType(source, R.id.ll_not_net, "field 'llNotNet'", LinearLayout.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TalkartCollectionActivity target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rvMainSearchMenu = null;
    target.vpMainSearchList = null;
    target.llNotNet = null;
    target.llNotData = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    super.unbind();
  }
}
