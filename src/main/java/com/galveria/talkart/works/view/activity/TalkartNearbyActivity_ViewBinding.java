/*
 * Looks up each of TalkartNearbyActivity's views by id inside a root view and assigns it to the
 * matching field, after the base class binds its own. A missing id or a view of the wrong type
 * fails at once with an exception naming the field. The back frame and the right menu get click
 * listeners that forward to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.works.view.widget.ScrollableLayout;

public class TalkartNearbyActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Held only until unbind clears it; a null value afterwards marks the binding as spent.
   */
  private TalkartNearbyActivity target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View menuLeftView;

  private View rightMenuView;

  public TalkartNearbyActivity_ViewBinding(TalkartNearbyActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set for
    // the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public TalkartNearbyActivity_ViewBinding(final TalkartNearbyActivity target, View source) {
    // The base binding runs first, so inherited fields are set before this activity's fields.
    super(target, source);

    this.target = target;

    target.ivSquareMenuLeft = Utils.findRequiredViewAsType(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", ImageView.class);
    View view;
    // Looked up untyped and then cast, because the same reference also gets a click listener and
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fl_square_menu_left, "field 'flSquareMenuLeft' and method 'onViewClicked'");
    target.flSquareMenuLeft = Utils.castView(view, R.id.fl_square_menu_left, "field 'flSquareMenuLeft'", FrameLayout.class);
    menuLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlSquareSearch = Utils.findRequiredViewAsType(source, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
    target.tvNearbyAddress = Utils.findRequiredViewAsType(source, R.id.tv_nearby_address, "field 'tvNearbyAddress'", TextView.class);
    target.tvNearbyTitle = Utils.findRequiredViewAsType(source, R.id.tv_nearby_title, "field 'tvNearbyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_right_menu, "field 'llRightMenu' and method 'onViewClicked'");
    target.llRightMenu = Utils.castView(view, R.id.ll_right_menu, "field 'llRightMenu'", LinearLayout.class);
    rightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerSquareMain = Utils.findRequiredViewAsType(source, R.id.banner_square_main, "field 'bannerSquareMain'", TalkartBanner.class);
    target.rvNearbyMenu = Utils.findRequiredViewAsType(source, R.id.rv_nearby_menu, "field 'rvNearbyMenu'", RecyclerView.class);
    target.llNearbyMenu = Utils.findRequiredViewAsType(source, R.id.ll_nearby_menu, "field 'llNearbyMenu'", LinearLayout.class);
    target.flNearbyFragment = Utils.findRequiredViewAsType(source, R.id.fl_nearby_fragment, "field 'flNearbyFragment'", FrameLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ScrollableLayout.class);
  }

  @Override
  public void unbind() {
    TalkartNearbyActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding onto views after unbind.
    target.ivSquareMenuLeft = null;
    target.flSquareMenuLeft = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.rlSquareSearch = null;
    target.tvNearbyAddress = null;
    target.tvNearbyTitle = null;
    target.llRightMenu = null;
    target.bannerSquareMain = null;
    target.rvNearbyMenu = null;
    target.llNearbyMenu = null;
    target.flNearbyFragment = null;
    target.header = null;

    // Listeners are detached because they capture the activity; the view references are released
    // afterwards.
    menuLeftView.setOnClickListener(null);
    menuLeftView = null;
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;

    // The base class is unbound last, after this class's own fields.
    super.unbind();
  }
}
