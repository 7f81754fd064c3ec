/*
 * Shows the signed-in user's orders, split into a buyer side and a seller side, each with five
 * status pages held in a ViewPager. Each order request posts to the server through VolleyBaseHttp,
 * and each successful reply goes through analysisData. analysisData fills five lists of flattened
 * order maps, passes the counts to the top progress menu and hands each list to its fragment. The
 * last raw reply for each side is kept in requestBuyerData or requestSellerData, so switching
 * sides reparses it instead of posting again, while updataRequest empties both and fetches again.
 * A MyHandler message repeats every second to tick the fragments' timers until onDestroy clears
 * it, and the static instance field lets code outside the page call updataRequest while it is
 * open.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.OrderListTopMenuView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.fragment.OrderListFragment;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class OrderListActivity extends FragmentActivity implements
		View.OnClickListener {
	/** 定义handler */
	MyHandler handler;
	/**
	 * Progress menu above the pager. Its selected index follows the pager page, and a tap on it
	 * moves the pager, so the two always show the same index.
	 */
	private OrderListTopMenuView oltm_order_list_menu;
	private RelativeLayout rl_title_left;
	private LinearLayout rl_title_right;
	private TextView tv_title_text;
	private TextView tv_title_right_text;
	private ViewPager vp_order_list_pager;
	private RelativeLayout rl_order_list_top_menu_sell;
	private RelativeLayout rl_order_list_top_menu_buy;
	private TextView tv_order_list_top_menu_buy_title;
	private TextView tv_order_list_top_menu_sell_title;
	private ImageView iv_order_list_top_menu_sell_img;
	private ImageView iv_order_list_top_menu_buy_img;
	private View v_order_list_top_menu_buy_line;
	/**
	 * The five pages in pager order: index 0 awaiting payment, 1 awaiting shipment, 2 awaiting
	 * receipt, 3 awaiting review, 4 refund or return. analysisData, numberList and MyHandler all
	 * rely on this same order.
	 */
	private OrderListFragment orderListFragment1;
	private OrderListFragment orderListFragment2;
	private OrderListFragment orderListFragment3;
	private OrderListFragment orderListFragment4;
	private OrderListFragment orderListFragment5;
	private View v_order_list_top_menu_sell_line;
	/**
	 * Sends every POST this page makes; each call takes a param map whose "r" entry names the
	 * server route.
	 */
	private VolleyBaseHttp volleyBaseHttp;
	/** 买家列表页请求数据 */
	private String requestBuyerData = "";
	/** 卖家列表页请求数据 */
	private String requestSellerData = "";
	/** 将要展示的数据是买家还是卖家 的状态标记 1:买家 2：卖家 */
	private String infoType = "1";
	/** 是否是首次请求数据 */
	private boolean isSelect = false;
	/** 待付款数据列表 */
	private ArrayList<HashMap<String, Object>> payList = new ArrayList<HashMap<String, Object>>();
	/** 待发货数据列表 */
	private ArrayList<HashMap<String, Object>> shipmenList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Together with payList and shipmenList, these are cleared and refilled in place on each
	 * parse. The same list objects are passed to the fragments every time, because the fields are
	 * never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> receiptList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> commentList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> refundtList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Set in onCreate and cleared in onDestroy. orderReceipt checks it for null before refreshing,
	 * so a page that has already closed is skipped.
	 */
	public static OrderListActivity instance;
	/**
	 * Red-dot views beside the two side tabs. msgNumber shows each one only while the matching
	 * push-message count is non-zero.
	 */
	private View v_order_list_top_menu_sell_msgnumber;
	private View v_order_list_top_menu_buy_msgnumber;
	/**
	 * Rebuilt by analysisData in pager order. If a count is not a number, filling stops at that
	 * entry and the list holds fewer than five values.
	 */
	private ArrayList<Integer> numberList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means the framework restores no saved
		// fragment state, so the pager always starts with the five fragments built in initView.
		super.onCreate(null);
		setContentView(R.layout.activity_order_list);
		instance = this;
		/** 设置handler */
		handler = new MyHandler(this);
		// Registers the page with MyApplication; onDestroy calls popActivity to undo this.
		MyApplication.getInstance().addActivity(this);
		volleyBaseHttp = new VolleyBaseHttp();
		initView();
	}

	/**
	 * 初始化各个view
	 */
	private void initView() {
		v_order_list_top_menu_sell_msgnumber = findViewById(R.id.v_order_list_top_menu_sell_msgnumber);
		v_order_list_top_menu_buy_msgnumber = findViewById(R.id.v_order_list_top_menu_buy_msgnumber);

		rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
		rl_title_left.setOnClickListener(this);
		rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
		rl_title_right.setOnClickListener(this);
		tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
		tv_title_right_text.setText("全部订单");
		tv_title_right_text.setTextColor(getResources().getColor(
				R.color.title_bg));
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("我的订单");
		DensityUtils.applyFont(this, tv_title_text);
		DensityUtils.applyFont(this, tv_title_right_text);
		// 买入
		rl_order_list_top_menu_buy = (RelativeLayout) findViewById(R.id.rl_order_list_top_menu_buy);
		rl_order_list_top_menu_buy.setOnClickListener(this);
		tv_order_list_top_menu_buy_title = (TextView) findViewById(R.id.tv_order_list_top_menu_buy_title);
		iv_order_list_top_menu_buy_img = (ImageView) findViewById(R.id.iv_order_list_top_menu_buy_img);
		v_order_list_top_menu_buy_line = findViewById(R.id.v_order_list_top_menu_buy_line);
		DensityUtils.applyFont(this, tv_order_list_top_menu_buy_title);
		// 卖出
		rl_order_list_top_menu_sell = (RelativeLayout) findViewById(R.id.rl_order_list_top_menu_sell);
		rl_order_list_top_menu_sell.setOnClickListener(this);
		tv_order_list_top_menu_sell_title = (TextView) findViewById(R.id.tv_order_list_top_menu_sell_title);
		v_order_list_top_menu_sell_line = findViewById(R.id.v_order_list_top_menu_sell_line);
		iv_order_list_top_menu_sell_img = (ImageView) findViewById(R.id.iv_order_list_top_menu_sell_img);
		DensityUtils.applyFont(this, tv_order_list_top_menu_sell_title);
		// 进度选项卡流程图
		oltm_order_list_menu = (OrderListTopMenuView) findViewById(R.id.oltm_order_list_menu);
		oltm_order_list_menu.init();
		// The menu starts on step 0, which matches the pager's first page before any data arrives.
		oltm_order_list_menu.setSelect(0);
		oltm_order_list_menu
				.setOrderListTopMenuOnclick(new OrderListTopMenuView.OrderListTopMenuOnclick() {
					@Override
					public void orderListTopMenuOnclick(int position) {
						// The pager field is assigned further down. This callback reads it only
						// when the menu is tapped, and by then initView has finished.
						vp_order_list_pager.setCurrentItem(position);
					}
				});
		// viewpager管理器
		vp_order_list_pager = (ViewPager) findViewById(R.id.vp_order_list_pager);
		// The order of this list fixes the page indices. analysisData picks pages by index into
		// numberList, which uses the same order.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		orderListFragment1 = new OrderListFragment();
		orderListFragment2 = new OrderListFragment();
		orderListFragment3 = new OrderListFragment();
		orderListFragment4 = new OrderListFragment();
		orderListFragment5 = new OrderListFragment();
		list.add(orderListFragment1);
		list.add(orderListFragment2);
		list.add(orderListFragment3);
		list.add(orderListFragment4);
		list.add(orderListFragment5);
		MainViewPagerAdapter adapter = new MainViewPagerAdapter(
				getSupportFragmentManager(), list);
		vp_order_list_pager.setAdapter(adapter);
		vp_order_list_pager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Fires for swipes and for setCurrentItem calls alike, so jumps made by
						// analysisData or updataRequest also move the menu highlight.
						oltm_order_list_menu.setSelect(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		/** 发送一条延时消息 */
		handler.sendEmptyMessageDelayed(0, 1000);
		/** 首次请求数据 */
		isSelect = true;

		// isSelect is already true at this point, so parsing this first reply also moves the pager
		// to the first status page that has a non-zero count.
		myorderInfo();
		// 清空订单消息数量
		MyApplication.instance.getJpushHelper().getJpushMeMsgCount()
				.readOrderMsgSeller();
		MyApplication.instance.getJpushHelper().getJpushMeMsgCount()
				.readOrderMsgBuyer();
	}

	/**
	 * 选择默认请求的数据
	 */
	private void initData() {
		// Chooses the starting side from unread order pushes, checking buyer first. For example,
		// with a buyer count of 2 and a seller count of 5, it loads type "1", selects tab 0 and
		// calls readOrderMsgBuyer. If both counts are zero, it falls back to the buyer side
		// without clearing anything.
		int msgBuyer = MyApplication.instance.getJpushHelper()
				.getJpushMeMsgCount().getOrderMsgBuyer();
		int msgSeller = MyApplication.instance.getJpushHelper()
				.getJpushMeMsgCount().getOrderMsgSeller();
		if (msgBuyer != 0) {
			loadData("1");
			setSelect(0);
			MyApplication.instance.getJpushHelper().getJpushMeMsgCount()
					.readOrderMsgBuyer();
		} else if (msgSeller != 0) {
			loadData("2");
			setSelect(1);
			MyApplication.instance.getJpushHelper().getJpushMeMsgCount()
					.readOrderMsgSeller();
		} else {
			loadData("1");
			setSelect(0);
		}
		msgNumber();
	}

	/**
	 * Reads both counts again on each call, so it reflects any readOrderMsg call made before it.
	 * Each dot is VISIBLE for a non-zero count and GONE for zero.
	 */
	private void msgNumber() {
		int msgBuyer = MyApplication.instance.getJpushHelper()
				.getJpushMeMsgCount().getOrderMsgBuyer();
		int msgSeller = MyApplication.instance.getJpushHelper()
				.getJpushMeMsgCount().getOrderMsgSeller();
		if (msgBuyer != 0) {
			v_order_list_top_menu_buy_msgnumber.setVisibility(View.VISIBLE);
		} else {
			v_order_list_top_menu_buy_msgnumber.setVisibility(View.GONE);
		}
		if (msgSeller != 0) {
			v_order_list_top_menu_sell_msgnumber.setVisibility(View.VISIBLE);
		} else {
			v_order_list_top_menu_sell_msgnumber.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得需要加载的数据
	 * 
	 * @param type
	 *            请求数据类型：1 买入订单页面 2 卖出订单页面
	 */
	private void loadData(final String type) {
		// Set even when a cached reply is used, so a later updataRequest fetches the side now on
		// screen.
		infoType = type;
		// Both caches start empty and updataRequest empties them. The first visit to each side
		// after either point therefore falls through to a network request.
		if (type.equals("1") && !TextUtils.isEmpty(requestBuyerData)) {
			try {
				analysisData(requestBuyerData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type.equals("2") && !TextUtils.isEmpty(requestSellerData)) {
			try {
				analysisData(requestSellerData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("r", "order/order/index");
			param.put("uid", UserInfoBean.getUserInfo(
					OrderListActivity.this).getUid());
			param.put("token", UserInfoBean.getUserInfo(
					OrderListActivity.this).getToken());
			param.put("type", type);
			volleyBaseHttp
					.sendPostString(
							param,
							new VolleyBaseHttp.VolleyHttpRequestListener() {
								@Override
								public void requestSuccessful(String requestStr) {
									try {
										// The type captured by this closure, not infoType, decides
										// which cache receives the reply. A reply that arrives
										// after the user switches sides is still stored under the
										// side it was requested for.
										if (type.equals("1")) {
											requestBuyerData = requestStr;
										} else if (type.equals("2")) {
											requestSellerData = requestStr;
										}
										analysisData(requestStr);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// A failed request leaves that side's cache empty, so the next
								// loadData for the same type posts again.
								@Override
								public void requestFailure() {

								}
							});
		}
	}

	/**
	 * 我的订单基本信息
	 */
	private void myorderInfo() {
		HashMap<String, String> param = new HashMap<String, String>();
		// The myorder route takes no type. Its reply supplies the role that picks the starting
		// side, plus the counts and lists that analysisData reads.
		param.put("r", "order/order/myorder");
		param.put("uid", UserInfoBean.getUserInfo(
				OrderListActivity.this).getUid());
		param.put("token", UserInfoBean.getUserInfo(
				OrderListActivity.this).getToken());
		volleyBaseHttp.sendPostString(param,
				new VolleyBaseHttp.VolleyHttpRequestListener() {
					@Override
					public void requestSuccessful(String requestStr) {
						try {
							JSONObject json = new JSONObject(requestStr);
							// optString returns an empty string when role is missing. Any role
							// other than "seller", including none, therefore opens the buyer side.
							if (json.optString("role").equals("seller")) {
								infoType = "2";
								setSelect(1);
							} else {
								infoType = "1";
								setSelect(0);
							}
							// This reply is not stored in either cache, so the first tap on a side
							// tab still posts an index request for that side.
							analysisData(requestStr);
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
	 * 供外部更新展示数据使用
	 * 
	 * @param page
	 *            要切换到的页面，为 -1 时不切换页面
	 */
	public void updataRequest(int page) {
		// Clearing isSelect stops the pager from jumping to the first non-empty page when this
		// reply is parsed, so the page the caller passes stays selected.
		isSelect = false;
		requestBuyerData = "";
		requestSellerData = "";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("r", "order/order/index");
		param.put("uid", UserInfoBean.getUserInfo(
				OrderListActivity.this).getUid());
		param.put("token", UserInfoBean.getUserInfo(
				OrderListActivity.this).getToken());
		param.put("type", infoType);
		// Captured now so the reply is cached under the side that was requested, even if infoType
		// changes before the reply arrives.
		final String requestType = infoType;
		volleyBaseHttp.sendPostString(param,
				new VolleyBaseHttp.VolleyHttpRequestListener() {
					@Override
					public void requestSuccessful(String requestStr) {
						try {
							if (requestType.equals("1")) {
								requestBuyerData = requestStr;
							} else if (requestType.equals("2")) {
								requestSellerData = requestStr;
							}
							analysisData(requestStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure() {
					}
				});
		// With -1 the current page stays. Otherwise the pager switches at once, before the reply
		// is parsed; for example, orderReceipt passes 3 to open the awaiting-review page.
		if (page != -1) {
			try {
				vp_order_list_pager.setCurrentItem(page);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 分析数据
	 * 
	 * @param requestStr
	 *            要解析的json字符串
	 */
	private void analysisData(String requestStr) throws JSONException {
		JSONObject json = new JSONObject(requestStr);
		// A missing state defaults to 0 and takes the failure branch below.
		int state = json.optInt("state", 0);
		if (state == 1) {
			// Counts are read as strings that default to "0". For example, payCount "2" with every
			// other count missing gives numberList [2, 0, 0, 0, 0].
			String payNumber = json.optString("payCount", "0");
			String shipmentNumber = json.optString("shipmenCount", "0");
			String receiptNumber = json.optString("receiptCount", "0");
			String commentNumber = json.optString("commentCount", "0");
			String refundNumber = json.optString("refundCount", "0");
			numberList = new ArrayList<Integer>();
			try {
				numberList.add(Integer.valueOf(payNumber));
				numberList.add(Integer.valueOf(shipmentNumber));
				numberList.add(Integer.valueOf(receiptNumber));
				numberList.add(Integer.valueOf(commentNumber));
				numberList.add(Integer.valueOf(refundNumber));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			oltm_order_list_menu.setNumber(numberList);

			/** 首次请求数据 */
			if (isSelect) {
				// This runs only while isSelect is true and picks the first page that has orders.
				// Counts [0, 0, 1, 4, 0] open index 2, awaiting receipt, while all zeros leave the
				// pager where it is.
				for (int i = 0; i < numberList.size(); i++) {
					int number = numberList.get(i);
					if (number != 0) {
						vp_order_list_pager.setCurrentItem(i);
						break;
					}
				}
			}

			// 待付款
			JSONArray shipmenlistDate = json.optJSONArray("payList");
			// Each list is cleared before its loop so old orders never mix with new ones. A
			// missing array leaves the list empty.
			payList.clear();
			for (int i = 0; shipmenlistDate != null && i < shipmenlistDate.length(); i++) {
				// getJSONObject throws if an element is not an object. That aborts the rest of the
				// parse before any fragment receives data.
				JSONObject jsonObject = shipmenlistDate.getJSONObject(i);
				HashMap<String, Object> analysisInfo = analysisInfo(jsonObject);
				payList.add(analysisInfo);
			}
			// 待发货
			JSONArray paylistDate = json.optJSONArray("shipmenList");
			shipmenList.clear();
			for (int i = 0; paylistDate != null && i < paylistDate.length(); i++) {
				JSONObject jsonObject = paylistDate.getJSONObject(i);
				HashMap<String, Object> analysisInfo = analysisInfo(jsonObject);
				shipmenList.add(analysisInfo);
			}
			// 待收货
			JSONArray receiptDate = json.optJSONArray("receiptList");
			receiptList.clear();
			for (int i = 0; receiptDate != null && i < receiptDate.length(); i++) {
				// optJSONObject returns null for a non-object element. analysisInfo turns that
				// null into an empty map instead of aborting the parse.
				JSONObject jsonObject = receiptDate.optJSONObject(i);
				HashMap<String, Object> analysisInfo = analysisInfo(jsonObject);
				receiptList.add(analysisInfo);
			}
			// 待评价
			JSONArray commentDate = json.optJSONArray("commentList");
			commentList.clear();
			for (int i = 0; commentDate != null && i < commentDate.length(); i++) {
				JSONObject jsonObject = commentDate.getJSONObject(i);
				HashMap<String, Object> analysisInfo = analysisInfo(jsonObject);
				commentList.add(analysisInfo);
			}
			// 退款退货
			JSONArray refundtDate = json.optJSONArray("refundtList");
			refundtList.clear();
			for (int i = 0; refundtDate != null && i < refundtDate.length(); i++) {
				JSONObject jsonObject = refundtDate.getJSONObject(i);
				HashMap<String, Object> analysisInfo = analysisInfo(jsonObject);
				refundtList.add(analysisInfo);
			}
			// Fragments are updated only after all five lists have been rebuilt, and each fragment
			// receives its page label with the data.
			orderListFragment1.setData(payList, "待付款");
			orderListFragment2.setData(shipmenList, "待发货");
			orderListFragment3.setData(receiptList, "待收货");
			orderListFragment4.setData(commentList, "待评价");
			orderListFragment5.setData(refundtList, "退款退货");
		} else {
			// When there is no message, a failed reply changes nothing and shows nothing, and the
			// lists keep their last content.
			if (json.has("message")) {
				ToastUtil
						.makeText(OrderListActivity.this,
								json.optString("message"));
				return;
			}
		}
	}

	/**
	 * 解析订单信息
	 * 
	 * @param jsonObject
	 *            单条订单信息
	 * @return 订单信息解析集合
	 */
	private HashMap<String, Object> analysisInfo(JSONObject jsonObject) {
		// A null or empty object yields an empty map, which the caller still adds to its list.
		// Missing fields become empty strings through optString, and a missing endtime becomes 0
		// through optInt.
		HashMap<String, Object> infoMap = new HashMap<String, Object>();
		if (jsonObject != null && jsonObject.length() != 0) {
			infoMap.put("id", jsonObject.optString("id"));// 订单ID
			infoMap.put("total_amount", jsonObject.optString("total_amount"));// 总计金额
			infoMap.put("order_sn", jsonObject.optString("order_sn"));// 订单编号
			infoMap.put("out_trade_no", jsonObject
					.optString("out_trade_no"));// 内部交易码
			infoMap.put("info_id", jsonObject.optString("info_id"));// 作品id
			infoMap.put("info_type", jsonObject.optString("info_type"));// 交易类型
			infoMap.put("picture", jsonObject.optString("picture"));// 订单作品图片
			infoMap.put("size1", jsonObject.optString("size1"));// 订单作品尺寸
			infoMap.put("size2", jsonObject.optString("size2"));// 订单作品尺寸
			infoMap.put("about", jsonObject.optString("about"));// 订单作品价格描述
			infoMap
					.put("new_price", jsonObject
							.optString("new_price"));// 成交价
			infoMap
					.put("add_time", jsonObject.optString("add_time"));// 创建时间
			infoMap
					.put("pay_time", jsonObject.optString("pay_time"));// 支付时间
			infoMap.put("shipment_time", jsonObject
					.optString("shipment_time"));// 发货时间
			infoMap.put("receipt_time", jsonObject
					.optString("receipt_time"));// 收货时间
			infoMap.put("freight", jsonObject.optString("freight"));// 运费
			infoMap.put("role", jsonObject.optString("role"));// 角色
			infoMap.put("payway", jsonObject.optString("payway"));// 付款方式
			infoMap.put("note", jsonObject.optString("note"));// 买家备注
			infoMap.put("receiver", jsonObject.optString("receiver"));// 收货人
			infoMap.put("express_sn", jsonObject
					.optString("express_sn"));// 物流号
			infoMap.put("trade_type", jsonObject
					.optString("trade_type"));// 交易类型
			infoMap.put("status", jsonObject.optString("status"));// 售后状态
			// Stored as an Integer, while every other field in the map is a String.
			infoMap.put("endtime", jsonObject.optInt("endtime"));// 根据这个时间点计算倒计时
			infoMap.put("express_sn", jsonObject
					.optString("express_sn"));// 物流号
			infoMap.put("matter", jsonObject
					.optString("matter"));// 退款退货情况说明
			infoMap.put("refund_type", jsonObject
					.optString("refund_type"));// 退款退货类型
			// A missing seller or buyer object is replaced with an empty one, so the reads below
			// return empty strings instead of failing.
			JSONObject sellerInfo = jsonObject.optJSONObject("seller");
			if (sellerInfo == null) sellerInfo = new JSONObject();
			infoMap.put("sid", sellerInfo.optString("sid"));// 卖家ID
			infoMap.put("sname", sellerInfo.optString("sname"));// 卖家用户昵称
			infoMap.put("slogo", sellerInfo.optString("slogo"));// 卖家头像
			infoMap.put("slevel", sellerInfo.optString("slevel"));// 卖家用户等级
			infoMap.put("sphone", sellerInfo.optString("sphone"));// 卖家电话
			// Both the seller and buyer read their verification flag from the key "real" but store
			// it as sreal or breal, so the two values do not overwrite each other in the map.
			infoMap.put("sreal", sellerInfo.optString("real"));// 卖家实名认证
			JSONObject buyerInfo = jsonObject.optJSONObject("buyer");
			if (buyerInfo == null) buyerInfo = new JSONObject();
			infoMap.put("bid", buyerInfo.optString("bid"));// 买家ID
			infoMap.put("bname", buyerInfo.optString("bname"));// 买家用户昵称
			infoMap.put("blogo", buyerInfo.optString("blogo"));// 买家头像
			infoMap.put("blevel", buyerInfo.optString("blevel"));// 买家用户等级
			infoMap.put("bphone", buyerInfo.optString("bphone"));// 买家电话
			infoMap.put("breal", buyerInfo.optString("real"));// 买家实名认证
		}
		return infoMap;
	}

	// 选项卡的点击切换
	@Override
	public void onClick(View v) {
		// A tab tap restyles the tabs first, then shows that side from the cache or the server,
		// then calls the read method for that side and refreshes both dots.
		switch (v.getId()) {
		case R.id.rl_title_left:
			this.finish();
			break;
		case R.id.rl_title_right:
			startActivity(new Intent(this, OrderFormAllListActivity.class));
			break;
		case R.id.rl_order_list_top_menu_buy:
			setSelect(0);
			loadData("1");
			MyApplication.instance.getJpushHelper().getJpushMeMsgCount()
					.readOrderMsgBuyer();
			msgNumber();
			break;
		case R.id.rl_order_list_top_menu_sell:
			setSelect(1);
			loadData("2");
			MyApplication.instance.getJpushHelper().getJpushMeMsgCount()
					.readOrderMsgSeller();
			msgNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置选择项的状态
	 * 
	 * @param position
	 *            状态位置 0：买入 其他：卖出
	 */
	private void setSelect(int position) {
		// Any position other than 0 styles the seller tab. The chosen tab gets the accent text
		// color, a colored underline and 15sp text, while the other tab gets gray text, a white
		// underline and 14sp text.
		if (position == 0) {
			tv_order_list_top_menu_buy_title.setTextColor(getResources()
					.getColor(R.color.pai_color));
			v_order_list_top_menu_buy_line.setBackgroundColor(getResources()
					.getColor(R.color.pai_color));
			iv_order_list_top_menu_buy_img
					.setImageResource(R.drawable.icon_join_auction_ing_1);
			tv_order_list_top_menu_buy_title.setTextSize(15);
			tv_order_list_top_menu_sell_title.setTextColor(getResources()
					.getColor(R.color.shuohua_gray_1));
			v_order_list_top_menu_sell_line.setBackgroundColor(getResources()
					.getColor(R.color.white));
			iv_order_list_top_menu_sell_img
					.setImageResource(R.drawable.icon_join_auction_succeed_2);
			tv_order_list_top_menu_sell_title.setTextSize(14);
		} else {
			tv_order_list_top_menu_buy_title.setTextColor(getResources()
					.getColor(R.color.shuohua_gray_1));
			v_order_list_top_menu_buy_line.setBackgroundColor(getResources()
					.getColor(R.color.white));
			iv_order_list_top_menu_buy_img
					.setImageResource(R.drawable.icon_join_auction_ing_2);
			tv_order_list_top_menu_buy_title.setTextSize(14);
			tv_order_list_top_menu_sell_title.setTextColor(getResources()
					.getColor(R.color.pai_color));
			v_order_list_top_menu_sell_line.setBackgroundColor(getResources()
					.getColor(R.color.pai_color));
			iv_order_list_top_menu_sell_img
					.setImageResource(R.drawable.icon_join_auction_succeed_1);
			tv_order_list_top_menu_sell_title.setTextSize(15);
		}
	}

	// 关闭计时器
	@Override
	protected void onDestroy() {
		// Drops every pending tick so MyHandler stops rescheduling itself; the removeMessages call
		// below repeats this for message 0.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		MyApplication.getInstance().popActivity(this);
		if (instance != null) {
			// Clearing the static reference stops orderReceipt and callers outside this page from
			// reaching a destroyed page.
			instance = null;
		}
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1532 that carry a "parameter" bundle lead to a receipt
		// confirmation, using the orderid and type from that bundle.
		if (requestCode == 1532 && data != null) {
			Bundle bundle = data.getBundleExtra("parameter");
			if (bundle != null) {
				String orderid = bundle.getString("orderid");
				String type = bundle.getString("type");
				orderReceipt(orderid, type);
			}
		}
	}

	/**
	 * 订单确认收货
	 * 
	 * @param orderid
	 *            订单id
	 * @param type
	 *            买卖家类型
	 */
	private void orderReceipt(String orderid, String type) {
		// Posts to the receipt route. On state 1 it refreshes this page on index 3, awaiting
		// review, and also refreshes the all-orders page if it is open; other states and failed
		// requests are ignored.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("r", "order/order/receipt");
		param.put("uid", UserInfoBean.getUserInfo(
				OrderListActivity.this).getUid());
		param.put("token", UserInfoBean.getUserInfo(
				OrderListActivity.this).getToken());
		param.put("orderid", orderid);
		param.put("type", type);
		volleyBaseHttp.sendPostString(param,
				new VolleyBaseHttp.VolleyHttpRequestListener() {
					@Override
					public void requestSuccessful(String requestStr) {
						try {
							JSONObject json = new JSONObject(requestStr);
							int state = json.optInt("state", 0);
							if (state == 1) {
								// 确认收货成功，刷新并展示待评价页面
								if (OrderListActivity.instance != null) {
									// Goes through the static instance rather than this, so
									// nothing is refreshed if the page closed before the reply
									// arrived.
									OrderListActivity.instance.updataRequest(3);
								}
								if (OrderFormAllListActivity.instance != null) {
									OrderFormAllListActivity.instance
											.updataRequest();
								}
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
	 * ViewPage适配器
	 */
	class MainViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Set only by the two-argument constructor, which is the one initView uses. getItem and
		 * getCount both read it.
		 */
		ArrayList<Fragment> fragments;

		public MainViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MainViewPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions that have no fragment in the
			// manager yet. Because no state is restored, the pager shows the five instances in
			// this list.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * 执行定时器
	 */
	static class MyHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the activity reachable. Once the activity has
		 * been collected, get returns null and the tick stops.
		 */
		private WeakReference<OrderListActivity> mOuter;

		public MyHandler(OrderListActivity activity) {
			mOuter = new WeakReference<OrderListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Each tick calls setTimer on all five pages and queues the next tick one second
			// later. Ticks continue until onDestroy removes them or the activity is collected.
			final OrderListActivity outer = mOuter.get();
			if (outer != null) {
				outer.orderListFragment1.setTimer();
				outer.orderListFragment2.setTimer();
				outer.orderListFragment3.setTimer();
				outer.orderListFragment4.setTimer();
				outer.orderListFragment5.setTimer();
				outer.handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}
}
