/*
 * Lets the signed-in user change their password. A tap on the title bar's right action runs
 * onClick, which checks the three fields. loadData then posts the old and new passwords with the
 * uid and token. When the reply's state is 1, showDialog ends the current session and shows a
 * dialog whose only button leads to LoginActivity.
 */
package com.galveria.talkart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 修改密码
 * 
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 输入旧密码的EditText
	 */
	private EditText etOldPwd;
	/**
	 * 输入新密码的EditText
	 */
	private EditText etNewPwd;
	/**
	 * 再次确认密码的EditText
	 */
	private EditText etConfirmNewPwd;
	/**
	 * 提交新密码
	 */
	private TextView tvComplete;
	/**
	 * 网络请求的ID
	 */
	private int requestIdEditPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modifypwd);
		setTitle(R.string.pwd_manager, true, R.string.back, true, R.string.complete);
		init();
	}

	/**
	 * 初始化view控件
	 * 
	 */
	private void init() {
		// tvRight and tvComplete both refer to the same title-bar view, R.id.tv_title_right.
		tvRight = (BrandTextView) findViewById(R.id.tv_title_right);
		tvRight.setTextColor(getResources().getColor(R.color.title_bg));
		etOldPwd = (EditText) findViewById(R.id.et_input_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_input_new_pwd);
		etConfirmNewPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		tvComplete = (TextView) findViewById(R.id.tv_title_right);
		tvComplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_title_right) {
			// All three inputs are trimmed, so input made only of spaces counts as empty, and
			// surrounding spaces are not part of the password that is sent.
			String oldPwd = etOldPwd.getText().toString().trim();
			String newPwd = etNewPwd.getText().toString().trim();
			String confirmPwd = etConfirmNewPwd.getText().toString().trim();
			if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
				ToastUtil.makeText(this, getString(R.string.pwd_idnoempty));
				return;
			}
			// The two new-password entries are compared after trimming, so "abc " and "abc" count
			// as equal.
			if (!newPwd.equals(confirmPwd)) {
				ToastUtil.makeTextError(this, getString(R.string.two_pwds_isnotsame));
				return;
			}
			// The new password comes first and the old one second, which matches the order of
			// loadData's parameters.
			loadData(newPwd, oldPwd);
		}
	}

	/**
	 * 加载网络请求
	 * 
	 * @param newPwd
	 *            新密码
	 * @param oldPwd
	 *            旧密码
	 */
	private void loadData(String newPwd, String oldPwd) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Here the user id goes under "id". The old password goes under "password" and the new one
		// under "newpass".
		paramsMap.put("r", "default/person/editPassword");
		paramsMap.put("id", UserInfoBean.getUserInfo(this).getUid());
		paramsMap.put("token", UserInfoBean.getUserInfo(this).getToken());
		paramsMap.put("newpass", newPwd);
		paramsMap.put("password", oldPwd);
		VolleyBaseHttp.getInstance().sendPostString(paramsMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				try {
					Bundle bundle = ResponseFactory.parseEditPwdResult(response);
					int state = bundle.getInt("state");
					if (state == 1) {
						showDialog();
					} else {
						String message = bundle.getString("message");
						ToastUtil.makeText(ModifyPwdActivity.this, message);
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
	 * 显示对话框
	 */
	private void showDialog() {
		// The logout runs before the dialog is built, so the user has to sign in again whichever
		// way the dialog ends.
		TalkartVerificationUtil.getInstance().talkartLogout(false);
		final TalkartAlertDialog alertDialog = new TalkartAlertDialog(this);
		// 屏蔽所有按键，只能通过按钮关闭
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			 @Override
			 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
			 // Returning true consumes every key, Back included, so only the dialog's button can
			 // close it.
			 return true;  
			 }  
			});
		alertDialog.setContent("密码重置成功，请重新登录");
		TalkartAlertButton talkartAlertButton = new TalkartAlertButton();
		talkartAlertButton.setText("确定");
		alertDialog.setIcon(R.drawable.icon_complain_smile);
		alertDialog.setButtons(talkartAlertButton);
		alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
			@Override
			public void onAlertDialogClick(int which) {
				// which is ignored because there is only one button. The login screen starts
				// first, then this activity finishes so it is not left behind it.
				startActivity(new Intent(ModifyPwdActivity.this, LoginActivity.class));
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}

}
