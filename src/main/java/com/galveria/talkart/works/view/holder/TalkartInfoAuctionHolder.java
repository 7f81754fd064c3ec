/*
 * Renders and runs the auction part of a work's detail screen. setOneselfData reads a
 * TalkartInfoModel, fills the size, price rule, fidelity and freight rows, then branches on genre
 * into the unsold, sold or live layout. In the live layout it starts an AuctionTimerRequst poller,
 * whose results arrive in auctionTimerListenSucceed, and a CountDownTimer whose onFinish either
 * restarts from the latest polled end time or ends the auction. The fields isNotBidder,
 * newPriceBigDecimal and rangeBigDecimal are shared by the plus and minus buttons, the direct bid
 * check and the delegated bid dialog, which all use them to set the lowest allowed price.
 * setOneselfData must run before any click, since the handlers read context, infoModel and those
 * BigDecimals.
 */
package com.galveria.talkart.works.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BidRecordActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.videowall.AuctionVideoWallView;
import com.galveria.talkart.dialog.TalkArtDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.API;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.httputil.retrofitclient.BaseObserver;
import com.galveria.talkart.httputil.retrofitclient.ExceptionHandle;
import com.galveria.talkart.squareutil.AuctionTimerRequst;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.presenter.TalkartInfoPresenter;
import com.galveria.talkart.works.view.activity.InfoBailActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖详情：出价、委托出价、拍卖倒计时与成交/流拍状态展示
 */
public class TalkartInfoAuctionHolder extends TalkartInfoBaseHolder implements AuctionTimerRequst.AuctionTimerListen {

    /**
     * Id of the auction item and uid of its publisher, both copied from the model in
     * setOneselfData. publishUid is compared with the logged-in uid to give the seller different
     * behaviour.
     */
    private String publishId;
    private String publishUid;
    @BindView(R.id.tlv_ex_info_top_menu_tag)
    TagListView tlvExInfoTopMenuTag;
    /**
     * Starting price string from the model. setAuctionPrice puts it in the input box while
     * isNotBidder is true.
     */
    private String startPrice = "";
    @BindView(R.id.iv_publish_object_auctioning_price_minus)
    ImageView ivPublishObjectAuctioningPriceMinus;
    @BindView(R.id.iv_publish_object_auctioning_price_plus)
    ImageView ivPublishObjectAuctioningPricePlus;
    @BindView(R.id.iv_info_auction_endtime_1)
    TextView ivInfoAuctionEndtime1;

    @BindView(R.id.tv_tv_publish_object_auctioning_input_price)
    TextView tv_tv_publish_object_auctioning_input_price;
    @BindView(R.id.et_tv_publish_object_auctioning_input_price)
    EditText etTvPublishObjectAuctioningInputPrice;
    @BindView(R.id.ll_publish_object_auctioning_input_price)
    LinearLayout ll_publish_object_auctioning_input_price;

    @BindView(R.id.tv_price_desc_start_price)
    TextView tvPriceDescStartPrice;
    @BindView(R.id.tv_price_desc_plus_range)
    TextView tvPriceDescPlusRange;
    @BindView(R.id.tv_price_desc_fidelity)
    TextView tvPriceDescFidelity;
    @BindView(R.id.tv_price_logistics)
    TextView tvPriceLogistics;
    @BindView(R.id.tv_price_desc_delay)
    TextView tvPriceDescDelay;
    /**
     * Anonymity checkbox of the delegated bid dialog, bound when showAutBidDialog first builds
     * that dialog.
     */
    private CheckBox cb_am;
    /**
     * Start price as last passed to setAuctionPrice. Poll callbacks pass it back in so the start
     * price stays the same across refreshes.
     */
    private String mStartPrice;
    /**
     * True while no bid has been seen. While true, the lowest allowed price is the current price
     * itself. Once false, it is current price plus range. A poll that shows bids, or a successful
     * direct bid, sets it false. A poll that shows none sets it true again, and so does a failed
     * conversion of the typed price.
     */
    private boolean isNotBidder = true;
    /**
     * Last price applied by setAuctionPrice. Lets that method skip a repeated call with the same
     * value.
     */
    private String mNewPrice;
    /**
     * Set from each poll that shows bids: true when the leading bidder's id equals the logged-in
     * uid. While true, the bid button only shows a toast.
     */
    boolean isMeLead = false;

    @BindView(R.id.iv_info_auction_icon)
    ImageView ivInfoAuctionIcon;
    @BindView(R.id.tv_publish_object_auctioning_price_record)
    TextView tvPublishObjectAuctioningPriceRecord;
    @BindView(R.id.tv_publish_object_auctioning_call_price)
    TextView tvPublishObjectAuctioningCallPrice;
    @BindView(R.id.tv_publish_object_auctioning_input_price_hanzi)
    TextView tvPublishObjectAuctioningInputPriceHanzi;
    @BindView(R.id.ll_auction_videowall)
    AuctionVideoWallView llAuctionVideowall;
    @BindView(R.id.rl_info_image)
    RelativeLayout rl_info_image;
    @BindView(R.id.ll_info_interest)
    LinearLayout llInfoInterest;
    @BindView(R.id.tv_info_interest_line)
    TextView tvInfoInterestLine;
    @BindView(R.id.ll_info_interest_user)
    LinearLayout llInfoInterestUser;
    @BindView(R.id.tv_info_size)
    TextView tv_info_size;
    @BindView(R.id.ll_info_size)
    LinearLayout ll_info_size;
    @BindView(R.id.tv_info_area)
    TextView tv_info_area;
    @BindView(R.id.tv_info_auction_delayed_time)
    TextView tv_info_auction_delayed_time;

    @BindView(R.id.tv_info_auction_defer_time)
    TextView tv_info_auction_defer_time;
    private Context context;
    @BindView(R.id.tv_info_auction_price_unit)
    ImageView tv_info_auction_price_unit;
    @BindView(R.id.tv_info_auction_price)
    TextView tv_info_auction_price;
    @BindView(R.id.tv_info_auction_price_type)
    TextView tv_info_auction_price_type;
    @BindView(R.id.rl_info_auction_time)
    RelativeLayout rl_info_auction_time;
    @BindView(R.id.ll_info_auction_focus_img)
    ImageView llInfoAuctionFocusImg;
    @BindView(R.id.ll_info_auction_focus_title)
    TextView llInfoAuctionFocusTitle;
    @BindView(R.id.ll_info_auction_focus)
    LinearLayout llInfoAuctionFocus;
    /**
     * The single live countdown. Every path that creates one cancels the old one first, so only
     * one timer ticks.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.tv_square_main_time_day_t)
    TextView tvSquareMainTimeDayT;
    @BindView(R.id.tv_square_main_time_hours)
    TextView tvSquareMainTimeHours;
    @BindView(R.id.tv_square_main_time_hours_t)
    TextView tvSquareMainTimeHoursT;
    @BindView(R.id.tv_square_main_time_minutes)
    TextView tvSquareMainTimeMinutes;
    @BindView(R.id.tv_square_main_time_minutes_t)
    TextView tvSquareMainTimeMinutesT;
    @BindView(R.id.tv_square_main_time_second)
    TextView tvSquareMainTimeSecond;
    @BindView(R.id.tv_square_main_time_second_t)
    TextView tvSquareMainTimeSecondT;

    @BindView(R.id.ll_info_auction_time1)
    LinearLayout llInfoAuctionTime1;
    @BindView(R.id.ll_info_auction_time2)
    LinearLayout llInfoAuctionTime2;
    /**
     * Bid increment parsed from the model's range. It is added to the current price for every
     * floor and suggestion, so it must be set before the user can click.
     */
    private BigDecimal rangeBigDecimal;
    /**
     * Current price as a BigDecimal, recomputed only when setAuctionPrice accepts a changed price.
     */
    private BigDecimal newPriceBigDecimal;
    /**
     * Poller for live auctions. It is recreated on each setOneselfData and stopped in onDestroy
     * and when the auction ends.
     */
    private AuctionTimerRequst auctionTimerRequst;
    /**
     * Seconds left before the end, taken from the model and then from each poll. setAutBid
     * compares it with stopOrderTime.
     */
    private long endTime;
    TalkartInfoModel infoModel;
    private ImageView iv_info_pic;
    private EditText et_input_hp;
    Button btn_regist;
    private ImageView iv_back;
    TextView bid_info;
    private TextView autobid_info;
    TalkArtDialog bidDialog;
    TalkArtDialog guideDialog;
    TalkArtDialog abDialog;
    /**
     * The user's current delegated top price. Zero means none has been set. It is updated after a
     * successful autBid.
     */
    int peakPrice;

    @BindView(R.id.ll_price_minu)
    LinearLayout llPriceMinu;
    @BindView(R.id.linearlayout_price_desc)
    LinearLayout linearlayoutPriceDesc;
    @BindView(R.id.linearlayout_auction_suc)
    LinearLayout linearlayout_auction_suc;
    @BindView(R.id.linearlayout_auction_fail)
    LinearLayout linearlayoutAuctionFail;
    @BindView(R.id.tv_publish_object_auction_suc_tips)
    TextView tv_publish_object_auction_suc_tips;
    /**
     * Remaining seconds reported by the latest poll that saw bids. onFinish uses it once to
     * restart the clock, then resets it to 0.
     */
    long newEndTime = 0;
    /**
     * Number of time extensions, from the model and then from polls. It decides whether the focus
     * button or the "第N次延时..." label is shown.
     */
    private int mDeferTimes = 0;
    TalkartAlertDialog stopOrderDialog;
    SharedPreferenceUtil spUtil;
    TalkartInfoPresenter presenter;

    public TalkartInfoAuctionHolder(Activity itemView, View rootView, FragmentManager childFragmentManager, TalkartInfoPresenter presenter) {
        super(itemView, rootView, childFragmentManager, presenter);
        this.presenter = presenter;
        // Only one of the two is visible at a time: the placeholder label hides while the price
        // box has focus and returns when focus leaves.
        etTvPublishObjectAuctioningInputPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获得焦点
                    tv_tv_publish_object_auctioning_input_price.setVisibility(View.INVISIBLE);
                } else {//失去焦点
                    tv_tv_publish_object_auctioning_input_price.setVisibility(View.VISIBLE);
                }
            }
        });
        // Touches anywhere on the surrounding row are forwarded to the EditText, and its result is
        // returned. Tapping the row therefore behaves like tapping the box.
        ll_publish_object_auctioning_input_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return etTvPublishObjectAuctioningInputPrice.onTouchEvent(event);
            }
        });
    }

    @Override
    public void setOneselfData(TalkartInfoModel infoModel) {
        // Preferences are opened here because showGuideDialog later writes the "object_desc" flag
        // through spUtil.
        spUtil = SharedPreferenceUtil.init(itemView.getContext(), "login_sp", Context.MODE_APPEND);
        context = this.itemView.getContext();
        // The old poller is stopped before it is replaced. Otherwise a reload would leave two
        // pollers calling back into this holder.
        if (auctionTimerRequst != null) {
            auctionTimerRequst.stopAuctionTimerRequst();
        }
        auctionTimerRequst = new AuctionTimerRequst();
        auctionTimerRequst.setAuctionTimerListen(this);
        infoModel.getAuthor();
        publishId = infoModel.getId();
        publishUid = infoModel.getUser_id();

        this.infoModel = infoModel;
        String type = infoModel.getType();
        // Only type "1" shows dimensions. For example, size1 60, size2 80 and an empty size3 give
        // "60 x 80cm". A missing first or second size hides the whole row.
        if (type.equals("1")) {
            ll_info_size.setVisibility(View.VISIBLE);
            String size1 = infoModel.getSize1();
            String size2 = infoModel.getSize2();
            String size3 = infoModel.getSize3();
            if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)) {
                if (!TextUtils.isEmpty(size3)) {
                    tv_info_size.setText(size1 + " x " + size2 + " x " + size3 + "cm");
                } else {
                    tv_info_size.setText(size1 + " x " + size2 + "cm");
                }
                // The span runs from 1 to length+1, which covers exactly the proportion text after
                // the one-character prefix. For example, "3.5" gives "约3.5平方尺" with characters 1
                // to 4 coloured.
                String proportion = infoModel.getProportion();
                SpannableString spannableString = new SpannableString("约" + proportion + "平方尺");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.info_proportion)) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.info_proportion));//设置插入字体颜色
                    }
                };
                spannableString.setSpan(colorSpan, 1, proportion.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_info_area.setText(spannableString);
            } else {
                tv_info_size.setText("");
                ll_info_size.setVisibility(View.GONE);
            }
        } else {
            ll_info_size.setVisibility(View.GONE);
        }
        // On every edit, the hanzi line is filled from StringUtil.transferPriceToHanzi. If that
        // call throws, the holder falls back to the no-bid state and asks for a valid price.
        etTvPublishObjectAuctioningInputPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                try {
                    tvPublishObjectAuctioningInputPriceHanzi.setText(StringUtil.transferPriceToHanzi(s));
                } catch (Exception e) {
                    isNotBidder = true;
                    ToastUtil.makeText(context, "请输入正确的出价");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Start price and range are shown as received. If range is empty, the range view keeps its
        // previous text, but range is still parsed into rangeBigDecimal.
        startPrice = infoModel.getStarting_price();
        tvPriceDescStartPrice.setText(startPrice);
        String range = infoModel.getRange();
        if (!TextUtils.isEmpty(range)) {
            tvPriceDescPlusRange.setText(range);
        }
        rangeBigDecimal = StringUtil.strToBigDecimal(range);
        String fidelity = infoModel.getFidelity();
        // Fidelity codes "0" to "3" map to four strings, and an empty value falls back to the
        // first. Any other non-empty code leaves the view unchanged.
        if (!TextUtils.isEmpty(fidelity)) {
            if (fidelity.equals("0")) {
                tvPriceDescFidelity.setText(context.getResources().getString(R.string.fidelity1));
            } else if (fidelity.equals("1")) {
                tvPriceDescFidelity.setText(context.getResources().getString(R.string.fidelity2));
            } else if (fidelity.equals("2")) {
                tvPriceDescFidelity.setText(context.getResources().getString(R.string.fidelity3));
            } else if (fidelity.equals("3")) {
                tvPriceDescFidelity.setText(context.getResources().getString(R.string.fidelity4));
            }
        } else {
            tvPriceDescFidelity.setText(context.getResources().getString(R.string.fidelity1));
        }
        // Types "10" and "11" replace the fidelity text with "--" and hide the focus button. Any
        // exception here is swallowed so the rest of the setup still runs.
        try {
            String type2 = infoModel.getType();
            if (type2.equals("10") || type2.equals("11")) {
                tvPriceDescFidelity.setText("--");
                llInfoAuctionFocus.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }

        // A freight of "0" shows 包邮. Any other non-empty value is shown as it is, and null or
        // empty shows "--".
        String freight = infoModel.getFreight();
        if (freight != null && !TextUtils.isEmpty(freight)) {
            if (freight.equals("0")) {
                tvPriceLogistics.setText("包邮");
            } else {
                tvPriceLogistics.setText(freight);
            }
        } else {
            tvPriceLogistics.setText("--");
        }
        tvPriceDescDelay.setText(context.getResources().getString(R.string.price_wave));

        int genre = infoModel.getGenre();
        try {
            // A null peak price gives 0. A non-numeric one, such as "12.5", fails parsing and
            // leaves peakPrice at its earlier value. "1500" gives 1500.
            peakPrice = infoModel.getPeak_price() != null ? Integer.parseInt(infoModel.getPeak_price()) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The success panel and the delay label start hidden. Only the sold branch and the
        // deferral logic show them again.
        linearlayout_auction_suc.setVisibility(View.GONE);
        tv_info_auction_delayed_time.setVisibility(View.GONE);

        // With any bail status other than 1, the main button becomes the deposit button.
        // onViewClicked checks the same status first and opens the deposit screen.
        int bail_status = infoModel.getBail_status();
        if (bail_status != 1) {
            tvPublishObjectAuctioningCallPrice.setText("缴纳保证金");
        }

        // Genre picks one of three layouts. Any other value runs none of them, and only the live
        // case also sends the bid card request.
        switch (genre) {
            case 1://拍卖结束，未成交
                auctionFail();
                break;
            case 2://拍卖结束，已成交
                auctionSucceed();
                break;
            case 3://正在拍卖
                auctionIng();
                addbidcard(type, publishId);
                break;
        }
        // The presenter gets rl_info_image as the time bar when rl_info_auction_time is bound, and
        // null otherwise.
        if (rl_info_auction_time != null) {
            presenter.setAuctionTimeBar(rl_info_image);
        } else {
            presenter.setAuctionTimeBar(null);
        }
    }

    private void auctionFail() {//拍卖失败
        // Layout for an auction that ended unsold: grey time bar, the absolute end date, no focus
        // button and no price adjuster.
        ivInfoAuctionEndtime1.setVisibility(View.VISIBLE);
        rl_info_auction_time.setBackgroundColor(ContextCompat.getColor(context, R.color.shuohua_gray_16));
        llInfoAuctionTime1.setVisibility(View.VISIBLE);
        llInfoAuctionTime2.setVisibility(View.GONE);
        long end_time = infoModel.getEnd_time();
        try {
            // end_time is passed as a string to TalkartTimeUtil and formatted as "yyyy-MM-dd
            // HH:mm:ss". If formatting fails, the label and the presenter are left unset.
            String dateToString = TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(end_time + ""), "yyyy-MM-dd HH:mm:ss");
            String endText = "已结束： " + dateToString;
            ivInfoAuctionEndtime1.setText(endText);
            presenter.setAuctionEndTime(ContextCompat.getColor(context, R.color.shuohua_gray_16), endText);
        } catch (Exception e) {
            e.printStackTrace();
        }


        llInfoAuctionFocus.setVisibility(View.GONE);
        presenter.setAuctionFocus(false, false);
        String new_price = infoModel.getNew_price();
        // setAuctionPrice runs first so the cached BigDecimal and the input box match the final
        // price. The type label is then cleared.
        setAuctionPrice(startPrice, new_price);
        tv_info_auction_price.setText(new_price);
        tv_info_auction_price.setTypeface(Typeface.create("System", Typeface.BOLD));
        tv_info_auction_price_type.setText("");
        llPriceMinu.setVisibility(View.GONE);
        tvPublishObjectAuctioningCallPrice.setText("流拍");
        // This empty listener replaces the ButterKnife click binding on the same view, because a
        // View holds a single OnClickListener. The 流拍 button therefore does nothing.
        tvPublishObjectAuctioningCallPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tv_info_auction_defer_time.setVisibility(View.INVISIBLE);
    }

    private void auctionSucceed() {
        // Layout for a sold auction: grey bar, end date, final price labelled 成交价, and the bidder
        // wall when a bidder list is present.
        rl_info_auction_time.setBackgroundColor(ContextCompat.getColor(context, R.color.shuohua_gray_16));
        llInfoAuctionTime1.setVisibility(View.VISIBLE);
        llInfoAuctionTime2.setVisibility(View.GONE);
        ivInfoAuctionEndtime1.setVisibility(View.VISIBLE);
        long end_time = infoModel.getEnd_time();
        try {
            String dateToString = TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(end_time + ""), "yyyy-MM-dd HH:mm:ss");
            String endText = "已结束：" + dateToString;
            ivInfoAuctionEndtime1.setText(endText);
            presenter.setAuctionEndTime(ContextCompat.getColor(context, R.color.shuohua_gray_16), endText);
        } catch (Exception e) {
            e.printStackTrace();
        }


        llInfoAuctionFocus.setVisibility(View.GONE);
        presenter.setAuctionFocus(false, false);
        String new_price = infoModel.getNew_price();
        setAuctionPrice(startPrice, new_price);
        tv_info_auction_price.setText(new_price);
        tv_info_auction_price_type.setText("成交价");
        tv_info_auction_price.setTypeface(Typeface.create("System", Typeface.BOLD));
        List<Map<String, String>> bidder_list = infoModel.getBidder_list();
        if (bidder_list != null) {
            String disjunctor = infoModel.getDisjunctor();
            llAuctionVideowall.setDisjunctor(disjunctor);
            llAuctionVideowall.setData(bidder_list, "auctioning", publishUid, publishId);
        }
        llPriceMinu.setVisibility(View.GONE);
        // The first entry of the bidder list is treated as the winner. Its user_id and the
        // seller's id are compared with the logged-in uid.
        String topBidderId = infoModel.getBidder_list().get(0).get("user_id");
        final String user_id = infoModel.getUser_id();
        String uid = UserInfoBean.getUserInfo(context).getUid();
        // Only the seller and the winning buyer get the order: the label "查看订单" and a click
        // that opens it. Everyone else sees "成交", as when there is no order.
        final String orderid = user_id.equals(uid) || topBidderId.equals(uid) ? infoModel.getOrderid() : "";
        if (TextUtils.isEmpty(orderid)) {//无订单信息
            tvPublishObjectAuctioningCallPrice.setText("成交");
        } else {//有订单信息
            if (!user_id.equals(uid) && topBidderId.equals(uid)) {//我是竞拍者
                tvPublishObjectAuctioningCallPrice.setText("查看订单");
            } else if (user_id.equals(uid)) {//我是发拍者
                tvPublishObjectAuctioningCallPrice.setText("查看订单");
            }
        }
        // This listener also replaces the onViewClicked binding. It opens OrderFormPayActivity
        // with "order_form_id" only when orderid is non-empty, and does nothing otherwise.
        tvPublishObjectAuctioningCallPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(orderid)) {
                    Intent intent = new Intent(context, OrderFormPayActivity.class);
                    intent.putExtra("order_form_id", orderid);
                    context.startActivity(intent);
                }
            }
        });
        linearlayout_auction_suc.setVisibility(View.VISIBLE);
        String name = infoModel.getName();
        // If the rounds getter throws, rounds stays 0 and the shorter tip is used.
        int rounds = 0;
        try {
            rounds = infoModel.getRounds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // More than 10 rounds uses success_tips_more and colours both the name and the round
        // count. Otherwise only the name is coloured. Spans use indexOf, so the first match is
        // coloured: with rounds 12, the first "12" in the text is coloured.
        if (rounds > 10) {
            String rs = rounds + "";
            String tipsText = String.format(activity.getString(R.string.success_tips_more), name, rs);
            SpannableString tips = new SpannableString(tipsText);
            tips.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.title_bg))
                    , tipsText.indexOf(name), tipsText.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tips.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.title_bg))
                    , tipsText.indexOf(rs), tipsText.indexOf(rs) + rs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_publish_object_auction_suc_tips.setText(tips);
        } else {
            String tipsText = String.format(activity.getString(R.string.success_tips), name);
            SpannableString tips = new SpannableString(tipsText);
            tips.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.title_bg))
                    , tipsText.indexOf(name), tipsText.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_publish_object_auction_suc_tips.setText(tips);
        }
        tv_info_auction_defer_time.setVisibility(View.INVISIBLE);
    }

    /**
     * 拍卖中
     */
    private void auctionIng() {
        // Live layout: price, bidder wall, poller, countdown, focus state and extension label. The
        // deferral block at the end runs last and can override earlier visibility changes to the
        // focus button.
        String new_price = infoModel.getNew_price();
        setAuctionPrice(startPrice, new_price);
        tv_info_auction_price.setTypeface(Typeface.create("System", Typeface.BOLD));
        List<Map<String, String>> bidder_list = infoModel.getBidder_list();
        if (bidder_list != null) {
            String disjunctor = infoModel.getDisjunctor();
            llAuctionVideowall.setDisjunctor(disjunctor);
            llAuctionVideowall.setData(bidder_list, "auctioning", publishUid, publishId);
        }
        // The second argument is "1" when the viewer is the seller and empty otherwise. It must be
        // set before startAuctionTimerRequst, since polling results then flow into
        // auctionTimerListenSucceed.
        String ss = publishUid.equals(UserInfoBean.getUserInfo(context).getUid()) ? "1" : "";
        auctionTimerRequst.setPublishId(publishId, ss);
        auctionTimerRequst.startAuctionTimerRequst();
        if (!publishUid.equals(UserInfoBean.getUserInfo(context).getUid())) {
            llInfoAuctionFocus.setVisibility(View.INVISIBLE);
        }
        // end is the remaining time in seconds. Above 3 hours (10800 s), the absolute end time is
        // shown. For example, 20000 s shows the date, while 5000 s shows the digit clock that
        // onTick fills.
        int end = infoModel.getEnd();

        try {
            endTime = Long.valueOf(end);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (end > 60 * 60 * 3) {
            ivInfoAuctionEndtime1.setVisibility(View.VISIBLE);
            llInfoAuctionTime2.setVisibility(View.GONE);
            long end_time = infoModel.getEnd_time();
            try {
                // end_time is in epoch seconds, so it is multiplied by 1000 for Date.
                Date date = new Date(end_time * 1000);
                String auctionEndTime = TalkartTimeUtil.auctionEndTime(date);
                ivInfoAuctionEndtime1.setText(auctionEndTime + "  " + "结束");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ivInfoAuctionEndtime1.setVisibility(View.GONE);
            llInfoAuctionTime2.setVisibility(View.VISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // An endTime of 0 makes startCountDown return at once, so no countdown runs.
        startCountDown(endTime);
        int isFocus = infoModel.getIsFocus();
        // Focus state comes from the model's isFocus. 1 selects the icon and shows the
        // clear_guanzhu label, and the presenter is told the same.
        if (isFocus == 1) {
            presenter.setAuctionFocus(true, true);
            llInfoAuctionFocusImg.setSelected(true);
            llInfoAuctionFocusTitle.setText(activity.getString(R.string.clear_guanzhu));
        } else {
            presenter.setAuctionFocus(false, true);
            llInfoAuctionFocusImg.setSelected(false);
            llInfoAuctionFocusTitle.setText(R.string.guanzhu);
        }
        tv_info_auction_defer_time.setVisibility(View.INVISIBLE);
        try {
            mDeferTimes = infoModel.getDefer_times();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With zero extensions, the focus button shows and the delay label hides. Otherwise the
        // label reads, for example, "第2次延时..." for two extensions.
        if (mDeferTimes == 0) {
            llInfoAuctionFocus.setVisibility(View.VISIBLE);
            tv_info_auction_delayed_time.setVisibility(View.GONE);
        } else {
            llInfoAuctionFocus.setVisibility(View.GONE);
            tv_info_auction_delayed_time.setVisibility(View.VISIBLE);
            tv_info_auction_delayed_time.setText("第" + mDeferTimes + "次延时...");
        }
    }

    private void setAuctionPrice(String startPrice, String newPrice) {
        // A repeated non-empty price returns at once. Label and input then stay as they are, even
        // if isNotBidder changed since the last call.
        if (!TextUtils.isEmpty(mNewPrice) && mNewPrice.equals(newPrice)) {
            return;
        }
        mNewPrice = newPrice;
        newPriceBigDecimal = StringUtil.strToBigDecimal(newPrice);
        mStartPrice = startPrice;
        // Before any bid, the box holds the start price under 起拍价. After bids, it suggests current
        // price plus range, truncated to int. For example, 1200 + 100 gives "1300" under 当前价.
        if (isNotBidder) {
            tv_info_auction_price_type.setText("起拍价");
            etTvPublishObjectAuctioningInputPrice.setText(startPrice);

        } else {
            tv_info_auction_price_type.setText("当前价");
            int intValue = newPriceBigDecimal.add(rangeBigDecimal).intValue();
            String s = "" + intValue;
            etTvPublishObjectAuctioningInputPrice.setText(s);
        }
        tv_info_auction_price.setText(newPrice);


    }


    @OnClick({
            R.id.iv_publish_object_auctioning_price_minus,
            R.id.iv_publish_object_auctioning_price_plus,
            R.id.tv_publish_object_auctioning_price_record,
            R.id.ll_info_auction_focus,
            R.id.tv_publish_object_auctioning_call_price,
            R.id.ll_auction_videowall
    })
    public void onViewClicked(View view) {
        // One handler for six views, dispatched by view id.
        switch (view.getId()) {
            case R.id.iv_publish_object_auctioning_price_minus:
                auctionPriceMinus();
                break;
            // Plus adds one range step to the typed value, truncates it to int and moves the
            // cursor to the end. For example, "1300" with range 100 gives "1400". An empty box
            // becomes range plus current price, such as 100 + 1200 = "1300".
            case R.id.iv_publish_object_auctioning_price_plus: {
                etTvPublishObjectAuctioningInputPrice.requestFocus();

                if (etTvPublishObjectAuctioningInputPrice.getText().toString().length() > 0) {
                    BigDecimal strToBigDecimal = StringUtil.strToBigDecimal(etTvPublishObjectAuctioningInputPrice.getText().toString());
                    BigDecimal add = strToBigDecimal.add(rangeBigDecimal);
                    String string = add.intValue() + "";
                    etTvPublishObjectAuctioningInputPrice.setText(string);
                    etTvPublishObjectAuctioningInputPrice.setSelection(string.length());
                } else {
                    etTvPublishObjectAuctioningInputPrice.setText(rangeBigDecimal.intValue() + newPriceBigDecimal.intValue() + "");
                }
                break;
            }
            // The bidder wall and the record link both open BidRecordActivity with the item id
            // after verification. Nothing happens when publishId is empty.
            case R.id.ll_auction_videowall:
            case R.id.tv_publish_object_auctioning_price_record://投标记录
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        if (!TextUtils.isEmpty(publishId)) {
                            Intent intent = new Intent(context, BidRecordActivity.class);
                            intent.putExtra("id", publishId);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            // The request goes through the presenter, and no view changes here.
            // refreshAuctionFocusStart is the method that sets the label and icon.
            case R.id.ll_info_auction_focus://关注拍卖
                if (infoModel.getIsFocus() == 1) {
                    presenter.auctionFocus(false);
                } else {
                    presenter.auctionFocus(true);
                }
                break;
            case R.id.tv_publish_object_auctioning_call_price:
                //缴纳保证金
                int bail_status = infoModel.getBail_status();
                if (bail_status != 1) {
                    // The deposit screen starts for a result with request code 6880, carrying the
                    // item id, type and bail amount.
                    Intent intent = new Intent(context, InfoBailActivity.class);
                    intent.putExtra("id", infoModel.getId());
                    intent.putExtra("type", infoModel.getType());
                    intent.putExtra("money", infoModel.getBail());
                    ((Activity) context).startActivityForResult(intent, 6880);
                    return;
                }

                String bidinfo;

                if (UserInfoBean.getUserInfo(context).getUid().equals(publishUid)) {
                    ToastUtil.makeText(context, activity.getString(R.string.oneself_publish_isnobidden));
                    return;
                }
                // A getMilliseconds value above 5 sends the "is_forbidden" broadcast instead of
                // bidding.
                if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
                    context.sendBroadcast(new Intent("is_forbidden"));
                    return;
                }
                if (isMeLead) {
                    ToastUtil.makeText(context, activity.getResources().getString(R.string.you_have_lead_and_neednot_addprice));
                    return;
                }
                if (TextUtils.isEmpty(etTvPublishObjectAuctioningInputPrice.getText().toString().trim())) {
                    ToastUtil.makeText(context, activity.getResources().getString(R.string.input_your_price));
                    return;
                }
                // Once bids exist, the floor is current plus range. With current 1200 and range
                // 100, an input of 1250 is reset to 1300 and the toast quotes 1300. A value that
                // fails parsing returns silently.
                if (!isNotBidder) {
                    BigDecimal strToBigDecimal = StringUtil.strToBigDecimal(etTvPublishObjectAuctioningInputPrice.getText().toString());
                    if (strToBigDecimal == null) {
                        return;
                    }
                    BigDecimal add = newPriceBigDecimal.add(rangeBigDecimal);
                    if (strToBigDecimal.compareTo(add) < 0) {
                        int intValue = newPriceBigDecimal.add(rangeBigDecimal).intValue();

                        etTvPublishObjectAuctioningInputPrice.setText(intValue + "");
                        ToastUtil.makeText(context, activity.getString(R.string.your_price_must_bigger) + newPriceBigDecimal.add(rangeBigDecimal).intValue());
                        return;
                    }
                } else {
                    // Before any bid, the floor is the current price itself, so a bid equal to it
                    // passes. Anything lower is reset to the current price as an int.
                    BigDecimal strToBigDecimal = StringUtil.strToBigDecimal(etTvPublishObjectAuctioningInputPrice.getText().toString());
                    if (strToBigDecimal == null) {
                        return;
                    }
                    if (strToBigDecimal.compareTo(newPriceBigDecimal) < 0) {
                        int intValue = newPriceBigDecimal.intValue();
                        etTvPublishObjectAuctioningInputPrice.setText(intValue + "");
                        ToastUtil.makeText(context, activity.getResources().getString(R.string.your_price_must_bigger) + newPriceBigDecimal.intValue());
                        return;
                    }
                }
                bidinfo = "您当前的出价为 " + etTvPublishObjectAuctioningInputPrice.getText().toString() + " 元整";
                // The confirm dialog opens only after the verification callback. It shows the text
                // built from the box at this moment.
                TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                    @Override
                    public void verficationCallback() {
                        showBidDialog(bidinfo);
                    }
                });
                break;
        }
    }

    private void auctionPriceMinus() {

        // Minus removes one range step but never goes below the floor. An empty box does nothing.
        if (etTvPublishObjectAuctioningInputPrice.getText().toString().length() > 0) {
            BigDecimal strToBigDecimal = StringUtil.strToBigDecimal(etTvPublishObjectAuctioningInputPrice.getText().toString());
            String s;
            // No bids yet: the floor is the current price. With current 1200, range 100 and box
            // 1250, the result 1150 is too low, so the box resets to 1200 with bidden_price_info.
            if (isNotBidder) {
                if (strToBigDecimal.subtract(rangeBigDecimal).compareTo(newPriceBigDecimal) < 0) {
                    etTvPublishObjectAuctioningInputPrice.setText(newPriceBigDecimal.intValue() + "");
                    etTvPublishObjectAuctioningInputPrice.setSelection((newPriceBigDecimal.intValue() + "").length());
                    ToastUtil.makeText(context, activity.getResources().getString(R.string.bidden_price_info));
                    return;
                }
            } else {
                // With bids, the floor is current plus range. A box of 1400 gives 1300, which is
                // allowed. A box of 1350 gives 1250, so the box resets to 1300 with a toast.
                if (strToBigDecimal.subtract(rangeBigDecimal).compareTo(newPriceBigDecimal.add(rangeBigDecimal)) < 0) {
                    etTvPublishObjectAuctioningInputPrice.setText(newPriceBigDecimal.add(rangeBigDecimal).intValue() + "");
                    etTvPublishObjectAuctioningInputPrice.setSelection((newPriceBigDecimal.add(rangeBigDecimal).intValue() + "").length());
                    ToastUtil.makeText(context, activity.getResources().getString(R.string.your_price_must_bigger) + newPriceBigDecimal.add(rangeBigDecimal).intValue());
                    return;
                }
            }
            // The result comes from BigDecimal.toString, so decimals are kept: "1350.5" minus 100
            // gives "1250.5".
            s = String.valueOf(strToBigDecimal.subtract(rangeBigDecimal));
            etTvPublishObjectAuctioningInputPrice.setText(s);
            if (s != null)
                etTvPublishObjectAuctioningInputPrice.setSelection(s.length());
        }
    }


    /**
     * The dialog is built once. Later calls replace the text and restore the normal buttons.
     */
    private void showBidDialog(String info) {
        if (bidDialog != null) {
            bid_info.setText(info);
            bidDialog.assitantView.findViewById(R.id.confirm).setVisibility(View.VISIBLE);
            bidDialog.assitantView.findViewById(R.id.anonymous).setVisibility(View.VISIBLE);
            bidDialog.assitantView.findViewById(R.id.b_bid).setVisibility(View.GONE);
            bidDialog.show();
        } else {
            // First build. bid_info is stored in a field so later calls can reuse it. The dialog
            // has a first step (confirm or go anonymous) and a second step (anonymous bid),
            // switched by visibility.
            bidDialog = new TalkArtDialog((Activity) context, R.layout.dialog_bid);
            bid_info = (TextView) bidDialog.assitantView.findViewById(R.id.bid_info);
            final Button confirm = (Button) bidDialog.assitantView.findViewById(R.id.confirm);
            Button b_bid = (Button) bidDialog.assitantView.findViewById(R.id.b_bid);
            Button anonymous = (Button) bidDialog.assitantView.findViewById(R.id.anonymous);
            bidDialog.setParameter(75, 0);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount is read from the input box at click time and truncated to int, so
                    // "1300.9" sends 1300. Anonymity flag 0.
                    int money = StringUtil.strToBigDecimal(etTvPublishObjectAuctioningInputPrice.getText().toString()).intValue();
                    bid(publishId, money + "", 0);
                    bidDialog.dismiss();

                }
            });
            anonymous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves to the second step: the text now asks about an anonymous bid, and only
                    // b_bid stays available.
                    String info = "您当前的出价为 " + etTvPublishObjectAuctioningInputPrice.getText().toString() + " 元整，是否进行匿名出价？\n (本次匿名出价需消耗您20画币)";
                    bid_info.setText(info);
                    confirm.setVisibility(View.GONE);
                    anonymous.setVisibility(View.GONE);
                    b_bid.setVisibility(View.VISIBLE);
                }
            });

            b_bid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same amount rule as confirm, but sends anonymity flag 1.
                    int money = StringUtil.strToBigDecimal(etTvPublishObjectAuctioningInputPrice.getText().toString()).intValue();
                    bid(publishId, money + "", 1);
                    bidDialog.dismiss();

                }
            });
            bidDialog.assitantView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancel in the second step returns to the first step with the confirm_bidden
                    // text. Cancel in the first step closes the dialog.
                    String info = activity.getString(R.string.confirm_bidden) + etTvPublishObjectAuctioningInputPrice.getText().toString() + "元";
                    bid_info.setText(info);
                    if (b_bid.getVisibility() == View.VISIBLE) {
                        confirm.setVisibility(View.VISIBLE);
                        anonymous.setVisibility(View.VISIBLE);
                        b_bid.setVisibility(View.GONE);
                    } else {
                        bidDialog.dismiss();
                    }

                }
            });
            bid_info.setText(info);
            bidDialog.show();
        }
    }

    private void startCountDown(Long time) {
        // Zero returns without touching any running timer. Otherwise the timer runs for time
        // seconds and ticks once a second.
        if (time == 0) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Above 10800 s (3 hours) left, the absolute end time shows. It is switched in and
                // sent to the presenter in yellow only when layout 1 is hidden, so it happens
                // once, not on every tick.
                long l = 10800L * 1000;
                if (millisUntilFinished > l) {
                    if (llInfoAuctionTime1.getVisibility() == View.GONE) {
                        llInfoAuctionTime1.setVisibility(View.VISIBLE);
                        llInfoAuctionTime2.setVisibility(View.GONE);
                        try {
                            Date date = new Date(infoModel.getEnd_time() * 1000);
                            String auctionEndTime = TalkartTimeUtil.auctionEndTime(date);
                            ivInfoAuctionEndtime1.setText(auctionEndTime + "  " + "结束");
                            presenter.setAuctionEndTime(ContextCompat.getColor(context, R.color.talkary_yellow), auctionEndTime + "  " + "结束");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // At 3 hours or less, the digit clock is swapped in once, then refreshed on
                    // every tick.
                    if (llInfoAuctionTime2.getVisibility() == View.GONE) {
                        llInfoAuctionTime1.setVisibility(View.GONE);
                        llInfoAuctionTime2.setVisibility(View.VISIBLE);
                    }

                    // Each unit comes from the remainder of the larger unit. For 5,025,000 ms:
                    // hours 1, minutes 23, seconds 45, shown as "01", "23", "45".
                    long hours = (millisUntilFinished % msPerDay) / msPerHour;
                    String hoursstr;
                    if (hours < 10) {
                        hoursstr = "0" + hours;
                    } else {
                        hoursstr = hours + "";
                    }
                    // When hours reach 0, the hour digits and their unit label are hidden rather
                    // than showing "00".
                    if (hours > 0) {
                        tvSquareMainTimeHours.setText(hoursstr + "");
                    } else {
                        tvSquareMainTimeHours.setVisibility(View.GONE);
                        tvSquareMainTimeHoursT.setVisibility(View.GONE);
                    }
                    long minutes = (millisUntilFinished % msPerDay % msPerHour) / msPerMinute;
                    String minutesstr;
                    if (minutes < 10) {
                        minutesstr = "0" + minutes;
                    } else {
                        minutesstr = minutes + "";
                    }
                    tvSquareMainTimeMinutes.setText(minutesstr + "");
                    long second = (millisUntilFinished % msPerDay % msPerHour % msPerMinute) / msPerSecond;
                    String secondstr;
                    if (second < 10) {
                        secondstr = "0" + second;
                    } else {
                        secondstr = second + "";
                    }
                    tvSquareMainTimeSecond.setText(secondstr + "");
                    // The presenter gets the same three zero-padded strings on every tick.
                    presenter.setAuctionTimeing(hoursstr, minutesstr, secondstr);
                }

            }

            @Override
            public void onFinish() {
                // newEndTime is only set by polls that saw a bid. Any positive value restarts the
                // clock for that many seconds, once, and refreshes the extension label.
                if (newEndTime > 0) {
                    // The pending value is cleared before the restart, so a later finish with no
                    // new bid poll ends the auction.
                    long nextEndTime = newEndTime;
                    newEndTime = 0;
                    startCountDown(nextEndTime);
                    if (mDeferTimes == 0) {
                        llInfoAuctionFocus.setVisibility(View.VISIBLE);
                        tv_info_auction_delayed_time.setVisibility(View.GONE);
                    } else {
                        llInfoAuctionFocus.setVisibility(View.GONE);
                        tv_info_auction_delayed_time.setVisibility(View.VISIBLE);
                        tv_info_auction_delayed_time.setText("第" + mDeferTimes + "次延时...");
                        presenter.setAuctionDeferTime(mDeferTimes);
                    }

                } else {
                    // No pending end time: the auction is over. The poller stops and the presenter
                    // reloads the data.
                    ToastUtil.makeText(context, context.getResources().getString(R.string.auction_has_end));
                    auctionTimerRequst.stopAuctionTimerRequst();
                    presenter.requestInitData();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Millisecond unit sizes used by onTick. msPerDay is 86,400,000, which fits in an int.
     */
    int msPerSecond = 1000;
    int msPerMinute = 1000 * 60;
    int msPerHour = 1000 * 60 * 60;
    int msPerDay = msPerHour * 24;

    @Override
    public void auctionTimerListenSucceed(String userId, String newPrice, Long end, ArrayList<Map<String, String>> bidder_list, int defer_times) {
        // Poll results are posted to the UI thread, because Android views may only be changed
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDeferTimes = defer_times;
                llAuctionVideowall.setData(bidder_list, "auctioning", publishUid, publishId);
                // endTime is refreshed by every poll, so setAutBid sees the latest remaining time.
                // The running CountDownTimer is left as it is.
                endTime = end;
                mDeferTimes = defer_times;
                // A bid counts as seen when the new price is non-empty, not "0" and not the start
                // price, or when the bidder list is non-empty.
                if ((!TextUtils.isEmpty(newPrice) && !"0".equals(newPrice) && !newPrice.equals(startPrice)) || bidder_list.size()!=0) {
                    // On the first switch from no bids, the suggestion uses the old
                    // newPriceBigDecimal, because setAuctionPrice below recomputes it only if the
                    // price changed.
                    if (isNotBidder) {
                        tv_info_auction_price_type.setText("当前价");
                        int intValue = newPriceBigDecimal.add(rangeBigDecimal).intValue();
                        String s = "" + intValue;
                        etTvPublishObjectAuctioningInputPrice.setText(s);
                    }
                    isNotBidder = false;
                    // Storing the polled end time makes onFinish restart the clock for that many
                    // seconds instead of ending the auction.
                    newEndTime = end;
                    mDeferTimes = defer_times;
                    setAuctionPrice(mStartPrice, newPrice);
                    // The user leads when the poll's leading userId equals the logged-in uid.
                    // isMeLead then blocks direct bids.
                    if (userId.equals(UserInfoBean.getUserInfo(context).getUid())) {
                        isMeLead = true;
                    } else {
                        isMeLead = false;
                    }
                } else {
                    // No bids: back to the no-bid state. mNewPrice is passed in again, and
                    // setAuctionPrice ignores it unless mNewPrice is empty.
                    isMeLead = false;
                    isNotBidder = true;
                    setAuctionPrice(mStartPrice, mNewPrice);
                }
            }
        });
    }

    @Override
    public void auctionTimerListenFail(String msg) {

    }

    @Override
    public void onResume() {

    }

    private void bid(String id, String money, final int anyony) {
        // Direct bid: uid, token, item id, whole-number amount, anonymity flag 0 or 1, and the
        // "default/picture/bid" route. It is sent through the API client with its scheduler and
        // error transformers.
        final Map<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(context).getUid());
        map.put("token", UserInfoBean.getUserInfo(context).getToken());
        map.put("id", id);
        map.put("money", money);
        map.put("anonyme", anyony + "");
        map.put("r", "default/picture/bid");

        API.get().unsplashApi().requestPost("https://www.auction-host.example/", map).compose(API.schedulersTransformer).compose(API.errorTransformer)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void showDialog() {

                    }

                    @Override
                    protected void hideDialog() {

                    }

                    @Override
                    public void onNext(String o) {
                        try {
                            Bundle bidResultBundle = ResponseFactory.parseBidResult(o);
                            // State 1 means accepted. The holder then counts as a bidder and
                            // suggests the next price from the last cached current price. The next
                            // poll brings the real new price through setAuctionPrice.
                            if (bidResultBundle.getInt("state") == 1) {
                                isNotBidder = false;
                                ToastUtil.makeTextSuccess(context, context.getString(R.string.bidden_success));
                                tv_info_auction_price_type.setText("当前价");
                                int intValue = newPriceBigDecimal.add(rangeBigDecimal).intValue();
                                String s = "" + intValue;
                                etTvPublishObjectAuctioningInputPrice.setText(s);
                            } else {
                                // Any other state shows the server's message. JSON parse errors
                                // and transport errors produce no message to the user.
                                String string = bidResultBundle.getString("message");
                                ToastUtil.makeText(context, string);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                    }
                });
    }

    public void setAutBid() {
        // 距结束不足 stopOrderTime 秒时不允许委托出价
        if (endTime < stopOrderTime) {
            // endTime and stopOrderTime are both in seconds. For example, 240 s left gives the
            // blocking notice, while 600 s left opens the delegated bid dialog.
            showOrderDialog();
        } else {
            showAutBidDialog();
        }
    }

    private void showOrderDialog() {
        // Built once. Its single button only closes it, and the content is set again on every
        // call.
        if (stopOrderDialog == null) {
            stopOrderDialog = new TalkartAlertDialog((Activity) context);
            TalkartAlertButton button = new TalkartAlertButton();
            button.setText("我知道了~");
            button.setTextColor(R.color.title_bg);
            stopOrderDialog.setButtons(button);
            stopOrderDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int which) {
                    stopOrderDialog.dismiss();
                }
            });
        }
        // An existing delegated price is added to the notice. For example, peakPrice 5000 adds
        // "您已有委托价：5000元整".
        if (peakPrice == 0) {
            stopOrderDialog.setContent("最后5分钟内不允许委托出价哦！^_^");
        } else {
            stopOrderDialog.setContent("最后5分钟内不允许委托出价哦！^_^ \n 您已有委托价：" + peakPrice + "元整");
        }
        stopOrderDialog.show();
    }

    /**
     * 300 seconds, the 5-minute cutoff named in the notice text.
     */
    int stopOrderTime = 300;

    private void showAutBidDialog() {

        // Built once. The views are kept in fields so the peak price text and hint can be
        // refreshed on each show.
        if (abDialog == null) {
            abDialog = new TalkArtDialog(activity, R.layout.dialog_auto_bid);
            abDialog.setParameter(88, 0);
            iv_info_pic = (ImageView) abDialog.findChildById(R.id.iv_info_pic);
            et_input_hp = (EditText) abDialog.findChildById(R.id.et_input_hp);
            iv_back = (ImageView) abDialog.findChildById(R.id.iv_back);
            cb_am = (CheckBox) abDialog.findChildById(R.id.cb_am);
            autobid_info = (TextView) abDialog.findChildById(R.id.autobid_info);
            // The back icon closes this dialog and opens the guide dialog. The guide's button
            // leads back through setAutBid.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abDialog.dismiss();
                    showGuideDialog();
                }
            });
            LinearLayout ll_am = (LinearLayout) abDialog.assitantView.findViewById(R.id.ll_am);
            ll_am.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row toggles anonymity and swaps the checkbox text, colour and
                    // icon. The info text changes only when no delegated price exists, so "您已委托…"
                    // is kept.
                    if (cb_am.isChecked()) {
                        cb_am.setChecked(false);
                        cb_am.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        cb_am.setText(activity.getString(R.string.Anonymous));
                        if (peakPrice == 0)
                            autobid_info.setText(activity.getString(R.string.start_bid));
                        iv_info_pic.setBackgroundResource(R.drawable.icon_complain_smile);
                    } else {
                        cb_am.setChecked(true);
                        cb_am.setText(activity.getString(R.string.cancel_anonymous));
                        if (peakPrice == 0)
                            autobid_info.setText(activity.getString(R.string.anony_bid));
                        cb_am.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        iv_info_pic.setBackgroundResource(R.drawable.icon_complain_forbidden);
                    }
                }
            });

            final Button confirm = (Button) abDialog.findChildById(R.id.confirm);
            Button cancle = (Button) abDialog.findChildById(R.id.cancle);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = et_input_hp.getText().toString();
                    if (TextUtils.isEmpty(price.trim())) {
                        ToastUtil.makeText(activity, activity.getString(R.string.input_one_highest_price));
                        return;
                    }
                    // Same floors as a direct bid. With no bids, the top price must be at least
                    // the current price. With bids, it must be at least current plus range, such
                    // as 1300 for 1200 + 100.
                    if (isNotBidder) {
                        BigDecimal floorPrice = newPriceBigDecimal;
                        if (StringUtil.strToBigDecimal(price).compareTo(floorPrice) < 0) {
                            ToastUtil.makeTextError(context, "委托失败，价格过低");
                            return;
                        }
                    } else {
                        BigDecimal floorPrice = newPriceBigDecimal.add(rangeBigDecimal);
                        if (StringUtil.strToBigDecimal(price).compareTo(floorPrice) < 0) {
                            ToastUtil.makeTextError(context, "委托失败，价格过低");
                            return;
                        }
                    }
                    // The dialog closes and the input clears before the server answers. The result
                    // shows as a toast.
                    abDialog.dismiss();
                    int anyony = 0;
                    if (cb_am.isChecked()) {
                        anyony = 1;
                    } else {
                        anyony = 0;
                    }
                    autBid(publishId, price, anyony);
                    et_input_hp.setText("");
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abDialog.dismiss();
                }
            });
        }
        // Refreshed on every show: with no delegated price, the start_bid text and an input hint;
        // otherwise the existing price, such as "您已委托5000元整".
        if (peakPrice == 0) {
            autobid_info.setText(activity.getString(R.string.start_bid));
            et_input_hp.setHint("请输入一个委托价");
        } else {
            et_input_hp.setHint("重新提交委托价");
            autobid_info.setText("您已委托" + peakPrice + "元整");
        }
        abDialog.show();
    }

    private void autBid(String id, final String money, int anyony) {
        // Same route as a direct bid, but with the ceiling sent as peak_price instead of money. It
        // is sent through VolleyBaseHttp.
        final HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(context).getUid());
        map.put("token", UserInfoBean.getUserInfo(context).getToken());
        map.put("id", id);
        map.put("anonyme", anyony + "");
        map.put("peak_price", money);
        map.put("r", "default/picture/bid");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String data) {
                try {
                    Bundle bidResultBundle = ResponseFactory.parseBidResult(data);
                    // On success, the string amount is parsed into peakPrice. A decimal such as
                    // "1300.5" fails parsing and keeps the old value, but the success toast still
                    // shows.
                    if (bidResultBundle.getInt("state") == 1) {
                        try {
                            peakPrice = Integer.valueOf(money);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.makeTextSuccess(context, "委托成功");
                    } else {
                        String string = bidResultBundle.getString("message");
                        ToastUtil.makeText(context, string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown and stops the poller, so no tick or poll callback reaches these
        // views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (auctionTimerRequst != null) {
            auctionTimerRequst.stopAuctionTimerRequst();
        }
    }

    /**
     * Only the label and icon change. infoModel's isFocus, which the focus click reads, is not
     * changed here.
     */
    public void refreshAuctionFocusStart(boolean isFocus) {
        if (isFocus) {
            llInfoAuctionFocusTitle.setText(activity.getString(R.string.clear_guanzhu));
            llInfoAuctionFocusImg.setSelected(true);
        } else {
            llInfoAuctionFocusTitle.setText(activity.getString(R.string.guanzhu));
            llInfoAuctionFocusImg.setSelected(false);
        }
    }

    private void showGuideDialog() {
        // Built once, then shown again as it is. Its pager and dots are set up only on first
        // build.
        if (guideDialog != null) {
            guideDialog.show();
        } else {
            guideDialog = new TalkArtDialog((Activity) context, R.layout.object_desc_page_layout);
            ViewPager ll_vp_navi = (ViewPager) guideDialog.findChildById(R.id.vp_navi);
            LinearLayout navi_viewpage_index = (LinearLayout) guideDialog.findChildById(R.id.navi_viewpage_index);
            // btn_regist must be assigned before initNaviPager, because the page listener writes
            // its text.
            btn_regist = (Button) guideDialog.findChildById(R.id.btn_regist);
            initNaviPager(ll_vp_navi, navi_viewpage_index);
            //什么位置显示
            guideDialog.setParameter(85, 65);
            btn_regist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the guide stores "object_desc" = true and goes back to setAutBid
                    // after verification, so the 5-minute check runs again.
                    guideDialog.dismiss();
                    spUtil.put("object_desc",true);
                    TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            setAutBid();
                        }
                    });
                }
            });
            guideDialog.show();
        }
    }

    public void initNaviPager(ViewPager ll_vp_nimg, final LinearLayout navi_viewpage_index) {
        final ArrayList<View> viewLists = new ArrayList<>();
        // Two pages inflated from one layout: page 0 shows the logo with the navi_info2/navi_page1
        // texts, and page 1 shows a clock on a red circle.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.object_desc_page_view, null);
            ImageView iv_navi_pic = (ImageView) view.findViewById(R.id.iv_navi_pic);
            TextView tv_navi_title = (TextView) view.findViewById(R.id.tv_navi_title);
            TextView tv_navi_desc = (TextView) view.findViewById(R.id.tv_navi_desc);
            if (i == 1) {
                tv_navi_title.setText(activity.getString(R.string.navi_info1));
                tv_navi_desc.setText(activity.getString(R.string.navi_page2));
                iv_navi_pic.setBackgroundResource(R.drawable.shape_round_red);
                iv_navi_pic.setImageResource(R.drawable.clockicon);
            } else if (i == 0) {
                iv_navi_pic.setImageResource(0);
                iv_navi_pic.setBackgroundResource(R.drawable.group_logo);
                tv_navi_title.setText(activity.getString(R.string.navi_info2));
                tv_navi_desc.setText(activity.getString(R.string.navi_page1));
            }
            viewLists.add(view);
        }
        // One dot per page, 5 dp square. setMargins takes raw pixels, so the 10 gaps do not scale
        // with density. Dot 0 starts selected.
        final ImageView imageViews[] = new ImageView[viewLists.size()];
        for (int j = 0; j < viewLists.size(); j++) {
            ImageView mImageView = new ImageView(context);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
            mParams.setMargins(10, 0, 10, 0);
            mImageView.setLayoutParams(mParams);
            imageViews[j] = mImageView;
            if (j == 0) {
                imageViews[j].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
            } else {
                imageViews[j].setBackgroundResource(R.drawable.page_unfocused);
            }
            navi_viewpage_index.addView(imageViews[j]);
        }
        // The adapter adds and removes the prebuilt views instead of inflating them. Identity
        // comparison in isViewFromObject matches each page with its view.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewLists.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewLists.get(position));//删除页卡
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
                container.addView(viewLists.get(position));//添加页卡
                return viewLists.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };
        ll_vp_nimg.setAdapter(pagerAdapter);
        ll_vp_nimg.addOnPageChangeListener(new MyOnPageChangeListener(imageViews));
    }


    /**
     * Keeps the dot views so the selected page's dot can be highlighted and the others reset.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        ImageView[] imageViews;

        public MyOnPageChangeListener(ImageView[] imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Page 0 gets one button text and every other page the second one. btn_regist must already
         * be set, as showGuideDialog does before building the pager.
         */
        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                btn_regist.setText("去看看");
            } else {
                btn_regist.setText("好的，知道了");
            }
            // Each pass sets the selected dot and resets every dot whose index differs, so exactly
            // one dot ends up highlighted.
            for (int i = 0; i < imageViews.length; i++) {
                //当前被选择的page对应的小圆点设置为 R.drawable.image_viewpager_index_pitch
                imageViews[arg0].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
                //其余小圆点设置为 R.drawable.page_unfocused
                if (arg0 != i) {
                    imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private void addbidcard(String type, String id) {
        // Sent only for live auctions: uid, token, item id, type, and the
        // "contest/index/addbidcard" route.
        final HashMap<String, String> maps = new HashMap<>();
        maps.put("uid", UserInfoBean.getUserInfo(context).getUid());
        maps.put("token", UserInfoBean.getUserInfo(context).getToken());
        maps.put("id", id);
        maps.put("type", type);
        maps.put("r", "contest/index/addbidcard");
        VolleyBaseHttp.getInstance().sendPostString(maps, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String data) {

                try {
                    // The response's bidcard field is read. A JSON error is swallowed, and a
                    // failed request does nothing.
                    JSONObject jsonObject = new JSONObject(data);
                    String bidcard = jsonObject.optString("bidcard");
                } catch (JSONException e) {
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

}
