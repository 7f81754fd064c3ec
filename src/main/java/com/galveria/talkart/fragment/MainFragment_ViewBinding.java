/*
 * Binds MainFragment's view fields to the views found under a given root by ID, and sends clicks
 * on five of those views to the fragment's onViewClicked. The constructor looks up each required
 * view, casts it to the field's declared type and stores it on the target. For each of the five
 * clickable views it also keeps the view in a private field, so that unbind can remove the
 * listener without a second lookup. unbind reverses everything once: it clears the target, nulls
 * every bound field, then detaches the listeners.
 */
package com.galveria.talkart.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartMenuView;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; it becomes null after unbind, and that null is the only
   * marker that the bindings were already cleared.
   */
  private MainFragment target;

  /**
   * Holds this clickable view until unbind detaches its listener; the other four View fields below
   * do the same for their own views.
   */
  private View view2131755297;

  private View view2131755304;

  private View view2131755443;

  private View view2131755455;

  private View view2131755208;

  /**
   * Precondition: source must contain every ID listed here, and each view must match its field's
   * type; the quoted description strings name the field in the error ButterKnife raises otherwise.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.rl_top_bar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rl_top_bar'", RelativeLayout.class);
    // Clickable views are looked up untyped first, so that the same View instance is both cast
    // into the field and kept for listener cleanup.
    view = Utils.findRequiredView(source, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft' and method 'onViewClicked'");
    target.ivSquareMenuLeft = Utils.castView(view, R.id.iv_square_menu_left, "field 'ivSquareMenuLeft'", SimpleDraweeView.class);
    view2131755297 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, so the fragment has to tell the clicks
        // apart by the view it is passed, for example by its ID.
        target.onViewClicked(p0);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_square_search, "field 'rlSquareSearch' and method 'onViewClicked'");
    target.rlSquareSearch = Utils.castView(view, R.id.rl_square_search, "field 'rlSquareSearch'", RelativeLayout.class);
    view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_square_menu_right, "field 'ivSquareMenuRight' and method 'onViewClicked'");
    target.ivSquareMenuRight = Utils.castView(view, R.id.iv_square_menu_right, "field 'ivSquareMenuRight'", SimpleDraweeView.class);
    view2131755443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSquareInfo = Utils.findRequiredViewAsType(source, R.id.rv_square_info, "field 'rvSquareInfo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    view2131755455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_auction_msg = Utils.findRequiredViewAsType(source, R.id.tv_auction_msg, "field 'tv_auction_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_not_data, "field 'll_not_data' and method 'onViewClicked'");
    target.ll_not_data = Utils.castView(view, R.id.ll_not_data, "field 'll_not_data'", RelativeLayout.class);
    view2131755208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    // Bound as a plain View with no cast, so any view class at this ID is accepted.
    target.v_menu_info_bg = Utils.findRequiredView(source, R.id.v_menu_info_bg, "field 'v_menu_info_bg'");
    target.ll_menu_info = Utils.findRequiredViewAsType(source, R.id.ll_menu_info, "field 'll_menu_info'", ExpandableLinearLayout.class);
    target.ll_info_list_menu = Utils.findRequiredViewAsType(source, R.id.ll_info_list_menu, "field 'll_info_list_menu'", TalkartMenuView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Guards against a second unbind; after the next line runs, any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_top_bar = null;
    target.ivSquareMenuLeft = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.rlSquareSearch = null;
    target.ivSquareMenuRight = null;
    target.rvSquareInfo = null;
    target.ivGoBack = null;
    target.tv_auction_msg = null;
    target.ll_not_data = null;
    target.swipe_container = null;
    target.v_menu_info_bg = null;
    target.ll_menu_info = null;
    target.ll_info_list_menu = null;

    // Removing the listeners means these views no longer call into a fragment whose fields have
    // just been nulled.
    view2131755297.setOnClickListener(null);
    view2131755297 = null;
    view2131755304.setOnClickListener(null);
    view2131755304 = null;
    view2131755443.setOnClickListener(null);
    view2131755443 = null;
    view2131755455.setOnClickListener(null);
    view2131755455 = null;
    view2131755208.setOnClickListener(null);
    view2131755208 = null;
  }
}
