/*
 * Fills ExArtistListActivity's four view fields from the given root and makes the back view call
 * onViewClicked. The superclass binding runs first, so the base class's bindings are in place
 * before these. unbind clears this class's fields and listener and then calls super.unbind; a
 * second call throws.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class ExArtistListActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private ExArtistListActivity target;

  private View viewRlTitleLeft;

  public ExArtistListActivity_ViewBinding(ExArtistListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ExArtistListActivity_ViewBinding(final ExArtistListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    viewRlTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.idToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'idToolbar'", Toolbar.class);
    target.rvExList = Utils.findRequiredViewAsType(source, R.id.rv_ex_list, "field 'rvExList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExArtistListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitleLeft = null;
    target.tvTitleText = null;
    target.idToolbar = null;
    target.rvExList = null;

    viewRlTitleLeft.setOnClickListener(null);
    viewRlTitleLeft = null;

    // The superclass unbinds last, after this class's fields and listener are cleared.
    super.unbind();
  }
}
