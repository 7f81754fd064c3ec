/*
 * Binds PublishedArtistActivity's root layout, title views, list and refresh container to views
 * found under a root view. Both the left title area and the title text call the activity's
 * onViewClicked(View), which passes the tapped view so the activity can switch on its id. unbind
 * clears the fields and both listeners, then calls the base unbind, and can run only once.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PublishedArtistActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private PublishedArtistActivity target;

  private View rlTitleLeftView;

  private View tvTitleTextView;

  @UiThread
  public PublishedArtistActivity_ViewBinding(PublishedArtistActivity target) {
    // With no root given, the activity window's decor view is searched, so the layout must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishedArtistActivity_ViewBinding(final PublishedArtistActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_title_left, "field 'rlTitleLeft' and method 'onViewClicked'");
    target.rlTitleLeft = Utils.castView(view, R.id.rl_title_left, "field 'rlTitleLeft'", RelativeLayout.class);
    // The clickable views are kept separately so unbind can still detach their listeners after the
    // activity's fields are nulled.
    rlTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view p0 is passed on, letting the activity tell the two title views apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleText' and method 'onViewClicked'");
    target.tvTitleText = Utils.castView(view, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    tvTitleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRecyclerview = Utils.findRequiredViewAsType(source, R.id.rl_recyclerview, "field 'rlRecyclerview'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PublishedArtistActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_layout = null;
    target.rlTitleLeft = null;
    target.tvTitleText = null;
    target.rlRecyclerview = null;
    target.swipeContainer = null;

    // Clearing both listeners drops the anonymous classes' references to the activity.
    rlTitleLeftView.setOnClickListener(null);
    rlTitleLeftView = null;
    tvTitleTextView.setOnClickListener(null);
    tvTitleTextView = null;

    super.unbind();
  }
}
