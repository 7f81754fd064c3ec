/*
 * Runs a bank-card payment inside a WebView. onCreate reads orderid, bankid and type from the
 * intent. init then configures the WebView and fetches the payment page: type 2 goes through
 * payReward and any other type through request, and both render the returned "list" HTML. When the
 * page loads a resource whose URL contains "cardPayResult.action", isPaid is set and
 * verifyPayState asks the server for the outcome. On status 0 it offers a retry dialog, and on
 * status 1 it returns RESULT_OK. The back key and the title back button both go through exitUPP,
 * which asks for confirmation before payment and re-queries the status after it.
 */
package com.galveria.talkart.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.ProgressWebView;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付
 */

public class TalkartUppWebActivity extends BaseActivity {
	private ProgressWebView webview;
	private RelativeLayout rl_aution_preview_back;
	private String orderid;//交易流水号
	/**
	 * Bank card id sent to the server together with the order when the payment page is requested.
	 */
	private String bankid;
	LinearLayout rl_title_left;
	TextView tv_title_text;
	/**
	 * A single dialog reused by the cancel prompt and the failure prompt; each use resets its
	 * content, buttons and click handler before showing.
	 */
	private TalkartAlertDialog talkartAlertDialog;
	/**
	 * A value of 2 selects the reward routes and anything else the regular order routes; it
	 * defaults to 1 when the intent carries no "type".
	 */
	private int payUppType;
	boolean isPaid=false; // 用户点击了支付按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		orderid = getIntent().getStringExtra("orderid");
		bankid = getIntent().getStringExtra("bankid");
		payUppType=getIntent().getIntExtra("type",1);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void init() {
		rl_title_left=findViewById(R.id.ll_title_back);
		rl_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitUPP();
			}
		});
		tv_title_text=findViewById(R.id.tv_titile);
		tv_title_text.setText("银行卡支付");
		webview=findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		//支持JS
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		//设置WebChromeClient
		webview.setWebChromeClient(new WebChromeClient());
		//设置WebViewClient
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Any resource URL containing "cardPayResult.action" is taken as a sign that the
				// card form was submitted, and each match starts a status query.
				if (url.contains("cardPayResult.action")){
					isPaid=true;
					verifyPayState();
				}
				super.onLoadResource(view, url);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every navigation inside this WebView by loading the URL here and reporting
				// it as handled.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes any page with a certificate error stop loading instead of
				// proceeding.
				handler.cancel();
			}
		});

		// Created before the first page request so that exitUPP, which uses the dialog without a
		// null check, always has one.
		talkartAlertDialog=new TalkartAlertDialog(this);
		if (payUppType==2){
			//悬赏打赏银联支付
			payReward();
		}else {
			request();
		}
	}

	private void payReward() {
		HashMap<String,String> params=new HashMap<>();
		params.put("r", "reward/pay/order");
		params.put("uid", UserInfoBean.getUserInfo(TalkartUppWebActivity.this).getUid());
		params.put("token", UserInfoBean.getUserInfo(TalkartUppWebActivity.this).getToken());
		params.put("tranid", orderid);
		params.put("bankid", bankid);
		VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String str = object.optString("list");
					// The "list" field carries a full HTML page, rendered with no base URL. If the
					// field is missing, optString gives an empty string and the WebView shows a
					// blank page.
					webview.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure() {

			}
		});

	}

	private void request(){
		// Uses its own VolleyBaseHttp instance instead of the shared getInstance one used by
		// payReward.
		VolleyBaseHttp humerous = new VolleyBaseHttp();
		HashMap<String,String> params=new HashMap<>();
		params.put("r", "talkartpay/pay/order");
		params.put("uid", UserInfoBean.getUserInfo(TalkartUppWebActivity.this).getUid());
		params.put("token",UserInfoBean.getUserInfo(TalkartUppWebActivity.this).getToken());
		params.put("orderid", orderid);
		params.put("bankid", bankid);

		humerous.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String result) {
				try {
					JSONObject o = new JSONObject(result);
					String str = o.optString("list");
					webview.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through exitUPP, so it never finishes the activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitUPP();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void verifyPayState(){
		showProgress();
		if (talkartAlertDialog==null){
			talkartAlertDialog=new TalkartAlertDialog(this);
		}
		VolleyBaseHttp humerous = new VolleyBaseHttp();
		HashMap<String,String> params=new HashMap<>();
		// Reward payments are queried by "tranid" and regular orders by "orderid", the same keys
		// used when the payment page was requested.
		if (payUppType==2){
			//悬赏打赏主动查询
			params.put("r", "reward/pay/query");
			params.put("tranid", orderid);
		}else {
			params.put("r", "talkartpay/pay/query");
			params.put("orderid", orderid);
		}
		params.put("uid", UserInfoBean.getUserInfo(TalkartUppWebActivity.this).getUid());
		params.put("token",UserInfoBean.getUserInfo(TalkartUppWebActivity.this).getToken());
		params.put("type", "UNIONPAY");

		humerous.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String result) {
				dismissProgress();
				try {
					JSONObject o = new JSONObject(result);
					int status = o.optInt("status");
					// Status 0 means failure. Dialog button 0 requests a fresh payment page
					// through the same route chosen in init, and the other button closes the
					// screen. Statuses other than 0 and 1 leave the page open.
					if (status == 0) {
						talkartAlertDialog.setContent("银联支付失败");
						TalkartAlertButton button1=new TalkartAlertButton();
						button1.setText("重新支付");
						TalkartAlertButton button2=new TalkartAlertButton();
						button2.setText("其他支付");
						talkartAlertDialog.setButtons(button1,button2);
						talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
							@Override
							public void onAlertDialogClick(int id) {
								if (id==0){
									if (payUppType==2){
										payReward();
									}else {
										request();
									}
								}else {
									finish();
								}
								talkartAlertDialog.dismiss();
							}
						});
						talkartAlertDialog.show();
					} else if (status == 1) {
						ToastUtil.makeTextSuccess(TalkartUppWebActivity.this, "支付成功");
						// Tells the calling screen about the success through RESULT_OK with "type"
						// set to "succeed".
						Intent data = new Intent();
						data.putExtra("type", "succeed");
						setResult(RESULT_OK, data);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure() {
				dismissProgress();
			}
		});
	}

	/**
	 * 退出支付界面
	 */
	private void exitUPP(){
		// Before the result page has loaded, leaving needs confirmation, and button 0 finishes the
		// screen. After that point, the payment status is queried so the server's answer decides
		// what happens.
		if (!isPaid){
			talkartAlertDialog.setTitle("");
			talkartAlertDialog.setContent("是否取消银联付款");
			TalkartAlertButton button1=new TalkartAlertButton();
			button1.setText("确定");
			TalkartAlertButton button2=new TalkartAlertButton();
			button2.setText("取消");
			talkartAlertDialog.setButtons(button1,button2);
			talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
				@Override
				public void onAlertDialogClick(int id) {
					if (id==0){
						finish();
					}
					talkartAlertDialog.dismiss();
				}
			});
			talkartAlertDialog.show();
		}else {
			verifyPayState();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources when the activity is destroyed.
		webview.destroy();
	}

}
