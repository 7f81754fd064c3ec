/*
 * Assigns each bound view field of TestActivity by looking up its id in a source view, and clears
 * those fields again in unbind. The one-argument constructor uses the window's decor view as the
 * source, and the two-argument one lets the base binding bind its own views first. unbind nulls
 * every field before calling super and throws IllegalStateException if called again.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.com.youth.banner.TalkartBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.works.view.widget.ScrollableLayout;

public class TestActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // The decor view holds the whole window hierarchy, so every id from the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type; the
    // description string names the field in that message.
    target.ivSquareMenuLeft = Utils.findRequiredViewAsType(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", ImageView.class);
    target.flSquareMenuLeft = Utils.findRequiredViewAsType(source, R.id.fl_square_menu_left, "field 'flSquareMenuLeft'", FrameLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    target.rlSquareSearch = Utils.findRequiredViewAsType(source, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
    target.bannerSquareMain = Utils.findRequiredViewAsType(source, R.id.banner_square_main, "field 'bannerSquareMain'", TalkartBanner.class);
    target.rvNearbyMenu = Utils.findRequiredViewAsType(source, R.id.rv_nearby_menu, "field 'rvNearbyMenu'", RecyclerView.class);
    target.llNearbyMenu = Utils.findRequiredViewAsType(source, R.id.ll_nearby_menu, "field 'llNearbyMenu'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ScrollableLayout.class);
    target.vpNearbyFragment = Utils.findRequiredViewAsType(source, R.id.vp_nearby_fragment, "field 'vpNearbyFragment'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call fails at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.ivSquareMenuLeft = null;
    target.flSquareMenuLeft = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.rlSquareSearch = null;
    target.bannerSquareMain = null;
    target.rvNearbyMenu = null;
    target.llNearbyMenu = null;
    target.header = null;
    target.vpNearbyFragment = null;

    // The base binding is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
