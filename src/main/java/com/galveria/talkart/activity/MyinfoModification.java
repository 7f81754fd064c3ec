/*
 * Single-field editor for one profile value, chosen by the "mark" intent extra: 1 nickname, 2
 * account id, 3 the QQ/WeChat field, 4 email, 5 signature. onCreate sets the title, any length
 * limit and the prefilled text for that mark. A Save tap validates the trimmed input and updates
 * the local UserInfoBean, then setedit posts infoEdit and finishes the screen when the server
 * replies with state 1. A nickname first goes through norepeatNickname, and only an "enable" of
 * "1" leads on to storing it and calling setedit. The account id also needs a confirmation dialog,
 * because its text warns that the id cannot be changed once set.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyinfoModification extends BaseActivity implements View.OnClickListener {
	/**
	 * Private client instance used by setedit, whereas norepeatNickname uses the shared
	 * getInstance client.
	 */
	private VolleyBaseHttp volleyBaseHttp;
	private BrandTextView tvTitle;
	private LinearLayout ll_title_back;
	private TextView tv_title_right;
	private EditText editText1;
	/**
	 * Copied from the intent in onCreate and read again by onClick and setedit. A missing extra
	 * gives 0, which matches no case, so the field starts empty and Save only calls saveUserinfo.
	 */
	private int mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_modification);

		volleyBaseHttp = new VolleyBaseHttp();

		init();
		Intent intent = this.getIntent();
		int mark = intent.getIntExtra("mark", 0);
		this.mark = mark;
		String text = null;
		switch (mark) {
		case 1:
			text = intent.getStringExtra("my_etNickname_rl");
			tvTitle.setText("昵称");
			// Limits the nickname field to 10 characters. Signature uses 30 below; the other marks
			// have no limit.
			InputFilter[] filters = {new InputFilter.LengthFilter(10)};
			editText1.setFilters(filters);
			editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returning true for an Enter key event marks it handled, so a hardware Enter
					// does nothing. IME actions arrive with a null event and fall through to
					// false.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					}
					return false;
				}
			});
			break;
		case 2:
			tvTitle.setText(R.string.shuohuahao);
			editText1.setHint(R.string.input_word);
			break;
		case 3:
			text = intent.getStringExtra("qq");
			tvTitle.setText(R.string.qq);
			break;
		case 4:
			text = intent.getStringExtra("my_etEmail_rl");
			tvTitle.setText(R.string.youxiang);
			break;
		case 5:
			text = intent.getStringExtra("my_etSignature_rl");
			tvTitle.setText(R.string.gexingqianm);
			InputFilter[] filters2 = {new InputFilter.LengthFilter(30)};
			editText1.setFilters(filters2);
			break;
		}

		// Calling setText with null, as in mark 2 or when an extra is absent, leaves the field
		// empty. The cursor is then moved to the end of any prefilled text, and any exception from
		// that is ignored.
		editText1.setText(text);
		if (!TextUtils.isEmpty(text)) {
			try {
				editText1.setSelection(text.length());
			} catch (Exception e) {
			}
		}
	}

	private void init() {
		editText1 = (EditText) findViewById(R.id.editText1);
		Typeface face = MyApplication.face;
		// The typeface is loaded from assets once and cached in the static MyApplication.face, so
		// later screens reuse it.
		if (face == null) {
			face = Typeface.createFromAsset(getAssets(), "fonts/fzy.ttf");
			MyApplication.face = face;
		}
		editText1.setTypeface(face, Typeface.NORMAL);
		ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
		ll_title_back.setOnClickListener(this);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setText("保存");
		tv_title_right.setTextColor(getResources().getColor(R.color.title_bg));
		tvTitle = (BrandTextView) findViewById(R.id.tv_titile);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserInfoBean userinfoBean = UserInfoBean.getUserInfo(this);
		// Input is trimmed before every check, so "  abc  " is validated and sent as "abc".
		final String text = editText1.getText().toString().trim();
		switch (v.getId()) {
		case R.id.ll_title_back:

			finish();

			break;

		case R.id.tv_title_right:
			switch (mark) {
			case 1:
				// The early return skips the saveUserinfo call after the switch, because
				// norepeatNickname saves locally itself once the name is accepted.
				if (text.length() >= 15 || TextUtils.isEmpty(text)) {
					ToastUtil.makeText(MyinfoModification.this, getString(R.string.nickname_is_empty_or_tolong));
				} else {
					norepeatNickname(text);
					return;
				}
				break;

			case 2:
				// Despite its name, isEmail checks the account id: 6 to 12 letters, digits or
				// underscores. "ab_123" passes; "ab12" (4 characters) fails.
				if (!isEmail(text)) {
					ToastUtil.makeText(MyinfoModification.this, getString(R.string.input_word));
				} else {
					TalkartAlertDialog talkartAlertDialog = new TalkartAlertDialog(MyinfoModification.this);
					talkartAlertDialog.setContent("说画号一旦设置就不可更改,是否继续?");
					TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
					talkartAlertButton.setText("继续");
					TalkartAlertButton talkartAlertButton2 = new TalkartAlertButton();
					talkartAlertButton2.setText("取消");
					talkartAlertDialog.setButtons(talkartAlertButton, talkartAlertButton2);
					talkartAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
						@Override
						public void onAlertDialogClick(int which) {
							if (which == 0) {
								// Runs only after the user confirms, which is later than the
								// saveUserinfo call after this switch that already ran for this
								// tap.
								userinfoBean.setName(text);
								setedit(text);
							}
							talkartAlertDialog.dismiss();
						}
					});
					talkartAlertDialog.show();
				}

				break;

			case 3:
				// isWeixin accepts 5 or more letters, digits or underscores, for example "abc_1";
				// "abcd" fails.
				if (!isWeixin(text)) {
					ToastUtil.makeText(this, "请输入正确微信号");
					Log.i("字符串长度", text.length() + "");
				} else {
					userinfoBean.setQQ(text);
					setedit(text);
				}
				break;

			case 4:
				if (!isemail(text)) {
					ToastUtil.makeText(this, getString(R.string.input_info2));
				} else {
					userinfoBean.setEmail(text);
					setedit(text);
				}
				break;

			case 5:
				// Signature has no validation; an empty string is stored and sent too.
				userinfoBean.setSignature(text);
				setedit(text);
				break;

			default:
				break;
			}
			// Reached for every Save tap except a nickname that passed the length check, including
			// taps whose input failed validation.
			UserInfoBean.saveUserinfo(this);
			break;

		}
	}

	/**
	 * Sends uid, token, the infoEdit route and one value keyed by mark. The progress indicator
	 * stays up until either callback hides it. State 1 closes the screen with a success toast. Any
	 * other state shows the server "message", or a fixed fallback when it is empty. A reply that
	 * is not JSON is only printed, and the screen stays open.
	 */
	private void setedit(String text) {
		showProgress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", UserInfoBean.getUserInfo(this).getUid());
		map.put("token", UserInfoBean.getUserInfo(this).getToken());
		map.put("r", "default/person/infoEdit");
		switch (mark) {
		case 1:
			map.put("nickname", text);
			break;

		case 2:
			map.put("name", text);
			break;

		case 3:
			map.put("QQ", text);
			break;

		case 4:
			map.put("email", text);
			break;

		case 5:
			map.put("signature", text);
			break;

		}
		volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				dismissProgress();
				try {
					JSONObject jsonObject = new JSONObject(response);
					int state = jsonObject.optInt("state");
					if (state == 1) {
						finish();
						ToastUtil.makeTextSuccess(MyinfoModification.this, "修改成功");
					} else {
						String message = jsonObject.optString("message");
						if (TextUtils.isEmpty(message)) {
							message = "修改失败";
						}
						ToastUtil.makeTextError(MyinfoModification.this, message);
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
	 * GET check of whether the nickname is free. An enable of "0" shows a taken-name toast. An
	 * enable of "1" stores the nickname, saves it locally and then calls setedit. Any other state
	 * or enable value, and a failed request, produce no feedback, and no progress indicator is
	 * shown during the check.
	 */
	private void norepeatNickname(final String nickName) {
		HashMap<String, String> data = new HashMap<>();
		data.put("r", "default/person/norepeatNickname");
		data.put("uid", UserInfoBean.getUserInfo(this).getUid());
		data.put("token", UserInfoBean.getUserInfo(this).getToken());
		data.put("nickname", nickName);
		VolleyBaseHttp.getInstance().sendGetString(data, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int state = jsonObject.optInt("state");
					if (state == 1) {
						String enable = jsonObject.optString("enable");

						if ("0".equals(enable)) {
							ToastUtil.makeText(MyinfoModification.this, "该昵称已经存在");
						} else if ("1".equals(enable)) {
							UserInfoBean.getUserInfo(MyinfoModification.this).setNickname(nickName);
							UserInfoBean.saveUserinfo(MyinfoModification.this);
							setedit(nickName);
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
	 * 判断说画号格式
	 *
	 * @param email
	 * @return 是否符合格式
	 */
	public boolean isEmail(String email) {
		// 6~12位，大小写字母，数字，下划线
		String str = "^[0-9a-zA-Z_]{6,12}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Allows 0 to 13 digits, so the empty string also matches.
	 */
	public static boolean isNumber(String str) {
		String regex = "^[0-9]{0,13}$";
		return Pattern.compile(regex).matcher(str).matches();
	}

	public static boolean isWeixin(String qq) {
		String regex = "^[0-9a-zA-Z\\d_]{5,}$";
		return Pattern.compile(regex).matcher(qq).matches();
	}

	public static boolean isemail(String email) {
		String str = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

}
