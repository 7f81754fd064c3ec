/*
 * Drives the bidding panel for one item whose auction is still running: it fills the views from a
 * data map, polls for price changes, counts down to the end, and sends direct and delegated bids.
 * setData must run after initView, because it and the poll callback write straight into the
 * inflated views. setData stores the start price, current price and increment, and the bidder
 * flag. It then starts the poll and the countdown. Later poll results update the same fields. The
 * plus, minus and bid handlers and both bid dialogs read those fields to set the lowest allowed
 * price. onDestroy stops the timer and the poll.
 */
package com.galveria.talkart.squareutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BidRecordActivity;
import com.galveria.talkart.adapter.SquareStickViewPagerAdapter;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.videowall.AuctionVideoWallView;
import com.galveria.talkart.dialog.TalkArtDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 竞拍中的拍品。
 */
public class ObjectShowAuctionIng extends ObjectShowItemBase implements OnClickListener {

	/**
	 * 拍品所属者的UID
	 */
	private String publishUid = "";
	/**
	 * Item id sent with every bid request, passed to the video wall and the poller, and used to
	 * open the bid record screen; setData reads it from the "id" key.
	 */
	private String publishId = "";

	/**
	 * 最高价格
	 */
	private int peakPrice = 0;

	private View typeView;
	private ImageView iv_publish_object_auctioning_price_minus;
	private ImageView iv_publish_object_auctioning_price_plus;
	private TextView tv_publish_object_auctioning_startprice_type;
	private TextView tv_publish_object_auctioning_defer_times;
	private TextView tv_publish_object_auctioning_startprice;
	private TextView tv_publish_object_auctioning_size;
	private TextView tv_publish_object_auctioning_endtime;
	private EditText et_tv_publish_object_auctioning_input_price;//用户自己编辑的价格
	private TextView tv_publish_object_auctioning_call_price;
	private ImageView tv_publish_object_auctioning_auto_bid;//委托竞价
	private TextView tv_publish_object_auctioning_price_record;
	private TextView tv_publish_object_auctioning_input_price_hanzi;
	private AuctionVideoWallView ll_auction_videowall;

	/**
	 * Created in initView and shared by bid and autBid for their POST requests, so neither may run
	 * before initView.
	 */
	private VolleyBaseHttp volleyBaseHttp;

	private TextView tv_price_desc_start_price;//起拍价
	private TextView tv_price_desc_plus_range;//卖家加价幅度
	private TextView tv_price_desc_fidelity;//实物描述真实度描述
	private TextView tv_price_desc_delay;//卖家延时规则
	private TextView tv_price_logistics;//物流信息

	/**
	 * Remaining time in seconds from setData's "end" key or the latest poll; the countdown ticks
	 * do not change it, so setAutBid sees the last received value.
	 */
	private long endTime = 0;
	/**
	 * bidDialog and bid_info are built on the first showBidDialog call and reused afterwards, so
	 * only the message text is refreshed later.
	 */
	TalkArtDialog bidDialog;
	TextView bid_info;
	TalkArtDialog guideDialog;
	TalkArtDialog abDialog;
	Button btn_regist;
	ImageView animInfo;
	private TextView autobid_info;

	/**
	 * Built once by showOrderDialog; its text is reset on each show from peakPrice.
	 */
	TalkartAlertDialog stopOrderDialog;
	/**
	 * Single running end-of-auction timer; every path that starts a new one cancels this one first
	 * so ticks from two timers never overlap.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Raw starting price string from setData; the poll callback compares incoming prices with it
	 * to tell whether nobody has bid yet.
	 */
	String startPrice = "";
	AuctionIngFinishListen auctionIngFinishListen;
	/**
	 * Poller created in the constructor; setData gives it the item id and starts it, and the
	 * countdown's finish and onDestroy stop it.
	 */
	private AuctionTimerRequst auctionTimerRequst;
	/**
	 * Written only by the poll callback, by comparing the latest bidder's uid with the logged-in
	 * user; bid() does not set it, so after a successful bid it stays as it was until the next
	 * poll.
	 */
	boolean isMeLead = false;//是否是最新出价者
	/**
	 * True while nobody has bid. It decides whether the lowest allowed price is the current price
	 * itself or the current price plus the increment, and which label and default input
	 * setAuctionPrice shows.
	 */
	private boolean isNotBidder = true;//不是出价者
	/**
	 * End time from a poll that reported a bid; onFinish restarts the countdown from it once and
	 * then clears it to 0.
	 */
	long newEndTime = 0;
	/**
	 * Last start and current prices passed to setAuctionPrice; mNewPrice lets it skip repeated
	 * polls that carry the same price.
	 */
	private String mStartPrice, mNewPrice;
	private BigDecimal newPriceBigDecimal;//当前价
	/**
	 * Bid increment parsed from the "range" key; it must be set before any path that adds it to
	 * the current price.
	 */
	private BigDecimal rangeBigDecimal;
	private int mDeferTimes = 0;//延时0次为起拍
	private ImageView iv_info_pic;
	private EditText et_input_hp;
	private CheckBox cb_am;
	private ImageView iv_back;

	/**
	 * Five minutes in seconds (300); setAutBid refuses delegated bidding when endTime is below
	 * this.
	 */
	int stopOrderTime = 5 * 60;//停止委托时间5分钟

	/**
	 * Wires the poll callback before any view exists, so a result must not arrive before initView
	 * has inflated the views it writes to.
	 */
	public ObjectShowAuctionIng(Activity context) {
		super(context);
		auctionTimerRequst = new AuctionTimerRequst();
		auctionTimerRequst.setAuctionTimerListen(new AuctionTimerRequst.AuctionTimerListen() {
			@Override
			public void auctionTimerListenSucceed(final String newUserId, final String newPrice, final Long end, final ArrayList<Map<String, String>> arrayList, int defer_times) {
				// Poll results arrive off the main thread, so all view and field updates are
				// posted to the UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Refreshes the bidder wall with the list from this poll before any price
						// logic, so it is updated even when the price has not moved.
						ll_auction_videowall.setData(arrayList, "auctioning", publishUid, publishId);
						endTime = end;
						mDeferTimes = defer_times;
						//判断当前价是不是起拍价,如果是起拍价就不显示最高价
						if ((TextUtils.isEmpty(newPrice) || "0".equals(newPrice) || newPrice.equals(startPrice)) && arrayList.size() == 0) {
							// No bid yet: the reported price is empty, "0" or the start price, and
							// the bidder list is empty. Because mNewPrice is passed back
							// unchanged, setAuctionPrice returns early whenever a price is already
							// stored.
							isMeLead = false;
							//当前价显示为起拍价，设置起拍价
							isNotBidder = true;
							setAuctionPrice(mStartPrice, mNewPrice);
						} else {
							// On the first poll that reports a bid, the label and input switch
							// before setAuctionPrice runs, using the previous newPriceBigDecimal
							// plus the increment; setAuctionPrice then replaces the input again if
							// the price changed.
							if (isNotBidder) {
								tv_publish_object_auctioning_startprice_type.setText("当前价：");
								String startPriceStr = newPriceBigDecimal.add(rangeBigDecimal).intValue() + "";
								et_tv_publish_object_auctioning_input_price.setText(startPriceStr);
							}
							isNotBidder = false;
							// Stored so that when the countdown reaches zero it restarts from this
							// value instead of ending the auction.
							newEndTime = end;
							mDeferTimes = defer_times;
							// Updates the current price; for example, a new price of 1000 with an
							// increment of 100 puts 1100 in the input. Then isMeLead is set by
							// comparing the poll's bidder uid with the logged-in uid.
							setAuctionPrice(mStartPrice, newPrice);
							//判断我是不是出价者
							if (newUserId.equals(UserInfoBean.getUserInfo(context).getUid())) {
								isMeLead = true;
							} else {
								isMeLead = false;
							}
						}
					}
				});

			}

			// Poll failures are ignored; the panel keeps showing the last received state.
			@Override
			public void auctionTimerListenFail(String disjunctor) {

			}
		});
	}

	/**
	 * Inflates the panel, binds every view and click handler, and must run before setData and
	 * before any poll result.
	 */
	@Override
	public View initView() {
		volleyBaseHttp = new VolleyBaseHttp();
		typeView = inflater.inflate(R.layout.publish_object_auctioning, null);
		ll_auction_videowall = (AuctionVideoWallView) typeView.findViewById(R.id.ll_auction_videowall);

		// A tap on the bidder wall opens the bid record screen, the same as the record link.
		ll_auction_videowall.setOnClickListener(this);
		tv_publish_object_auctioning_defer_times = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_defer_times);
		tv_publish_object_auctioning_startprice_type = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_startprice_type);
		tv_publish_object_auctioning_startprice = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_startprice);
		tv_publish_object_auctioning_size = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_size);
		tv_publish_object_auctioning_endtime = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_endtime);
		iv_publish_object_auctioning_price_minus = (ImageView) typeView.findViewById(R.id.iv_publish_object_auctioning_price_minus);
		iv_publish_object_auctioning_price_minus.setOnClickListener(this);
		et_tv_publish_object_auctioning_input_price = (EditText) typeView.findViewById(R.id.et_tv_publish_object_auctioning_input_price);
		tv_publish_object_auctioning_input_price_hanzi = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_input_price_hanzi);
		iv_publish_object_auctioning_price_plus = (ImageView) typeView.findViewById(R.id.iv_publish_object_auctioning_price_plus);
		iv_publish_object_auctioning_price_plus.setOnClickListener(this);
		tv_publish_object_auctioning_call_price = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_call_price);
		tv_publish_object_auctioning_call_price.setOnClickListener(this);
		tv_publish_object_auctioning_auto_bid = (ImageView) typeView.findViewById(R.id.tv_publish_object_auctioning_auto_bid);
		tv_publish_object_auctioning_auto_bid.setOnClickListener(this);
		tv_publish_object_auctioning_price_record = (TextView) typeView.findViewById(R.id.tv_publish_object_auctioning_price_record);
		tv_publish_object_auctioning_price_record.setOnClickListener(this);
		tv_price_desc_start_price = (TextView) typeView.findViewById(R.id.tv_price_desc_start_price);
		tv_price_desc_plus_range = (TextView) typeView.findViewById(R.id.tv_price_desc_plus_range);
		tv_price_desc_fidelity = (TextView) typeView.findViewById(R.id.tv_price_desc_fidelity);
		tv_price_desc_delay = (TextView) typeView.findViewById(R.id.tv_price_desc_delay);
		tv_price_logistics = (TextView) typeView.findViewById(R.id.tv_price_logistics);

		// Each edit of the bid field re-renders the amount in Chinese numerals beneath it; input
		// that StringUtil cannot convert shows a toast instead.
		et_tv_publish_object_auctioning_input_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String priceStr = s.toString();
				try {
					tv_publish_object_auctioning_input_price_hanzi.setText(StringUtil.transferPriceToHanzi(priceStr));
				} catch (Exception e) {
					ToastUtil.makeText(context, "请输入正确的出价");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Preferences holding the "object_desc" flag, which records whether the delegated-bid
		// guide has been seen.
		spUtil = SharedPreferenceUtil.init(context, "login_sp", 32768);
		animInfo = (ImageView) typeView.findViewById(R.id.animInfo);
		return typeView;
	}

	@Override
	public void onClick(View v) {
		// Every bid action below first rejects the item's own publisher and users whose
		// getMilliseconds() is above 5; the latter only get an "is_forbidden" broadcast.
		switch (v.getId()) {
			// Delegated bid: the first use shows the guide, whose button sets the flag and
			// continues to the same verification and setAutBid path.
			case R.id.tv_publish_object_auctioning_auto_bid:
				//自己发布的拍品不能出价
				if (UserInfoBean.getUserInfo(context).getUid().equals(publishUid)) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.oneself_publish_isnobidden));
					return;
				}
				if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
					context.sendBroadcast(new Intent("is_forbidden"));
					return;
				}
				//判断有没有查看过介绍，如果没有查看,先显示引导动效
				if (!spUtil.getBoolean("object_desc")) {
					showGuideDialog();
					return;
				} else {//已经查看过了
					TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
						@Override
						public void verficationCallback() {
							setAutBid();
						}
					});
				}
				break;
			// Lowers the input by one increment without going below the allowed floor.
			case R.id.iv_publish_object_auctioning_price_minus://减价
				auctionPriceMinus();
				break;
			case R.id.iv_publish_object_auctioning_price_plus://加价
				// Raises the input by one increment and moves the cursor to the end. For example,
				// 1100 with an increment of 100 becomes 1200; any fraction is dropped by intValue.
				et_tv_publish_object_auctioning_input_price.requestFocus();
				if (et_tv_publish_object_auctioning_input_price.getText().toString().length() > 0) {
					String newPrice = StringUtil.strToBigDecimal(et_tv_publish_object_auctioning_input_price.getText().toString()).add(rangeBigDecimal).intValue() + "";
					et_tv_publish_object_auctioning_input_price.setText(newPrice);
					et_tv_publish_object_auctioning_input_price.setSelection(newPrice.length());
				} else {
					// An empty field is filled with the current price plus the increment, as a
					// first press.
					et_tv_publish_object_auctioning_input_price.setText((rangeBigDecimal.intValue() + newPriceBigDecimal.intValue()) + "");
				}
				break;
			// Direct bid: blocked when this user already leads, when the field is empty, or when
			// the amount is under the floor; otherwise verification runs and a confirm dialog
			// opens.
			case R.id.tv_publish_object_auctioning_call_price://马上出价
				if (UserInfoBean.getUserInfo(context).getUid().equals(publishUid)) {
					ToastUtil.makeText(context, getStringById(R.string.oneself_publish_isnobidden));
					return;
				}
				if (UserInfoBean.getUserInfo(context).getMilliseconds() > 5) {
					context.sendBroadcast(new Intent("is_forbidden"));
					return;
				}
				//判断如果我是最新出价者就不能再出价
				{
					if (isMeLead) {
						ToastUtil.makeText(context, getStringById(R.string.you_have_lead_and_neednot_addprice));
						return;
					}
				}

				//判断当前出价是否满足最低加价幅度
				if (TextUtils.isEmpty(et_tv_publish_object_auctioning_input_price.getText().toString().trim())) {

					ToastUtil.makeText(context, getStringById(R.string.input_your_price));
					return;
				}

				// The floor is the current price plus the increment once someone has bid, and the
				// current price itself before that. For example, at 1000 with an increment of 100
				// and an existing bid, an entry of 1050 is reset to 1100 and a toast names 1100.
				if (!isNotBidder) {
					//出价者
					BigDecimal startPrice = StringUtil.strToBigDecimal(et_tv_publish_object_auctioning_input_price.getText().toString());
					if (startPrice == null) {
						return;
					}
					if (startPrice.compareTo(newPriceBigDecimal.add(rangeBigDecimal)) < 0) {
						et_tv_publish_object_auctioning_input_price.setText((newPriceBigDecimal.add(rangeBigDecimal).intValue()) + "");
						ToastUtil.makeText(context, getStringById(R.string.your_price_must_bigger) + (newPriceBigDecimal.add(rangeBigDecimal).intValue()));
						return;
					}
				} else {//未出价
					BigDecimal startPrice = StringUtil.strToBigDecimal(et_tv_publish_object_auctioning_input_price.getText().toString());
					if (startPrice == null) {
						return;
					}
					if (startPrice.compareTo(newPriceBigDecimal) < 0) {
						et_tv_publish_object_auctioning_input_price.setText((newPriceBigDecimal.intValue()) + "");
						ToastUtil.makeText(context, getStringById(R.string.your_price_must_bigger) + (newPriceBigDecimal.intValue()));
						return;
					}
				}

				// The message shows the field text at the moment of the click, but the dialog's
				// buttons read the field again when pressed.
				final String bidinfo = "您当前的出价为 " + et_tv_publish_object_auctioning_input_price.getText().toString() + " 元整";
				TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
					@Override
					public void verficationCallback() {
						showBidDialog(bidinfo);
					}
				});

				break;
			// Opens the bid record screen after verification, and only when an item id is known.
			case R.id.tv_publish_object_auctioning_price_record:
			case R.id.ll_auction_videowall:
				TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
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
		}
	}

	/**
	 * 减价
	 */
	private void auctionPriceMinus() {
		//判断当前价格是否可以减小
		String priceStr = et_tv_publish_object_auctioning_input_price.getText().toString();
		// Empty input is left alone. The check tests the price after one decrement against the
		// floor, the same floor the bid button uses. For example, with bids at 1000 and an
		// increment of 100, 1250 becomes 1150, while 1150 would drop to 1050, so it is reset to
		// 1100.
		if (priceStr.length() > 0) {
			BigDecimal price;
			price = StringUtil.strToBigDecimal(et_tv_publish_object_auctioning_input_price.getText().toString());
			String s;
			//isNotBidder 判断用户是不是出价者
			if (isNotBidder) {
				if ((price.subtract(rangeBigDecimal)).compareTo(newPriceBigDecimal) < 0) {
					et_tv_publish_object_auctioning_input_price.setText(newPriceBigDecimal.intValue() + "");
					et_tv_publish_object_auctioning_input_price.setSelection((newPriceBigDecimal.intValue() + "").length());
					ToastUtil.makeText(context, getStringById(R.string.bidden_price_info));
					return;
				}
			} else {
				if ((price.subtract(rangeBigDecimal)).compareTo(newPriceBigDecimal.add(rangeBigDecimal)) < 0) {
					et_tv_publish_object_auctioning_input_price.setText(newPriceBigDecimal.add(rangeBigDecimal).intValue() + "");
					et_tv_publish_object_auctioning_input_price.setSelection((newPriceBigDecimal.add(rangeBigDecimal).intValue() + "").length());
					ToastUtil.makeText(context, getStringById(R.string.your_price_must_bigger) + (newPriceBigDecimal.add(rangeBigDecimal).intValue()));
					return;
				}
			}
			// The result keeps the BigDecimal's own text, so the scale of the input is kept rather
			// than truncated as in the plus path.
			s = String.valueOf(price.subtract(rangeBigDecimal));
			et_tv_publish_object_auctioning_input_price.setText(s);
			if (s != null) {
				et_tv_publish_object_auctioning_input_price.setSelection(s.length());
			}
		}
	}

	@Override
	public void setData(Map<String, Object> data) {

		// Fills the panel from one item map and then starts the poll and countdown. Values are
		// read with casts to String, so keys are expected to hold strings or be absent.
		publishUid = (String) data.get("user_id");
		publishId = (String) data.get("id");
		//初始化出价者
		List bidderList = (List) data.get("bidder_list");
		String disjunctor = (String) data.get("disjunctor");
		// The wall gets its extra value and the initial bidder list before any price handling, so
		// it is filled even if the price data turns out incomplete.
		ll_auction_videowall.setDisjunctor(disjunctor);
		ll_auction_videowall.setData(bidderList, "auctioning", publishUid, publishId);
		String s1 = (String) data.get("size1");
		String s2 = (String) data.get("size2");
		String s3 = (String) data.get("size3");
		// The size line needs both of the first two dimensions; the third is optional. For
		// example, 30, 40 and 5 show "30 x 40 x 5cm", and without the third "30 x 40cm".
		if ((TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2))) {
			tv_publish_object_auctioning_size.setText("");
			tv_publish_object_auctioning_size.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(s3)) {
				tv_publish_object_auctioning_size.setText(s1 + " x " + s2 + " x " + s3 + "cm");
			} else {
				tv_publish_object_auctioning_size.setText(s1 + " x " + s2 + "cm");
			}
			tv_publish_object_auctioning_size.setVisibility(View.VISIBLE);
		}
		String maxPrice = (String) data.get("peak_price");
		try {
			// peakPrice holds the user's delegated maximum; 0 means none, and a value that is
			// missing or not an integer leaves the previous value in place.
			peakPrice = Integer.valueOf(maxPrice);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		String startPrice = (String) data.get("starting_price");
		// The descriptive row shows the start price and increment exactly as received; an empty
		// increment leaves the old text.
		tv_price_desc_start_price.setText(startPrice);
		String plusRange = (String) data.get("range");
		if (!TextUtils.isEmpty(plusRange)) {
			tv_price_desc_plus_range.setText(plusRange);
		}
		String fidelity = (String) data.get("fidelity");

		if (!TextUtils.isEmpty(fidelity)) {
			// Codes "0" to "3" map to four fidelity texts; no value uses the first text, and any
			// other code leaves the view unchanged.
			if (fidelity.equals("0")) {
				tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity1));
			} else if (fidelity.equals("1")) {
				tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity2));
			} else if (fidelity.equals("2")) {
				tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity3));
			} else if (fidelity.equals("3")) {
				tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity4));
			}
		} else {
			tv_price_desc_fidelity.setText(context.getResources().getString(R.string.fidelity1));
		}
		try {
			// Types "10" and "11" show "--" for fidelity; a missing type throws a
			// NullPointerException, which is swallowed, leaving the fidelity text set above.
			String type = (String) data.get("type");
			if (type.equals("10") || type.equals("11")) {
				tv_price_desc_fidelity.setText("--");
			}

		} catch (Exception e) {

		}

		// A freight of "0" shows free shipping; any other value is shown as is; no value shows
		// "--".
		String logistics = (String) data.get("freight");
		if (logistics != null && !TextUtils.isEmpty(logistics)) {
			if (logistics.equals("0")) {
				tv_price_logistics.setText("包邮");
			} else {
				tv_price_logistics.setText(logistics);
			}
		} else {
			tv_price_logistics.setText("--");
		}
		tv_price_desc_delay.setText(context.getResources().getString(R.string.price_wave));
		try {
			// Extension count; when it cannot be read, the previous value is kept, and 0 hides the
			// label.
			mDeferTimes = Integer.valueOf(data.get("defer_times").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDeferTimes == 0) {
			tv_publish_object_auctioning_defer_times.setVisibility(View.INVISIBLE);
		} else {
			tv_publish_object_auctioning_defer_times.setVisibility(View.VISIBLE);
			tv_publish_object_auctioning_defer_times.setText("第" + mDeferTimes + "次延时");
		}

		String bidder = "0";
		String new_price = null;
		String range = null;

		// Any missing price key throws at toString and leaves that value and the ones after it
		// null; the check below then ends setData before the poll and countdown start.
		try {
			this.startPrice = data.get("starting_price").toString();
			new_price = data.get("new_price").toString();
			range = data.get("range").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			bidder = data.get("bidder").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(this.startPrice) || TextUtils.isEmpty(new_price) || TextUtils.isEmpty(range) || TextUtils.isEmpty(bidder)) {
			//数据有误，直接返回
			return;
		}
		// The bidder flag must be set before setAuctionPrice, which picks the label and default
		// input from it.
		if ("0".equals(bidder)) {
			isNotBidder = true;
		} else {
			isNotBidder = false;
		}
		// The increment must be parsed before setAuctionPrice, whose bidder branch adds it to the
		// current price.
		rangeBigDecimal = StringUtil.strToBigDecimal(range);
		setAuctionPrice(this.startPrice, new_price);

		//判断是不是我发布的拍品
		String isMePublish = "";
		// "1" tells the poller the viewer published this item; otherwise an empty string is sent.
		if (publishUid.equals(UserInfoBean.getUserInfo(context).getUid())) {
			isMePublish = "1";
		}
		auctionTimerRequst.setPublishId(publishId, isMePublish);
		auctionTimerRequst.startAuctionTimerRequst();

		String end = (String) data.get("end");
		Long endTime = 0L;
		try {
			// An unparsable end leaves both the local value and the field at their old values; a
			// local value of 0 makes startCountDown return without a timer.
			endTime = Long.valueOf(end);
			this.endTime = endTime;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Any timer from a previous setData is cancelled before a new one starts.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		startCountDown(endTime);
	}

	/**
	 * 判断是否有最新数据
	 */
	private void setAuctionPrice(String start_price, String new_price) {
		// A repeated non-empty price returns at once, so a poll with an unchanged price does not
		// overwrite what the user typed in the bid field.
		if (!TextUtils.isEmpty(mNewPrice) && mNewPrice.equals(new_price)) {
			return;
		}
		mNewPrice = new_price;
		newPriceBigDecimal = StringUtil.strToBigDecimal(mNewPrice);
		mStartPrice = start_price;
		// Before any bid the input starts at the start price; after bids it starts at the current
		// price plus the increment, the lowest acceptable amount.
		if (isNotBidder) {
			tv_publish_object_auctioning_startprice_type.setText("起拍价：");
			et_tv_publish_object_auctioning_input_price.setText(start_price);
		} else {
			tv_publish_object_auctioning_startprice_type.setText("当前价：");
			String startPriceStr = (newPriceBigDecimal.add(rangeBigDecimal).intValue()) + "";
			et_tv_publish_object_auctioning_input_price.setText(startPriceStr);
		}
		// The price row shows the raw new price string, which before any bid is normally the start
		// price.
		tv_publish_object_auctioning_startprice.setText(new_price);
	}

	private void showBidDialog(String bidinfo) {
		// Reuses the dialog after the first call. Its two stages are a normal confirm with an
		// anonymous option, and an anonymous confirm shown with the b_bid button.
		if (null != bidDialog) {
			bid_info.setText(bidinfo);
			bidDialog.show();
		} else {
			bidDialog = new TalkArtDialog(context, R.layout.dialog_bid);
			bid_info = (TextView) bidDialog.assitantView.findViewById(R.id.bid_info);
			Button confirm = (Button) bidDialog.assitantView.findViewById(R.id.confirm);
			final Button b_bid = (Button) bidDialog.assitantView.findViewById(R.id.b_bid);
			final Button anonymous = (Button) bidDialog.assitantView.findViewById(R.id.anonymous);
			bidDialog.setParameter(75, 0);
			// Normal bid, anonymous flag 0; the amount is the field's value truncated to an
			// integer.
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bid(publishId, StringUtil.strToBigDecimal(et_tv_publish_object_auctioning_input_price.getText().toString()).intValue() + "", 0);
					bidDialog.dismiss();
				}
			});

			// Switches to the anonymous stage: the text names the 20-coin cost, and only the
			// anonymous confirm button stays visible.
			anonymous.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String money = "您当前的出价为 " + et_tv_publish_object_auctioning_input_price.getText().toString() + " 元整，是否进行匿名出价？\n (本次匿名出价需消耗您20画币)";
					bid_info.setText(money);
					confirm.setVisibility(View.GONE);
					anonymous.setVisibility(View.GONE);
					b_bid.setVisibility(View.VISIBLE);
				}
			});
			// Anonymous bid with flag 1, using the field's current amount.
			b_bid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bid(publishId, StringUtil.strToBigDecimal(et_tv_publish_object_auctioning_input_price.getText().toString()).intValue() + "", 1);
					bidDialog.dismiss();
				}
			});
			// In the anonymous stage this returns to the normal stage; otherwise it closes. The
			// message is reset to the confirm text either way.
			bidDialog.assitantView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//恢复普通出价的确认内容，匿名出价界面下返回，否则关闭
					String confirmMoney = getStringById(R.string.confirm_bidden)
							+ et_tv_publish_object_auctioning_input_price.getText().toString() + "元";
					bid_info.setText(confirmMoney);

					if (b_bid.getVisibility() == View.VISIBLE) {
						confirm.setVisibility(View.VISIBLE);
						anonymous.setVisibility(View.VISIBLE);
						b_bid.setVisibility(View.GONE);
					} else {
						bidDialog.dismiss();
					}
				}
			});
			bid_info.setText(bidinfo);
			bidDialog.show();
		}
	}

	/**
	 * 开始结拍倒计时
	 */
	private void startCountDown(Long endTime) {
		// Takes the remaining time in seconds. A value of 0 means no timer is started, so the
		// auction never reaches onFinish from here.
		if (endTime == 0) {
			return;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		// The extension label is refreshed here too, because a restart from newEndTime follows a
		// poll that may have changed mDeferTimes.
		if (mDeferTimes == 0) {
			tv_publish_object_auctioning_defer_times.setVisibility(View.INVISIBLE);
		} else {
			tv_publish_object_auctioning_defer_times.setVisibility(View.VISIBLE);
			tv_publish_object_auctioning_defer_times.setText("第" + mDeferTimes + "次延时");
		}

		// Counts the given seconds down in milliseconds, ticking once a second.
		countDownTimer = new CountDownTimer(endTime * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// For each unit word (days, hour, minute, seconds) found in the formatted text,
				// the single character at its first occurrence is drawn at 11dip in gray; the
				// span's own color is replaced by updateDrawState.
				final String endtime = StringUtil.millisToString(millisUntilFinished);
				SpannableString spanContent = new SpannableString(endtime);
				if (endtime.contains(context.getResources().getString(R.string.days))) {
					spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.renmingbi)) {
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setTextSize(DensityUtils.dip2px(context, 11));
							ds.setColor(context.getResources().getColor(R.color.shuohua_gray_1));
						}
					}, endtime.indexOf(context.getResources().getString(R.string.days)), endtime.indexOf(context.getResources().getString(R.string.days)) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				if (endtime.contains(context.getResources().getString(R.string.hour))) {
					spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.renmingbi)) {
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setTextSize(DensityUtils.dip2px(context, 11));
							ds.setColor(context.getResources().getColor(R.color.shuohua_gray_1));
						}
					}, endtime.indexOf(context.getResources().getString(R.string.hour)), endtime.indexOf(context.getResources().getString(R.string.hour)) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				if (endtime.contains(context.getResources().getString(R.string.minute))) {
					spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.renmingbi)) {
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setTextSize(DensityUtils.dip2px(context, 11));
							ds.setColor(context.getResources().getColor(R.color.shuohua_gray_1));
						}
					}, endtime.indexOf(context.getResources().getString(R.string.minute)), endtime.indexOf(context.getResources().getString(R.string.minute)) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				if (endtime.contains(context.getResources().getString(R.string.seconds))) {
					spanContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.renmingbi)) {
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setTextSize(DensityUtils.dip2px(context, 11));
							ds.setColor(context.getResources().getColor(R.color.shuohua_gray_1));
						}
					}, endtime.indexOf(context.getResources().getString(R.string.seconds)), endtime.indexOf(context.getResources().getString(R.string.seconds)) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv_publish_object_auctioning_endtime.setText(spanContent);
			}

			@Override
			public void onFinish() {
				// A positive end time received from polling means the auction was extended, so
				// counting starts again from it, and it is used only once. Only without one is
				// polling stopped and the finish listener told.
				if (newEndTime > 0) {
					long nextEndTime = newEndTime;
					newEndTime = 0;
					startCountDown(nextEndTime);
				} else {
					ToastUtil.makeText(context, context.getResources().getString(R.string.auction_has_end));
					auctionTimerRequst.stopAuctionTimerRequst();
					if (auctionIngFinishListen != null) {
						auctionIngFinishListen.auctionIngFinishListen();
					}
				}
			}
		}.start();
	}

	private void showGuideDialog() {
		// The guide is built once; later calls only show it again.
		if (guideDialog != null) {
			guideDialog.show();
		} else {
			guideDialog = new TalkArtDialog(context, R.layout.object_desc_page_layout);
			ViewPager vp_navi = (ViewPager) guideDialog.findChildById(R.id.vp_navi);
			LinearLayout navi_viewpage_index = (LinearLayout) guideDialog.findChildById(R.id.navi_viewpage_index);
			// Kept in a field so MyOnPageChangeListener can relabel the button as pages change.
			btn_regist = (Button) guideDialog.findChildById(R.id.btn_regist);
			initNaviPager(vp_navi, navi_viewpage_index);
			guideDialog.setParameter(85, 65);
			btn_regist.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					guideDialog.dismiss();
					// Records that the guide was seen, so later delegated-bid taps skip it, then
					// continues into verification and setAutBid.
					spUtil.put("object_desc", true);
					TalkartVerificationUtil.getInstance().verification(context, new TalkartVerificationUtil.VerificationCallback() {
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

	/**
	 * 设置委托竞价
	 */
	public void setAutBid() {

		// Below 300 seconds of the last received remaining time, only a notice is shown instead of
		// the delegated-bid form.
		if (endTime < stopOrderTime) {
			//不允许委托竞价
			showOrderDialog();
		} else {
			showAutBidDialog();
		}

	}

	/**
	 * 不允许委托竞价提示
	 */
	private void showOrderDialog() {
		if (stopOrderDialog == null) {
			stopOrderDialog = new TalkartAlertDialog(context);
			TalkartAlertButton button = new TalkartAlertButton();
			button.setText("我知道了~");
			button.setTextColor(R.color.title_bg);
			stopOrderDialog.setButtons(button);
			stopOrderDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
				@Override
				public void onAlertDialogClick(int index) {
					stopOrderDialog.dismiss();
				}
			});
		}
		// The notice also states the user's existing delegated price when peakPrice is not 0.
		if (peakPrice == 0) {
			stopOrderDialog.setContent("最后5分钟内不允许委托出价哦！^_^");
		} else {
			stopOrderDialog.setContent("最后5分钟内不允许委托出价哦！^_^ \n 您已有委托价：" + peakPrice + "元整");
		}

		stopOrderDialog.show();
	}

	/**
	 * 自动委托竞价
	 */
	private void showAutBidDialog() {
		// The form is built once. Its hint and info text are refreshed on every show from
		// peakPrice, after a submit that succeeded and updated it.
		if (abDialog == null) {
			abDialog = new TalkArtDialog(context, R.layout.dialog_auto_bid);
			abDialog.setParameter(88, 40);

			iv_info_pic = (ImageView) abDialog.findChildById(R.id.iv_info_pic);
			et_input_hp = (EditText) abDialog.findChildById(R.id.et_input_hp);
			iv_back = (ImageView) abDialog.findChildById(R.id.iv_back);
			cb_am = (CheckBox) abDialog.findChildById(R.id.cb_am);
			autobid_info = (TextView) abDialog.findChildById(R.id.autobid_info);

			// Going back closes the form and reopens the guide.
			iv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					abDialog.dismiss();
					showGuideDialog();
				}
			});
			LinearLayout ll_am = (LinearLayout) abDialog.assitantView.findViewById(R.id.ll_am);
			// The whole row toggles the checkbox by hand and swaps its label, color and icon; the
			// info text changes only when no delegated price exists, so an existing price message
			// is kept.
			ll_am.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cb_am.isChecked()) {
						cb_am.setChecked(false);
						cb_am.setTextColor(getColoById(R.color.black));
						cb_am.setText(getStringById(R.string.Anonymous));
						if (peakPrice == 0) {
							autobid_info.setText(getStringById(R.string.start_bid));
						}
						iv_info_pic.setBackgroundResource(R.drawable.icon_complain_smile);
					} else {
						cb_am.setChecked(true);
						cb_am.setText(context.getResources().getString(R.string.cancel_anonymous));
						if (peakPrice == 0) {
							autobid_info.setText(context.getResources().getString(R.string.anony_bid));
						}
						cb_am.setTextColor(getColoById(R.color.white));
						iv_info_pic.setBackgroundResource(R.drawable.icon_complain_forbidden);
					}
				}
			});
			Button confirm = (Button) abDialog.findChildById(R.id.confirm);
			Button cancle = (Button) abDialog.findChildById(R.id.cancle);

			confirm.setOnClickListener(new OnClickListener() {
				@Override
				//提交委托价
				public void onClick(View v) {
					// The floor is the same as for a direct bid: the current price with no bids,
					// or the current price plus the increment after bids.
					String mAutBidPrice = et_input_hp.getText().toString();

					if (TextUtils.isEmpty(mAutBidPrice.trim())) {
						ToastUtil.makeText(context, getStringById(R.string.input_one_highest_price));
						return;
					}

					if (isNotBidder) {
						BigDecimal lowerPrice = newPriceBigDecimal;
						if (StringUtil.strToBigDecimal(mAutBidPrice).compareTo(lowerPrice) < 0) {
							ToastUtil.makeTextError(context, "委托失败，价格过低");
							return;
						}
					} else {//已有出价
						BigDecimal lowerPrice = newPriceBigDecimal.add(rangeBigDecimal);
						if (StringUtil.strToBigDecimal(mAutBidPrice).compareTo(lowerPrice) < 0) {
							ToastUtil.makeTextError(context, "委托失败，价格过低");
							return;
						}
					}

					// The form closes and the field is cleared as soon as the request is sent,
					// before its result is known.
					abDialog.dismiss();
					int anonymity = 0;
					if (cb_am.isChecked()) {
						anonymity = 1;
					}
					autBid(publishId, mAutBidPrice, anonymity);
					et_input_hp.setText("");
				}
			});
			cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					abDialog.dismiss();
				}
			});
		}

		if (peakPrice == 0) {
			autobid_info.setText(context.getResources().getString(R.string.start_bid));
			et_input_hp.setHint("请输入一个委托价");
		} else {
			et_input_hp.setHint("重新提交委托价");
			autobid_info.setText("您已委托" + peakPrice + "元整");
		}

		abDialog.show();
	}

	private void autBid(String publishId, String mAutBidPrice, int anonyme) {
		// Sends the delegated maximum as "peak_price" to the same route as a direct bid, which
		// sends "money" instead.
		HashMap<String, String> param = new HashMap<>();
		param.put("uid", UserInfoBean.getUserInfo(context).getUid());
		param.put("token", UserInfoBean.getUserInfo(context).getToken());
		param.put("id", publishId);
		param.put("anonyme", anonyme + "");
		param.put("peak_price", mAutBidPrice);
		param.put("r", "default/picture/bid");
		volleyBaseHttp.sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String retdata) {
				Bundle resultBundle = null;
				try {
					// A state of 1 means accepted; any other state shows the server's message as a
					// toast.
					resultBundle = ResponseFactory.parseBidResult(retdata);
					int state = resultBundle.getInt("state");
					if (state == 1) {
						try {
							// peakPrice changes only after the server accepts; a non-integer
							// amount leaves the old value even then.
							peakPrice = Integer.valueOf(mAutBidPrice);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						ToastUtil.makeTextSuccess(context, "委托成功");
					} else {
						String msg = resultBundle.getString("message");
						ToastUtil.makeText(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored without any message.
			@Override
			public void requestFailure() {

			}
		});
	}

	/**
	 * Callback type that takes a success flag and returns a boolean.
	 */
	public static interface AuctionChangeListent {
		boolean auctionChangeListent(boolean isSuccess);
	}

	private void bid(String publishId, String money, int anonymous) {
		// Posts a direct bid with the given integer amount and anonymous flag; the response is
		// parsed the same way as in autBid.
		HashMap<String, String> param = new HashMap<>();
		param.put("uid", UserInfoBean.getUserInfo(context).getUid());
		param.put("token", UserInfoBean.getUserInfo(context).getToken());
		param.put("id", publishId);
		param.put("money", money);
		param.put("anonyme", anonymous + "");
		param.put("r", "default/picture/bid");
		volleyBaseHttp.sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String retdata) {
				Bundle resultBundle = null;
				try {
					resultBundle = ResponseFactory.parseBidResult(retdata);
					int state = resultBundle.getInt("state");
					if (state == 1) {
						// After an accepted bid the panel treats the item as bid on and moves the
						// input to the current price plus the increment; the displayed price
						// itself waits for the next poll.
						isNotBidder = false;
						ToastUtil.makeTextSuccess(context, getStringById(R.string.bidden_success));
						tv_publish_object_auctioning_startprice_type.setText("当前价：");
						String startPriceStr = (newPriceBigDecimal.add(rangeBigDecimal).intValue()) + "";
						et_tv_publish_object_auctioning_input_price.setText(startPriceStr);
					} else {
						String msg = resultBundle.getString("message");
						ToastUtil.makeText(context, msg);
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

	/**
	 * True once a bid is known, from setData's bidder value, a poll, or this user's accepted bid.
	 */
	public boolean getIsBidder() {
		return !isNotBidder;
	}

	public void initNaviPager(ViewPager vp_navi, LinearLayout navi_viewpage_index) {
		// Builds the two guide pages and one indicator dot per page, then links the pager to the
		// dots.
		ArrayList<View> listViews = new ArrayList<View>();
		for (int i = 0; i < 2; i++) {
			View view = inflater.inflate(R.layout.object_desc_page_view, null);

			ImageView iv_navi_pic = (ImageView) view.findViewById(R.id.iv_navi_pic);
			TextView tv_navi_title = (TextView) view.findViewById(R.id.tv_navi_title);
			TextView tv_navi_desc = (TextView) view.findViewById(R.id.tv_navi_desc);

			// Page 0 shows the logo with the second title; page 1 shows the clock with the first
			// title.
			if (i == 1) {
				tv_navi_title.setText(getStringById(R.string.navi_info1));
				tv_navi_desc.setText(getStringById(R.string.navi_page2));
				iv_navi_pic.setBackgroundResource(R.drawable.shape_round_red);
				iv_navi_pic.setImageResource(R.drawable.clockicon);
			} else if (i == 0) {
				iv_navi_pic.setImageResource(0);
				iv_navi_pic.setBackgroundResource(R.drawable.group_logo);
				tv_navi_title.setText(getStringById(R.string.navi_info2));
				tv_navi_desc.setText(getStringById(R.string.navi_page1));
			}
			listViews.add(view);
		}
		// 引导圆点
		ImageView[] imageViews = new ImageView[listViews.size()];
		// 实例化圆点ImageView
		for (int i = 0; i < listViews.size(); i++) {
			// Each dot is 5dp square with 10px side margins; the first starts highlighted to match
			// the initial page.
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 5));
			layoutParams.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(layoutParams);
			imageViews[i] = imageView;
			// 默认第一页获得焦点
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
			}
			navi_viewpage_index.addView(imageViews[i]);
		}
		SquareStickViewPagerAdapter pager = new SquareStickViewPagerAdapter(listViews);
		vp_navi.setAdapter(pager);
		vp_navi.setOnPageChangeListener(new MyOnPageChangeListener(imageViews));
	}

	/**
	 * Keeps the dots and the guide button in step with the selected page.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		ImageView[] imageViews;

		public MyOnPageChangeListener(ImageView[] imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int positon) {
			// The button reads "去看看" on the first page and "好的，知道了" on any other page.
			if (positon == 0) {
				btn_regist.setText("去看看");
			} else {
				btn_regist.setText("好的，知道了");
			}
			// Highlights the selected page's dot and resets every other dot to the unfocused
			// image.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[positon].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
				if (positon != i) {
					imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
				}
			}
		}

	}

	/**
	 * The listener is called from onFinish only when the countdown ends with no newer end time
	 * pending.
	 */
	public void setAuctionIngFinishListen(AuctionIngFinishListen auctionIngFinishListen) {
		this.auctionIngFinishListen = auctionIngFinishListen;
	}

	/**
	 * Callback for the auction reaching its end on this panel.
	 */
	public interface AuctionIngFinishListen {
		void auctionIngFinishListen();
	}

	/**
	 * Cancels the timer and stops polling so neither keeps touching the views after the panel is
	 * gone.
	 */
	public void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (auctionTimerRequst != null) {
			auctionTimerRequst.stopAuctionTimerRequst();
		}
	}
}
