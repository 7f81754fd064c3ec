/*
 * Shows a bottom purchase dialog for one published item, identified by publishId, but only after a
 * server check. showObjectPayDialog posts an infoStatus request. If the reply already carries an
 * order id, the dialog is skipped and the order payment screen opens instead. Otherwise the reply
 * fills the picture, author, size, freight, price and contact labels, and the dialog is shown. The
 * seller id and phone from that reply are kept in fields and read later by the chat and call
 * buttons, which hold only empty strings until a request has succeeded.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormVerificationActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.json.JSONObject;

public class ObjectPayDialog extends Dialog {
	private Activity context;
	/**
	 * The item id, sent to the server as id, to chat as info_id and to order verification as
	 * prodId.
	 */
	private String publishId;

	/**
	 * Views are inflated and listeners wired here, in the constructor, so every view field exists
	 * before loadata writes into it; the HTTP helper is created before initView runs.
	 */
	public ObjectPayDialog(Activity context,String publishId) {
		super(context, R.style.dialog_style3);
		this.context = context;
		this.publishId = publishId;
		this.volleyBaseHttp = new VolleyBaseHttp();
		initView();
	}

	private View rootView;
	private View v_orderform_pay_dialog_works_size;
	private View v_orderform_pay_dialog_works_author;
	private TextView tv_orderform_pay_dialog_works_author;
	private TextView tv_orderform_pay_dialog_works_size;
	private TextView tv_orderform_pay_dialog_works_price;
	private RelativeLayout rl_object_pay_dialog_call_app;
	private TextView tv_object_pay_dialog_call_app;
	private RelativeLayout rl_object_pay_dialog_call_phone;
	private TextView tv_object_pay_dialog_call_phone;
	private TextView tv_bottom_menu_price;
	private TextView tv_object_pay_dialog_pay;
	private VolleyBaseHttp volleyBaseHttp;
	private TextView tv_object_pay_dialog_warn;
	private SimpleDraweeView iv_orderform_pay_dialog_pic;
	private RelativeLayout rl_object_pay_dialog_bottom_menu1;
	private RelativeLayout rl_object_pay_dialog_bottom_menu2;

	/**
	 * Empty until a successful infoStatus reply stores its seller field; the chat button passes
	 * whatever value is here at click time.
	 */
	private String sellerId = "";
	
	/**
	 * Filled from the reply's phone field; while it is empty, the call button only shows a toast
	 * saying the seller hides contact details.
	 */
	private String sellerPhone = "";

	@Override
	protected void onCreate(Bundle discoverBusinessCard) {
		super.onCreate(discoverBusinessCard);
		// Runs on the first show(), which only loadata calls; it reuses the view tree built in the
		// constructor, gives the window the bottom animation style and keeps outside taps from
		// closing the dialog.
		setContentView(rootView);
		Window window = getWindow();
		window.setWindowAnimations(R.style.AnimBottom2);
		window.setContentView(rootView);
		setCanceledOnTouchOutside(false);
	}

	private void initView() {
		rootView = View.inflate(getContext(), R.layout.layout_object_pay_dialog,
				null);
		DensityUtils.applyFont(getContext(), rootView);
		v_orderform_pay_dialog_works_author = rootView
				.findViewById(R.id.v_orderform_pay_dialog_works_author);
		v_orderform_pay_dialog_works_size = rootView
				.findViewById(R.id.v_orderform_pay_dialog_works_size);
		iv_orderform_pay_dialog_pic = (SimpleDraweeView) rootView
				.findViewById(R.id.iv_orderform_pay_dialog_pic);
		tv_orderform_pay_dialog_works_author = (TextView) rootView
				.findViewById(R.id.tv_orderform_pay_dialog_works_author);
		tv_orderform_pay_dialog_works_size = (TextView) rootView
				.findViewById(R.id.tv_orderform_pay_dialog_works_size);
		tv_orderform_pay_dialog_works_price = (TextView) rootView
				.findViewById(R.id.tv_orderform_pay_dialog_works_price);
		tv_object_pay_dialog_warn = (TextView) rootView
				.findViewById(R.id.tv_object_pay_dialog_warn);
		rl_object_pay_dialog_call_app = (RelativeLayout) rootView
				.findViewById(R.id.rl_object_pay_dialog_call_app);
		tv_object_pay_dialog_call_app = (TextView) rootView
				.findViewById(R.id.tv_object_pay_dialog_call_app);
		// Opens chat with the seller in chat type 1, tied to this item, with CLEAR_TOP set on the
		// intent, and then closes the dialog.
		rl_object_pay_dialog_call_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent chat = new Intent();
				chat.setClass(getContext(),ChatActivity.class);
				chat.putExtra("info_id", publishId);
				chat.putExtra("chatType", 1);
				chat.putExtra("userId", sellerId);
				chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(chat);
				dismiss();
			}
		});
		rl_object_pay_dialog_call_phone = (RelativeLayout) rootView
				.findViewById(R.id.rl_object_pay_dialog_call_phone);
		tv_object_pay_dialog_call_phone = (TextView) rootView
				.findViewById(R.id.tv_object_pay_dialog_call_phone);
		rl_object_pay_dialog_call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before either branch, so the toast or the confirmation
				// appears without this dialog behind it.
				dismiss();
				if(TextUtils.isEmpty(sellerPhone)){
					ToastUtil.makeText(getContext(), "卖家隐藏联系方式，请使用说画进行沟通。");
				}else{
					// Built on the Activity passed to the constructor; alertBtn1 is passed first
					// to setButtons, and the handler dials only for btnIndex 0, while any other
					// index just closes the alert.
					final TalkartAlertDialog alertDialog = new TalkartAlertDialog(context);
					alertDialog.setContent("是否呼叫该用户？");
					TalkartAlertButton alertBtn1 = new TalkartAlertButton();
					alertBtn1.setText("确定");
					TalkartAlertButton alertBtn2 = new TalkartAlertButton();
					alertBtn2.setText("取消");
					alertDialog.setIcon(R.drawable.tel_icon);
					alertBtn2.setTextColor(R.color.shuohua_gray_1);
					alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
						
						@Override
						public void onAlertDialogClick(int btnIndex) {
							if(btnIndex == 0){
								ActivityCompatUtil.getInstance().callPhone(context, sellerPhone);								
							}
							alertDialog.dismiss();
						}
					});
					alertDialog.setButtons(alertBtn1,alertBtn2);
					alertDialog.show();
				}
			}
		});
		rl_object_pay_dialog_bottom_menu1 = (RelativeLayout) rootView
				.findViewById(R.id.rl_object_pay_dialog_bottom_menu1);
		rl_object_pay_dialog_bottom_menu2 = (RelativeLayout) rootView
				.findViewById(R.id.rl_object_pay_dialog_bottom_menu2);
		tv_bottom_menu_price = (TextView) rootView
				.findViewById(R.id.tv_bottom_menu_price);
		tv_bottom_menu_price.setTypeface(Typeface.create("System",Typeface.BOLD));
		tv_object_pay_dialog_pay = (TextView) rootView
				.findViewById(R.id.tv_object_pay_dialog_pay);
		tv_object_pay_dialog_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Verification receives only the item id as prodId; no order id is passed from
				// this dialog.
				dismiss();
				Intent orderform = new Intent(getContext(),
						OrderFormVerificationActivity.class);
				orderform.putExtra("prodId", publishId);
				getContext().startActivity(orderform);
			}
		});
	}

	/**
	 * Does not show the dialog itself: show() is called only inside the success callback, and only
	 * when the server reports no existing order.
	 */
	public void showObjectPayDialog() {
		loadata();
	}

	private void loadata() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The request carries the route, uid and token read from UserInfoBean on each call, and
		// the item id.
		params.put("r", "order/order/infoStatus");
		params.put("uid", UserInfoBean.getUserInfo(getContext()).getUid());
		params.put("token", UserInfoBean.getUserInfo(getContext()).getToken());
		params.put("id", publishId);
		volleyBaseHttp.sendPostString(params,
				new VolleyBaseHttp.VolleyHttpRequestListener() {

					@Override
					public void requestSuccessful(String responseInfo) {
						try {
							JSONObject returnLoad = new JSONObject(responseInfo);
							// optInt gives 0 for a missing or non-numeric state, so such replies
							// fall to the message branch and, when no message is present, produce
							// no visible result.
							if (returnLoad.optInt("state") == 1) {
								String orderid = returnLoad.optString("orderid");
								// A non-empty orderid means an order already exists for this item,
								// so the payment screen opens with it and the dialog stays hidden.
								if(!TextUtils.isEmpty(orderid)){
									Intent orderformpay = new Intent(getContext(),
											OrderFormPayActivity.class);
									orderformpay.putExtra("order_form_id", orderid);
									orderformpay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									getContext().startActivity(orderformpay);						
								}else{
									// optString returns an empty string for absent keys, so every
									// later emptiness check also covers missing fields.
									String picture = returnLoad.optString("picture");
									iv_orderform_pay_dialog_pic.setImageURI(Uri.parse(picture));
									sellerId = returnLoad.optString("seller");
									String freight = returnLoad.optString("freight");
									sellerPhone = returnLoad.optString("phone");
									returnLoad.optString("subject");
									String author = returnLoad.optString("author");
									// Author and size each hide both their text and the paired
									// view when empty, so neither row is shown when its value is
									// empty.
									if (!TextUtils.isEmpty(author)) {
										tv_orderform_pay_dialog_works_author
												.setText(author);
										tv_orderform_pay_dialog_works_author
												.setVisibility(View.VISIBLE);
										v_orderform_pay_dialog_works_author
												.setVisibility(View.VISIBLE);
									} else {
										tv_orderform_pay_dialog_works_author
												.setVisibility(View.GONE);
										v_orderform_pay_dialog_works_author
												.setVisibility(View.GONE);
									}
									String size = returnLoad.optString("size");
									if (!TextUtils.isEmpty(size)) {
										tv_orderform_pay_dialog_works_size
												.setText("尺寸：" + size);
										tv_orderform_pay_dialog_works_size
												.setVisibility(View.VISIBLE);
										v_orderform_pay_dialog_works_size
												.setVisibility(View.VISIBLE);
									} else {
										tv_orderform_pay_dialog_works_size
												.setVisibility(View.GONE);
										v_orderform_pay_dialog_works_size
												.setVisibility(View.GONE);
									}
									String salePrice = returnLoad.optString("price");
									// Empty freight or "0" shows the free-shipping label; any
									// other string, for example "15", is appended after the
									// freight prefix exactly as received, without parsing it as a
									// number.
									if (TextUtils.isEmpty(freight) || freight.equals("0")) {
										tv_orderform_pay_dialog_works_price
												.setText("包邮");
									} else {
										tv_orderform_pay_dialog_works_price
												.setText("运费："+freight);
									}
									// An empty price or "0" marks a negotiable item: the first
									// bottom menu appears with negotiation wording and warning;
									// otherwise the second menu appears and the texts ask the
									// buyer to contact the seller before paying.
									if(TextUtils.isEmpty(salePrice)	|| salePrice.equals("0")){											
										rl_object_pay_dialog_bottom_menu1.setVisibility(View.VISIBLE);
										rl_object_pay_dialog_bottom_menu2.setVisibility(View.GONE);
										tv_object_pay_dialog_call_app.setText("消息协商");
										tv_object_pay_dialog_call_phone.setText("电话协商");
										tv_object_pay_dialog_warn.setText("【注意】\n由于卖家发布的作品价格为协商，请阁下联系卖家进行协商，协商成功后提醒卖家修改价格后再下单哦 ^_^");

									}else{
										rl_object_pay_dialog_bottom_menu1.setVisibility(View.GONE);
										rl_object_pay_dialog_bottom_menu2.setVisibility(View.VISIBLE);
										tv_object_pay_dialog_call_app.setText("消息联系");
										tv_object_pay_dialog_call_phone.setText("电话联系");
										tv_object_pay_dialog_warn.setText("【注意】\n由于商品特殊，请阁下在付款前务必先与卖家取得联系，确定无误后再下单哦 ^_^");
									}
									// The total is taken straight from the reply; if the key is
									// absent, the label shows only the currency sign.
									String total_amount = returnLoad.optString("total_amount");
									tv_bottom_menu_price.setText("￥"+total_amount);									
									show();
								}
								
							} else if (returnLoad.has("message")) {
								String messageString = returnLoad
										.optString("message");
								ToastUtil.makeText(getContext(),
										messageString);
							}
						} catch (Exception e) {
							// Malformed JSON or any failure while filling the views ends here
							// before show(), so the dialog does not appear.
							e.printStackTrace();
						}
					}

					// On a failed request nothing is shown and no message appears.
					@Override
					public void requestFailure() {
					}
				});

	}

}
