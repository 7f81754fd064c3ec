/*
 * Connects ExHibitionMeTripActivity's annotated view fields and its click handler to views found
 * under a root view, and undoes the link in unbind. The constructor looks up each id and casts it
 * to the field's type. Both title containers forward clicks to onViewClicked. Those two views are
 * kept so unbind can detach their listeners later. unbind throws if called a second time, nulls
 * every field and then lets the base binding clean up.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.recycle.JRecyclerView;

public class ExHibitionMeTripActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExHibitionMeTripActivity target;

  private View titleLeftView;

  private View titleRightView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public ExHibitionMeTripActivity_ViewBinding(ExHibitionMeTripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExHibitionMeTripActivity_ViewBinding(final ExHibitionMeTripActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is only used in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_title_left, "method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    titleLeftView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleRightText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_text, "field 'tvTitleRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_right, "field 'rlTitleRight' and method 'onViewClicked'");
    target.rlTitleRight = Utils.castView(view, R.id.rl_title_right, "field 'rlTitleRight'", LinearLayout.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    // rl_title is the only optional lookup, so a layout without it leaves rlTitle null. Every
    // other missing view throws.
    target.rlTitle = Utils.findOptionalViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvExMeTrip = Utils.findRequiredViewAsType(source, R.id.rv_ex_me_trip, "field 'rvExMeTrip'", JRecyclerView.class);
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.llNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'llNotData'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ExHibitionMeTripActivity target = this.target;
    // The target is cleared below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleRightText = null;
    target.rlTitleRight = null;
    target.tvTitleText = null;
    target.rlTitle = null;
    target.rvExMeTrip = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.llNotData = null;
    target.toolbar = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    super.unbind();
  }
}
