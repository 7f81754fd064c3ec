/*
 * Shows one bank card's single and daily limits and reserved phone number, all taken from Intent
 * extras, and lets the user unbind that card. onCreate fills the views and builds the confirmation
 * dialog once, and tapping the unbind text shows it. Confirming opens the pay-password screen in
 * verification mode with request code 1502. When that screen returns RESULT_OK with data,
 * onActivityResult posts an unbinding request for the stored cardId. A response state of 1 sets
 * RESULT_OK and closes this screen.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡信息详情界面
 *
 */
public class TalkartBankcardInfoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_title_left;
	private TextView tv_title_text;

	/**
	 * 银行卡单笔限额
	 */
	private TextView tv_bankcard_info_once;
	/**
	 * 银行卡每日限额
	 */
	private TextView tv_bankcard_info_day;
	/**
	 * 银行卡预留手机号
	 */
	private TextView tv_bankcard_info_phone;
	/**
	 * 解绑此卡
	 */
	private TextView tv_bankcard_info_del;

	/**
	 * Each of these comes from the Intent extra of the same name and is null if that extra is
	 * absent; cardId is later sent as the request's id.
	 */
	private String cardId;
	private String mobile_no;
	private String single_limit;
	private String daily_limit;

	private VolleyBaseHttp volleyBaseHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_info);
		DensityUtils.applyFont(this, getView());
		cardId = getIntent().getStringExtra("cardId");
		mobile_no = getIntent().getStringExtra("mobile_no");
		single_limit = getIntent().getStringExtra("single_limit");
		daily_limit = getIntent().getStringExtra("daily_limit");

		volleyBaseHttp = new VolleyBaseHttp();

		rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
		rl_title_left.setOnClickListener(this);
		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("银行卡");

		tv_bankcard_info_once = (TextView) findViewById(R.id.tv_bankcard_info_once);
		tv_bankcard_info_once.setText(single_limit);
		tv_bankcard_info_day = (TextView) findViewById(R.id.tv_bankcard_info_day);
		tv_bankcard_info_day.setText(daily_limit);
		tv_bankcard_info_phone = (TextView) findViewById(R.id.tv_bankcard_info_phone);
		tv_bankcard_info_phone.setText(mobile_no);
		tv_bankcard_info_del = (TextView) findViewById(R.id.tv_bankcard_info_del);
		tv_bankcard_info_del.setOnClickListener(this);

		// Only builds the dialog; it is shown from onClick, which relies on this call having set
		// the dialog field during onCreate.
		removeBankCard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_left:
				finish();
				break;
			case R.id.tv_bankcard_info_del:
				dialog.show();
				break;
		}
	}

	private TalkartAlertDialog dialog;

	private void removeBankCard() {
		dialog = new TalkartAlertDialog(this);
		dialog.setContent("您确定要解绑此卡吗");
		TalkartAlertButton alertButton = new TalkartAlertButton();
		alertButton.setText("确定解绑");

		TalkartAlertButton alertButton2 = new TalkartAlertButton();
		alertButton2.setText("先留着");

		dialog.setButtons(alertButton, alertButton2);

		dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {

			@Override
			public void onAlertDialogClick(int index) {
				// Only index 0 starts password verification; any other index just closes the
				// dialog.
				if (index == 0) {
					Intent intent = new Intent(TalkartBankcardInfoActivity.this,
							TalkartPayPassword.class);
					intent.putExtra("action",
							TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
					// Request code 1502 must match the check in onActivityResult or unbinding
					// never runs.
					startActivityForResult(intent, 1502);
				}
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data must also be non-null, so a verification screen that returns RESULT_OK without an
		// Intent does not trigger unbinding.
		if (requestCode == 1502 && resultCode == RESULT_OK && data != null) {// 支付密码验证后解绑银行卡
			delBankcard();
		}
	}

	private void delBankcard() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The "r" value selects the server action; uid and token identify the logged-in user from
		// the stored user info.
		params.put("r", "talkartpay/wallet/unbindingBank");
		params.put("uid", UserInfoBean.getUserInfo(this).getUid());
		params.put("token", UserInfoBean.getUserInfo(this).getToken());
		params.put("id", cardId);
		volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

			@Override
			public void requestSuccessful(String response) {
				try {
					JSONObject object = new JSONObject(response);
					int state = object.optInt("state");
					// Any other state, or a body that fails to parse as JSON, leaves this screen
					// open with no message to the user.
					if (state == 1) {
						setResult(RESULT_OK);
						finish();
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
}
