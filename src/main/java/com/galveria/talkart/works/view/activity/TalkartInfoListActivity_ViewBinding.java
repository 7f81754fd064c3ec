package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.works.view.widget.MaiListRelativeLayout;
import com.galveria.talkart.works.view.widget.ScrollableLayout;

/**
 * Connects TalkartInfoListActivity's annotated fields and its onViewClicked method to views under
 * the given source view, and undoes that in unbind. The base binding runs first. Every field
 * lookup is required, and both clickable frames send clicks through debouncing listeners into the
 * single onViewClicked, which switches on the view id. Only the views that carry listeners are
 * kept in fields here, so unbind can detach them.
 */
public class TalkartInfoListActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  private TalkartInfoListActivity target;

  private View flSquareMenuLeftView;

  private View flSquareMenuSearchView;

  @UiThread
  public TalkartInfoListActivity_ViewBinding(TalkartInfoListActivity target) {
    // Binding an activity uses its window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkartInfoListActivity_ViewBinding(final TalkartInfoListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivSquareMenuLeft = Utils.findRequiredViewAsType(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", ImageView.class);
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.fl_square_menu_left, "field 'flSquareMenuLeft' and method 'onViewClicked'");
    target.flSquareMenuLeft = Utils.castView(view, R.id.fl_square_menu_left, "field 'flSquareMenuLeft'", FrameLayout.class);
    flSquareMenuLeftView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    target.rlSquareSearch = Utils.findRequiredViewAsType(source, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
    target.bannerSquareMain = Utils.findRequiredViewAsType(source, R.id.banner_square_main, "field 'bannerSquareMain'", TalkartBanner.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ScrollableLayout.class);
    target.rvNearbyMenu = Utils.findRequiredViewAsType(source, R.id.rv_nearby_menu, "field 'rvNearbyMenu'", RecyclerView.class);
    target.ll_nearby_menu = Utils.findRequiredViewAsType(source, R.id.ll_nearby_menu, "field 'll_nearby_menu'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.pfl_root = Utils.findRequiredViewAsType(source, R.id.pfl_root, "field 'pfl_root'", MaiListRelativeLayout.class);
    // The search frame has no field in the activity; it is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.fl_square_menu_search, "method 'onViewClicked'");
    flSquareMenuSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TalkartInfoListActivity target = this.target;
    // unbind may run only once; a second call fails fast instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSquareMenuLeft = null;
    target.flSquareMenuLeft = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.rlSquareSearch = null;
    target.bannerSquareMain = null;
    target.header = null;
    target.rvNearbyMenu = null;
    target.ll_nearby_menu = null;
    target.tv_title = null;
    target.pfl_root = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous click
    // callbacks.
    flSquareMenuLeftView.setOnClickListener(null);
    flSquareMenuLeftView = null;
    flSquareMenuSearchView.setOnClickListener(null);
    flSquareMenuSearchView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
