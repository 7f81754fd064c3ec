/*
 * Connects a TalkartInfoAuctionHolder to the views under a source view. The base binding runs
 * first for the fields it owns, then every auction field is looked up by ID and cast to its
 * declared type. Six of these views also receive a click listener, and each one forwards to the
 * holder's single onViewClicked method with the view that was tapped. unbind reverses this in
 * order: it drops the holder's field references, detaches the six listeners, and finally lets the
 * base binding clear its own part. One binding instance serves one bind and one unbind.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.videowall.AuctionVideoWallView;

public class TalkartInfoAuctionHolder_ViewBinding extends TalkartInfoBaseHolder_ViewBinding {
  /**
   * Kept apart from the base class's reference so unbind can reach the auction fields through the
   * subclass type; null once unbind has run.
   */
  private TalkartInfoAuctionHolder target;

  /**
   * The six bound*View fields hold the raw views that got listeners, because unbind can only
   * detach a listener through the view itself; each is set right after its view is found.
   */
  private View boundPriceMinusView;
  private View boundPricePlusView;
  private View boundCallPriceView;
  private View boundPriceRecordView;
  private View boundVideowallView;
  private View boundFocusView;

  public TalkartInfoAuctionHolder_ViewBinding(final TalkartInfoAuctionHolder target, View source) {
    // Binds the base holder's fields first; if the source lacks one of them, construction fails
    // before any auction field is touched.
    super(target, source);

    this.target = target;

    // Reused for every clickable view; each value is copied to its bound*View field before the
    // next lookup overwrites it, and the listeners capture target, not view, so reuse changes
    // nothing they do.
    View view;
    // Every findRequiredViewAsType call fails if the ID is absent under source or the view has
    // another type, so the layout must provide all of these IDs with matching classes.
    target.rl_info_image = Utils.findRequiredViewAsType(source, R.id.rl_info_image, "field 'rl_info_image'", RelativeLayout.class);
    target.ll_info_size = Utils.findRequiredViewAsType(source, R.id.ll_info_size, "field 'll_info_size'", LinearLayout.class);
    target.tv_info_size = Utils.findRequiredViewAsType(source, R.id.tv_info_size, "field 'tv_info_size'", TextView.class);
    target.tv_info_area = Utils.findRequiredViewAsType(source, R.id.tv_info_area, "field 'tv_info_area'", TextView.class);
    target.tlvExInfoTopMenuTag = Utils.findRequiredViewAsType(source, R.id.tlv_ex_info_top_menu_tag, "field 'tlvExInfoTopMenuTag'", TagListView.class);
    target.tv_info_auction_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_price_unit, "field 'tv_info_auction_price_unit'", ImageView.class);
    target.tv_info_auction_price = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_price, "field 'tv_info_auction_price'", TextView.class);
    target.tv_info_auction_price_type = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_price_type, "field 'tv_info_auction_price_type'", TextView.class);
    target.tv_info_auction_defer_time = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_defer_time, "field 'tv_info_auction_defer_time'", TextView.class);
    // Clickable views take two steps: findRequiredView returns the plain View needed for the
    // listener and the bound field, then castView gives the typed reference stored on the holder.
    view = Utils.findRequiredView(source, R.id.iv_publish_object_auctioning_price_minus, "field 'ivPublishObjectAuctioningPriceMinus' and method 'onViewClicked'");
    target.ivPublishObjectAuctioningPriceMinus = Utils.castView(view, R.id.iv_publish_object_auctioning_price_minus, "field 'ivPublishObjectAuctioningPriceMinus'", ImageView.class);
    boundPriceMinusView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one; doClick then hands the
    // tapped view to onViewClicked, which must tell the buttons apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The input EditText and the text views around it are plain lookups; this binding adds no text
    // or click listener to them.
    target.etTvPublishObjectAuctioningInputPrice = Utils.findRequiredViewAsType(source, R.id.et_tv_publish_object_auctioning_input_price, "field 'etTvPublishObjectAuctioningInputPrice'", EditText.class);
    target.tv_tv_publish_object_auctioning_input_price = Utils.findRequiredViewAsType(source, R.id.tv_tv_publish_object_auctioning_input_price, "field 'tv_tv_publish_object_auctioning_input_price'", TextView.class);
    target.tvPublishObjectAuctioningInputPriceHanzi = Utils.findRequiredViewAsType(source, R.id.tv_publish_object_auctioning_input_price_hanzi, "field 'tvPublishObjectAuctioningInputPriceHanzi'", TextView.class);
    // Same pattern as the minus button: a tap here also reaches onViewClicked, only with this view
    // as the argument.
    view = Utils.findRequiredView(source, R.id.iv_publish_object_auctioning_price_plus, "field 'ivPublishObjectAuctioningPricePlus' and method 'onViewClicked'");
    target.ivPublishObjectAuctioningPricePlus = Utils.castView(view, R.id.iv_publish_object_auctioning_price_plus, "field 'ivPublishObjectAuctioningPricePlus'", ImageView.class);
    boundPricePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llPriceMinu = Utils.findRequiredViewAsType(source, R.id.ll_price_minu, "field 'llPriceMinu'", LinearLayout.class);
    // Tracing a tap: it enters doClick on this listener, which calls target.onViewClicked with
    // this TextView; the minus, plus, record, video wall and focus listeners call the same method
    // with their own view.
    view = Utils.findRequiredView(source, R.id.tv_publish_object_auctioning_call_price, "field 'tvPublishObjectAuctioningCallPrice' and method 'onViewClicked'");
    target.tvPublishObjectAuctioningCallPrice = Utils.castView(view, R.id.tv_publish_object_auctioning_call_price, "field 'tvPublishObjectAuctioningCallPrice'", TextView.class);
    boundCallPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The price record view is the fourth click source and goes through the same onViewClicked
    // entry point.
    view = Utils.findRequiredView(source, R.id.tv_publish_object_auctioning_price_record, "field 'tvPublishObjectAuctioningPriceRecord' and method 'onViewClicked'");
    target.tvPublishObjectAuctioningPriceRecord = Utils.castView(view, R.id.tv_publish_object_auctioning_price_record, "field 'tvPublishObjectAuctioningPriceRecord'", TextView.class);
    boundPriceRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.linearlayoutAuctionFail = Utils.findRequiredViewAsType(source, R.id.linearlayout_auction_fail, "field 'linearlayoutAuctionFail'", LinearLayout.class);
    target.tvPriceDescStartPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_desc_start_price, "field 'tvPriceDescStartPrice'", TextView.class);
    target.tvPriceDescPlusRange = Utils.findRequiredViewAsType(source, R.id.tv_price_desc_plus_range, "field 'tvPriceDescPlusRange'", TextView.class);
    target.tvPriceDescFidelity = Utils.findRequiredViewAsType(source, R.id.tv_price_desc_fidelity, "field 'tvPriceDescFidelity'", TextView.class);
    target.tvPriceDescDelay = Utils.findRequiredViewAsType(source, R.id.tv_price_desc_delay, "field 'tvPriceDescDelay'", TextView.class);
    target.tvPriceLogistics = Utils.findRequiredViewAsType(source, R.id.tv_price_logistics, "field 'tvPriceLogistics'", TextView.class);
    target.linearlayoutPriceDesc = Utils.findRequiredViewAsType(source, R.id.linearlayout_price_desc, "field 'linearlayoutPriceDesc'", LinearLayout.class);
    // The video wall view is cast to AuctionVideoWallView and serves both as a holder field and as
    // a click source.
    view = Utils.findRequiredView(source, R.id.ll_auction_videowall, "field 'llAuctionVideowall' and method 'onViewClicked'");
    target.llAuctionVideowall = Utils.castView(view, R.id.ll_auction_videowall, "field 'llAuctionVideowall'", AuctionVideoWallView.class);
    boundVideowallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvInfoInterestLine = Utils.findRequiredViewAsType(source, R.id.tv_info_interest_line, "field 'tvInfoInterestLine'", TextView.class);
    target.llInfoInterestUser = Utils.findRequiredViewAsType(source, R.id.ll_info_interest_user, "field 'llInfoInterestUser'", LinearLayout.class);
    target.llInfoInterest = Utils.findRequiredViewAsType(source, R.id.ll_info_interest, "field 'llInfoInterest'", LinearLayout.class);
    target.rl_info_auction_time = Utils.findRequiredViewAsType(source, R.id.rl_info_auction_time, "field 'rl_info_auction_time'", RelativeLayout.class);
    target.ivInfoAuctionIcon = Utils.findRequiredViewAsType(source, R.id.iv_info_auction_icon, "field 'ivInfoAuctionIcon'", ImageView.class);
    target.ivInfoAuctionEndtime1 = Utils.findRequiredViewAsType(source, R.id.iv_info_auction_endtime_1, "field 'ivInfoAuctionEndtime1'", TextView.class);
    target.llInfoAuctionTime1 = Utils.findRequiredViewAsType(source, R.id.ll_info_auction_time1, "field 'llInfoAuctionTime1'", LinearLayout.class);
    // The seven time fields here are plain lookups with no listener; unbind only sets them to
    // null.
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
    // Last of the six click sources; its listener is the one that boundFocusView later detaches.
    view = Utils.findRequiredView(source, R.id.ll_info_auction_focus, "field 'llInfoAuctionFocus' and method 'onViewClicked'");
    target.llInfoAuctionFocus = Utils.castView(view, R.id.ll_info_auction_focus, "field 'llInfoAuctionFocus'", LinearLayout.class);
    boundFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_info_auction_delayed_time = Utils.findRequiredViewAsType(source, R.id.tv_info_auction_delayed_time, "field 'tv_info_auction_delayed_time'", TextView.class);
    target.linearlayout_auction_suc = Utils.findRequiredViewAsType(source, R.id.linearlayout_auction_suc, "field 'linearlayout_auction_suc'", LinearLayout.class);
    target.tv_publish_object_auction_suc_tips = Utils.findRequiredViewAsType(source, R.id.tv_publish_object_auction_suc_tips, "field 'tv_publish_object_auction_suc_tips'", TextView.class);
    // The last plain lookup; once the constructor gets past it, every ID was found, so the holder
    // may use all these fields.
    target.ll_publish_object_auctioning_input_price = Utils.findRequiredViewAsType(source, R.id.ll_publish_object_auctioning_input_price, "field 'll_publish_object_auctioning_input_price'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field once into a local, so the holder's views can still be cleared after
    // this.target is set to null.
    TalkartInfoAuctionHolder target = this.target;
    // A second call throws here, before the listeners are touched or super.unbind runs, so nothing
    // in this class is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping its views alive; any holder code that reads
    // these fields afterwards sees null.
    target.rl_info_image = null;
    target.ll_info_size = null;
    target.tv_info_size = null;
    target.tv_info_area = null;
    target.tlvExInfoTopMenuTag = null;
    target.tv_info_auction_price_unit = null;
    target.tv_info_auction_price = null;
    target.tv_info_auction_price_type = null;
    target.tv_info_auction_defer_time = null;
    target.ivPublishObjectAuctioningPriceMinus = null;
    target.etTvPublishObjectAuctioningInputPrice = null;
    target.tv_tv_publish_object_auctioning_input_price = null;
    target.tvPublishObjectAuctioningInputPriceHanzi = null;
    target.ivPublishObjectAuctioningPricePlus = null;
    target.llPriceMinu = null;
    target.tvPublishObjectAuctioningCallPrice = null;
    target.tvPublishObjectAuctioningPriceRecord = null;
    target.linearlayoutAuctionFail = null;
    target.tvPriceDescStartPrice = null;
    target.tvPriceDescPlusRange = null;
    target.tvPriceDescFidelity = null;
    target.tvPriceDescDelay = null;
    target.tvPriceLogistics = null;
    target.linearlayoutPriceDesc = null;
    target.llAuctionVideowall = null;
    target.tvInfoInterestLine = null;
    target.llInfoInterestUser = null;
    target.llInfoInterest = null;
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
    target.linearlayout_auction_suc = null;
    target.tv_publish_object_auction_suc_tips = null;
    target.ll_publish_object_auctioning_input_price = null;

    // Listeners come off only after the fields are cleared; a listener left on a view would still
    // call onViewClicked on a holder whose fields are already null.
    boundPriceMinusView.setOnClickListener(null);
    boundPriceMinusView = null;
    boundPricePlusView.setOnClickListener(null);
    boundPricePlusView = null;
    boundCallPriceView.setOnClickListener(null);
    boundCallPriceView = null;
    boundPriceRecordView.setOnClickListener(null);
    boundPriceRecordView = null;
    boundVideowallView.setOnClickListener(null);
    boundVideowallView = null;
    boundFocusView.setOnClickListener(null);
    boundFocusView = null;

    // The base binding clears its own fields last, after every field of this class has been
    // released.
    super.unbind();
  }
}
