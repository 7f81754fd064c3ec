/*
 * Binds the views of TalkartInfoActivity's layout to the activity's fields and sends clicks from
 * ten of them to its one onViewClicked handler, using ButterKnife's Utils lookups. The constructor
 * finds each required view by id under a root view, casts it to the field's type, and for each
 * clickable view also keeps its own reference here. unbind undoes this: it nulls every bound
 * field, detaches each stored click listener, then lets the base binding clear its own fields. A
 * binding is built once the layout is inflated and can be unbound only once, because a second call
 * throws.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.works.view.ExpandableLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Extends the base activity binding so that views declared on the base activity are bound by the
 * superclass against the same root view.
 */
public class TalkartInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null afterwards, and unbind uses that null to detect a
   * repeated call.
   */
  private TalkartInfoActivity target;

  /**
   * Each ...ClickView field keeps the exact view that was given a listener, so unbind can detach
   * it without looking the id up again; there is one per view wired to onViewClicked.
   */
  private View rlNewInfoBackClickView;
  private View ivNewInfoTitleRightClickView;
  private View llBottomBarCommentClickView;
  private View ivNewInfoBottomBarLoveClickView;
  private View ivNewInfoBottomBarCollectionClickView;
  private View llNotDataClickView;
  private View llInfoSellByClickView;
  private View llInfoShareClickView;
  private View llInfoAuctionEntrustPriceClickView;
  private View llInfoAuctionFocusClickView;

  public TalkartInfoActivity_ViewBinding(TalkartInfoActivity target) {
    // Uses the window's decor view as the root, so any id inflated into the activity's window can
    // be found; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TalkartInfoActivity_ViewBinding(TalkartInfoActivity target, View source) {
    // The superclass binds its fields first, so base-class views are in place before this class's
    // fields are set.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // RecyclerView; the quoted description is used in that error message.
    target.rlNewInfo = Utils.findRequiredViewAsType(source, R.id.rl_new_info, "field 'rlNewInfo'", RecyclerView.class);
    target.tvTitleLine = Utils.findRequiredView(source, R.id.tv_title_line, "field 'tvTitleLine'");
    // view is reused as scratch for each clickable view, which must be kept both as a cast field
    // and as a listener holder.
    View view;
    // The description names both the field and the click method, so a missing-id error reports
    // both of the bindings that depend on this view.
    view = Utils.findRequiredView(source, R.id.rl_new_info_back, "field 'rlNewInfoBack' and method 'onViewClicked'");
    target.rlNewInfoBack = Utils.castView(view, R.id.rl_new_info_back, "field 'rlNewInfoBack'", RelativeLayout.class);
    rlNewInfoBackClickView = view;
    // DebouncingOnClickListener drops clicks that come in before an earlier debounced click has
    // been handled, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler with itself as the argument, so
        // onViewClicked must tell the views apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_title_right, "field 'ivNewInfoTitleRight' and method 'onViewClicked'");
    target.ivNewInfoTitleRight = Utils.castView(view, R.id.iv_new_info_title_right, "field 'ivNewInfoTitleRight'", ImageView.class);
    ivNewInfoTitleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field names are used exactly as the activity declares them; the binding only assigns to
    // them, so renaming a field means changing it here too.
    target.iv_new_info_back_pic = Utils.findRequiredViewAsType(source, R.id.iv_new_info_back_pic, "field 'iv_new_info_back_pic'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rlNewInfoTitle = Utils.findRequiredViewAsType(source, R.id.rl_new_info_title, "field 'rlNewInfoTitle'", RelativeLayout.class);
    target.ivBottomBarCommentIcon = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bar_comment_icon, "field 'ivBottomBarCommentIcon'", ImageView.class);
    target.tvBottomBarCommentText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_bar_comment_text, "field 'tvBottomBarCommentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment' and method 'onViewClicked'");
    target.llBottomBarComment = Utils.castView(view, R.id.ll_bottom_bar_comment, "field 'llBottomBarComment'", LinearLayout.class);
    llBottomBarCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove' and method 'onViewClicked'");
    target.ivNewInfoBottomBarLove = Utils.castView(view, R.id.iv_new_info_bottom_bar_love, "field 'ivNewInfoBottomBarLove'", ImageView.class);
    ivNewInfoBottomBarLoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection' and method 'onViewClicked'");
    target.ivNewInfoBottomBarCollection = Utils.castView(view, R.id.iv_new_info_bottom_bar_collection, "field 'ivNewInfoBottomBarCollection'", ImageView.class);
    ivNewInfoBottomBarCollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener; only the views in the bottom bar that are handled above react to
    // clicks.
    target.rlNewInfoBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_new_info_bottom_bar, "field 'rlNewInfoBottomBar'", LinearLayout.class);
    // castView checks that the found view is a RelativeLayout, so if the layout changes this
    // element's type, the field type here must change with it.
    view = Utils.findRequiredView(source, R.id.ll_not_data, "field 'll_not_data' and method 'onViewClicked'");
    target.ll_not_data = Utils.castView(view, R.id.ll_not_data, "field 'll_not_data'", RelativeLayout.class);
    llNotDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info_sell_by, "field 'llInfoSellBy' and method 'onViewClicked'");
    target.llInfoSellBy = Utils.castView(view, R.id.ll_info_sell_by, "field 'llInfoSellBy'", LinearLayout.class);
    llInfoSellByClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info_share, "field 'llInfoShare' and method 'onViewClicked'");
    target.llInfoShare = Utils.castView(view, R.id.ll_info_share, "field 'llInfoShare'", LinearLayout.class);
    llInfoShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info_auction_entrust_price, "field 'llInfoAuctionEntrustPrice' and method 'onViewClicked'");
    target.llInfoAuctionEntrustPrice = Utils.castView(view, R.id.ll_info_auction_entrust_price, "field 'llInfoAuctionEntrustPrice'", LinearLayout.class);
    llInfoAuctionEntrustPriceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The empty-state image and text are bound as plain fields; only the surrounding ll_not_data
    // container reacts to clicks.
    target.ivNotData = Utils.findRequiredViewAsType(source, R.id.iv_not_data, "field 'ivNotData'", ImageView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    // Bound as the project's ExpandableLinearLayout, so the layout must declare that class or a
    // subclass of it for this id.
    target.ll_menu_info = Utils.findRequiredViewAsType(source, R.id.ll_menu_info, "field 'll_menu_info'", ExpandableLinearLayout.class);
    // findRequiredView skips the cast and binds the view as a plain View, so any widget type is
    // accepted here.
    target.v_menu_info_bg = Utils.findRequiredView(source, R.id.v_menu_info_bg, "field 'v_menu_info_bg'");
    // The pull-to-refresh container comes from the SmartRefreshLayout library and is bound without
    // a listener; its refresh callbacks are not set up in this class.
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SmartRefreshLayout.class);
    target.rl_guiding = Utils.findRequiredViewAsType(source, R.id.rl_guiding, "field 'rl_guiding'", RelativeLayout.class);
    target.rl_info_auction_time = Utils.findRequiredViewAsType(source, R.id.rl_info_auction_time, "field 'rl_info_auction_time'", RelativeLayout.class);
    target.ivInfoAuctionIcon = Utils.findRequiredViewAsType(source, R.id.iv_info_auction_icon, "field 'ivInfoAuctionIcon'", ImageView.class);
    // Bound as a TextView despite its prefix; the type check follows the class argument, not the
    // name.
    target.ivInfoAuctionEndtime1 = Utils.findRequiredViewAsType(source, R.id.iv_info_auction_endtime_1, "field 'ivInfoAuctionEndtime1'", TextView.class);
    target.llInfoAuctionTime1 = Utils.findRequiredViewAsType(source, R.id.ll_info_auction_time1, "field 'llInfoAuctionTime1'", LinearLayout.class);
    // The countdown is split into separate number and label TextViews for days, hours, minutes and
    // seconds, and each one is bound on its own.
    target.tvSquareMainTimeDayT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_day_t, "field 'tvSquareMainTimeDayT'", TextView.class);
    target.tvSquareMainTimeHours = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_hours, "field 'tvSquareMainTimeHours'", TextView.class);
    target.tvSquareMainTimeHoursT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_hours_t, "field 'tvSquareMainTimeHoursT'", TextView.class);
    target.tvSquareMainTimeMinutes = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_minutes, "field 'tvSquareMainTimeMinutes'", TextView.class);
    target.tvSquareMainTimeMinutesT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_minutes_t, "field 'tvSquareMainTimeMinutesT'", TextView.class);
    target.tvSquareMainTimeSecond = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_second, "field 'tvSquareMainTimeSecond'", TextView.class);
    target.tvSquareMainTimeSecondT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_second_t, "field 'tvSquareMainTimeSecondT'", TextView.class);
    target.llInfoAuctionTime2 = Utils.findRequiredViewAsType(source, R.id.ll_info_auction_time2, "field 'llInfoAuctionTime2'", LinearLayout.class);
    target.llInfoAuctionFocusImg = Utils.findRequiredViewAsType(source, R.id.ll_info_auction_focus_img, "field 'llInfoAuctionFocusImg'", ImageView.class);
    target.llInfoAuctionFocusTitle = Utils.findRequiredViewAsType(source, R.id.ll_info_auction_focus_title, "field 'llInfoAuctionFocusTitle'", TextView.class);
    // The focus toggle is bound after its image and title children, and it is the only one of the
    // three that takes clicks.
    view = Utils.findRequiredView(source, R.id.ll_info_auction_focus, "field 'llInfoAuctionFocus' and method 'onViewClicked'");
    target.llInfoAuctionFocus = Utils.castView(view, R.id.ll_info_auction_focus, "field 'llInfoAuctionFocus'", LinearLayout.class);
    llInfoAuctionFocusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last binding; any field added to the activity needs a matching lookup here and a
    // matching null in unbind.
    target.tv_info_auction_delayed_time = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_delayed_time, "field 'tv_info_auction_delayed_time'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local so that the field can be cleared before the views are released.
    TalkartInfoActivity target = this.target;
    // A second unbind finds target already null and throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; code that reads these
    // fields after unbind gets null.
    target.rlNewInfo = null;
    target.tvTitleLine = null;
    target.rlNewInfoBack = null;
    target.ivNewInfoTitleRight = null;
    target.iv_new_info_back_pic = null;
    target.tvTitleName = null;
    target.rlNewInfoTitle = null;
    target.ivBottomBarCommentIcon = null;
    target.tvBottomBarCommentText = null;
    target.llBottomBarComment = null;
    target.ivNewInfoBottomBarLove = null;
    target.ivNewInfoBottomBarCollection = null;
    target.rlNewInfoBottomBar = null;
    target.ll_not_data = null;
    target.llInfoSellBy = null;
    target.llInfoShare = null;
    target.llInfoAuctionEntrustPrice = null;
    target.ivNotData = null;
    target.tvNotData = null;
    target.ll_menu_info = null;
    target.v_menu_info_bg = null;
    target.swipe_container = null;
    target.rl_guiding = null;
    target.rl_info_auction_time = null;
    target.ivInfoAuctionIcon = null;
    target.ivInfoAuctionEndtime1 = null;
    target.llInfoAuctionTime1 = null;
    target.tvSquareMainTimeDayT = null;
    target.tvSquareMainTimeHours = null;
    target.tvSquareMainTimeHoursT = null;
    target.tvSquareMainTimeMinutes = null;
    target.tvSquareMainTimeMinutesT = null;
    target.tvSquareMainTimeSecond = null;
    target.tvSquareMainTimeSecondT = null;
    target.llInfoAuctionTime2 = null;
    target.llInfoAuctionFocusImg = null;
    target.llInfoAuctionFocusTitle = null;
    target.llInfoAuctionFocus = null;
    target.tv_info_auction_delayed_time = null;

    // The anonymous listeners capture target, so each view would keep the activity reachable until
    // its listener is removed; each stored view must be non-null here, which the constructor
    // guarantees.
    rlNewInfoBackClickView.setOnClickListener(null);
    rlNewInfoBackClickView = null;
    ivNewInfoTitleRightClickView.setOnClickListener(null);
    ivNewInfoTitleRightClickView = null;
    llBottomBarCommentClickView.setOnClickListener(null);
    llBottomBarCommentClickView = null;
    ivNewInfoBottomBarLoveClickView.setOnClickListener(null);
    ivNewInfoBottomBarLoveClickView = null;
    ivNewInfoBottomBarCollectionClickView.setOnClickListener(null);
    ivNewInfoBottomBarCollectionClickView = null;
    llNotDataClickView.setOnClickListener(null);
    llNotDataClickView = null;
    llInfoSellByClickView.setOnClickListener(null);
    llInfoSellByClickView = null;
    llInfoShareClickView.setOnClickListener(null);
    llInfoShareClickView = null;
    llInfoAuctionEntrustPriceClickView.setOnClickListener(null);
    llInfoAuctionEntrustPriceClickView = null;
    llInfoAuctionFocusClickView.setOnClickListener(null);
    llInfoAuctionFocusClickView = null;

    // The superclass is unbound last, after this class's fields and listeners are cleared.
    super.unbind();
  }
}
