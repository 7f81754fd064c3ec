/*
 * Binds the views and click handlers of TalkartDraftActivity. The constructor finds the back
 * button, the right title button and the draft list by id and stores them in the activity's
 * fields. The two buttons get debouncing listeners that forward to onViewClicked. unbind clears
 * those fields, detaches the listeners and then lets the base binding clean up.
 */
package com.galveria.talkart.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class TalkartDraftActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartDraftActivity target;

  private View rlTitleBackView;

  private View tvTitleRightView;

  @UiThread
  public TalkartDraftActivity_ViewBinding(TalkartDraftActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartDraftActivity_ViewBinding(final TalkartDraftActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the text names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'rlTitleBack' and method 'onViewClicked'");
    target.rlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'rlTitleBack'", RelativeLayout.class);
    // Kept here because unbind nulls the activity's field but still needs the view to detach its
    // listener.
    rlTitleBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvDraftInfo = Utils.findRequiredViewAsType(source, R.id.rv_draft_info, "field 'rvDraftInfo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TalkartDraftActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleBack = null;
    target.tvTitleRight = null;
    target.rvDraftInfo = null;

    rlTitleBackView.setOnClickListener(null);
    rlTitleBackView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;

    // Called last, after this class's own references are cleared.
    super.unbind();
  }
}
