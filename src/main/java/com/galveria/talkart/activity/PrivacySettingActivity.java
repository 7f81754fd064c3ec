/*
 * Shows the user's privacy switches and message-notification switches, and sends each privacy
 * change to the server. The verification, QQ and phone boxes are filled from a getPrivacy request.
 * Each tap on one of these boxes sends privacySet with a type code and a judge value, disables the
 * box until the reply arrives, and flips it back if the server refuses or the request fails.
 * Vibration, sound and a local copy of the verification choice are kept in the shared
 * TalkartHXModel rather than on the server. The two list rows open BlackListActivity in one of two
 * modes chosen by an action_key extra.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.TalkartHXModel;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Judge values used by both privacySet and getPrivacy. The verification box maps them the
	 * opposite way from the QQ and phone boxes: for verification, checked means "2".
	 */
	private final static String JUDGE_NO = "2";

	private final static String JUDGE_YES = "1";

	/**
	 * Type codes for privacySet, matching its Javadoc.
	 */
	private final static String TYPE_VERIFICATION = "1";
	private final static String TYPE_QQ = "2";
	private final static String TYPE_PHONE = "3";

	private CheckBox cbVerification;

	private CheckBox cbPublicQQ;

	private CheckBox cbPublicPhone;

	private CheckBox cbOpenVibration;

	private CheckBox cbOpenSound;

	private RelativeLayout layoutBlackList;

	private RelativeLayout layoutNoLook;

	private TalkartHXModel model;

	private int requestIdGetPrivacy;

	private int requestIdPhone;

	private int requestIdQQ;

	private int requestIdVerification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privacy_setting);
		setTitle(R.string.privacy_setting, true, R.string.back, false, -1);
		init();
	}

	private void init() {
		cbVerification = (CheckBox) findViewById(R.id.cb_privacy_verification);
		cbPublicQQ = (CheckBox) findViewById(R.id.cb_privacy_public_qq);
		cbPublicPhone = (CheckBox) findViewById(R.id.cb_privacy_public_phone);
		cbOpenVibration = (CheckBox) findViewById(R.id.cb_privacy_open_vibration);
		cbOpenSound = (CheckBox) findViewById(R.id.cb_privacy_open_sound);
		layoutBlackList = (RelativeLayout) findViewById(R.id.layout_privacy_black_list);
		layoutNoLook = (RelativeLayout) findViewById(R.id.layout_privacy_no_look);
		cbVerification.setOnClickListener(this);
		cbPublicQQ.setOnClickListener(this);
		cbPublicPhone.setOnClickListener(this);
		cbOpenVibration.setOnClickListener(this);
		cbOpenSound.setOnClickListener(this);
		layoutBlackList.setOnClickListener(this);
		layoutNoLook.setOnClickListener(this);
		// The request is sent before model is assigned on the next line, and its reply writes to
		// model. The verification box first shows the model's value and is replaced by the
		// server's value if getPrivacy returns state 1.
		getPrivacy();
		model = MyApplication.instance.getModel();
		cbOpenVibration.setChecked(model.getSettingMsgVibrate());
		cbOpenSound.setChecked(model.getSettingMsgSound());
		cbVerification.setChecked(model.getAcceptInvitationAlways());

	}

	private void getPrivacy() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(PrivacySettingActivity.this).getUid());
		params.put("token", UserInfoBean.getUserInfo(PrivacySettingActivity.this).getToken());
		params.put("r", "default/person/getPrivacy");
		VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

			@Override
			public void requestSuccessful(String data) {
				try {
					Bundle bundle = ResponseFactory.parseGetPrivacyResult(data);
					int state = bundle.getInt("state");
					if (state == 1) {
						String allow = (String) bundle.get("allow");
						String isQQ = (String) bundle.get("is_qq");
						String isPhone = (String) bundle.get("is_phone");
						// allow "2" checks the verification box, while is_qq and is_phone check
						// their boxes on "1"; any other or missing value leaves a box unchecked.
						// The model then stores the inverse, so a checked box means
						// acceptInvitationAlways is false.
						cbVerification.setChecked(JUDGE_NO.equals(allow));
						cbPublicQQ.setChecked(JUDGE_YES.equals(isQQ));
						cbPublicPhone.setChecked(JUDGE_YES.equals(isPhone));
						model.setAcceptInvitationAlways(cbVerification.isChecked() ? false : true);
					} else {
						// Any state other than 1 leaves all three boxes as they were and only
						// shows the server's message.
						String message = bundle.getString("message");
						ToastUtil.makeText(PrivacySettingActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed load changes nothing, so every box keeps whatever state it already had.
			@Override
			public void requestFailure() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cb_privacy_verification:
				// By the time onClick runs the CheckBox has already toggled, so isChecked is the
				// requested new state. Disabling the box blocks a second tap until a callback
				// enables it again.
				cbVerification.setEnabled(false);
				// Example: an unchecked box is tapped, becomes checked, and sends judge "2". The
				// model update after this call then sets acceptInvitationAlways to false at once.
				String judge = cbVerification.isChecked() ? JUDGE_NO : JUDGE_YES;
				privacySet(TYPE_VERIFICATION, judge, new VolleyBaseHttp.VolleyHttpRequestListener() {

					@Override
					public void requestSuccessful(String data) {
						try {
							Bundle b = ResponseFactory.parsePrivacySetResult(data);
							int state = b.getInt("state");
							cbVerification.setEnabled(true);
							// Any state other than 1 undoes the toggle and resyncs the model, so
							// box and model match the server again. For example, if the change to
							// checked is refused, the box ends unchecked and
							// acceptInvitationAlways ends true.
							if (state != 1) {
								cbVerification.setChecked(!cbVerification.isChecked());
								String message = b.getString("message");
								ToastUtil.makeText(PrivacySettingActivity.this, message);
								model.setAcceptInvitationAlways(cbVerification.isChecked() ? false : true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure() {
						// A failed request rolls back the same way as a refused one and also shows
						// an error toast.
						cbVerification.setEnabled(true);
						cbVerification.setChecked(!cbVerification.isChecked());
						ToastUtil.makeTextError(PrivacySettingActivity.this, "网络连接失败");
						model.setAcceptInvitationAlways(cbVerification.isChecked() ? false : true);
					}

				});
				// Runs right after the request is sent and before any reply, so the model follows
				// the box immediately. The callbacks touch the model again only when they undo the
				// change.
				model.setAcceptInvitationAlways(cbVerification.isChecked() ? false : true);
				break;
			case R.id.cb_privacy_public_qq:
				cbPublicQQ.setEnabled(false);
				// QQ and phone send "1" when checked, the opposite of verification, and have no
				// copy in the model.
				judge = cbPublicQQ.isChecked() ? JUDGE_YES : JUDGE_NO;
				privacySet(TYPE_QQ, judge, new VolleyBaseHttp.VolleyHttpRequestListener() {

					@Override
					public void requestSuccessful(String data) {
						try {
							Bundle b = ResponseFactory.parsePrivacySetResult(data);
							int state = b.getInt("state");
							cbPublicQQ.setEnabled(true);
							if (state != 1) {
								cbPublicQQ.setChecked(!cbPublicQQ.isChecked());
								String message = b.getString("message");
								ToastUtil.makeText(PrivacySettingActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure() {
						cbPublicQQ.setEnabled(true);
						cbPublicQQ.setChecked(!cbPublicQQ.isChecked());
						ToastUtil.makeText(PrivacySettingActivity.this, "网络连接失败");
					}
				});
				break;
			case R.id.cb_privacy_public_phone:
				cbPublicPhone.setEnabled(false);
				judge = cbPublicPhone.isChecked() ? JUDGE_YES : JUDGE_NO;
				privacySet(TYPE_PHONE, judge, new VolleyBaseHttp.VolleyHttpRequestListener() {

					@Override
					public void requestSuccessful(String data) {
						try {
							Bundle b = ResponseFactory.parsePrivacySetResult(data);
							int state = b.getInt("state");
							cbPublicPhone.setEnabled(true);
							if (state != 1) {
								cbPublicPhone.setChecked(!cbPublicPhone.isChecked());
								String message = b.getString("message");
								ToastUtil.makeText(PrivacySettingActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure() {
						cbPublicPhone.setEnabled(true);
						cbPublicPhone.setChecked(!cbPublicPhone.isChecked());
						ToastUtil.makeText(PrivacySettingActivity.this, "网络连接失败");
					}
				});
				break;
			case R.id.cb_privacy_open_vibration:
				cbOpenVibration.setEnabled(false);
				// Vibration and sound are written only to the local model with no server call, so
				// the disable and enable around the write surround a synchronous step.
				model.setSettingMsgVibrate(cbOpenVibration.isChecked());
				cbOpenVibration.setEnabled(true);
				break;
			case R.id.cb_privacy_open_sound:
				cbOpenSound.setEnabled(false);
				model.setSettingMsgSound(cbOpenSound.isChecked());
				cbOpenSound.setEnabled(true);
				break;
			case R.id.layout_privacy_black_list:
				Intent intent = new Intent(PrivacySettingActivity.this, BlackListActivity.class);
				// action_key chooses which list BlackListActivity shows; the no-look row below
				// opens the same screen with the other key.
				intent.putExtra("action_key", "action_key_blacklist");
				startActivity(intent);
				break;
			case R.id.layout_privacy_no_look:
				intent = new Intent(PrivacySettingActivity.this, BlackListActivity.class);
				intent.putExtra("action_key", "action_key_no_look");
				startActivity(intent);
				break;
		}
	}

	/**
	 * 1是验证，2是QQ，3是电话
	 *
	 * @param type
	 * @param judge
	 * @param listener
	 */
	public void privacySet(String type, String judge, VolleyBaseHttp.VolleyHttpRequestListener listener) {
		// uid and token are read from the stored user on each call. The caller's listener receives
		// the raw response and does its own parsing and rollback.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfoBean.getUserInfo(PrivacySettingActivity.this).getUid());
		params.put("type", type);
		params.put("token", UserInfoBean.getUserInfo(PrivacySettingActivity.this).getToken());
		params.put("judge", judge);
		params.put("r", "default/person/privacySet");
		VolleyBaseHttp.getInstance().sendGetString(params, listener);

	}

}
