/*
 * Lets the user type a painter name and post it to the interest route, together with their uid,
 * token and a type value. A state-1 reply toasts success, sets the shared "isInterest" entry to
 * "true", clears the field and records that something was added. Other states toast the server
 * message. Leaving through the title back button or the Back key returns RESULT_OK only if at
 * least one add succeeded.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

// 添加感兴趣的人
public class AddInterestingActivity extends BaseActivity{
	private Button btnAdd;
	private EditText etName;
	/**
	 * Sent as the type parameter; it is protected, so subclasses can replace the value.
	 */
	protected String TYPE="1";
	boolean isRefresh=false; 	// 标记是否刷新界面，以防没有添加信息的情况下返回刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addinterest);
		setTitle(R.string.add_interesting, true, R.string.back, false, -1);
		init();
	}
	private void init() {
		LinearLayout ll_back= (LinearLayout) findViewById(R.id.ll_title_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		etName = (EditText) findViewById(R.id.et_name);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = etName.getText().toString().trim();
				// The name is trimmed first, so input made only of whitespace is rejected with a
				// prompt and nothing is sent.
				if(TextUtils.isEmpty(name)){
					ToastUtil.makeText(AddInterestingActivity.this, getString(R.string.please_input_your_interest_painter));
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("r", "default/person/interest");
				map.put("uid", UserInfoBean.getUserInfo(AddInterestingActivity.this).getUid());
				map.put("token", UserInfoBean.getUserInfo(AddInterestingActivity.this).getToken());
				map.put("painter", name);
				map.put("type",TYPE);
				VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
					@Override
					public void requestSuccessful(String result) {
						try {
							Bundle bundle = ResponseFactory.parseInterestResult(result);
							int state = bundle.getInt("state");
							if (state == 1) {
								ToastUtil.makeTextSuccess(AddInterestingActivity.this,getTString(R.string.add_success));
								MyApplication.Strs.put("isInterest", "true");
								etName.getEditableText().clear();
								// Stays true for the rest of this screen's life, even if later
								// adds fail.
								isRefresh=true;
							}else {
								String message = bundle.getString("message");
								ToastUtil.makeText(AddInterestingActivity.this, message);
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
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key also goes through myFinish so the result is set, and super is still called
		// afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			myFinish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void myFinish(){
		// Without a successful add the result is never set, so the caller receives the default
		// RESULT_CANCELED.
		if(isRefresh){
			setResult(RESULT_OK);
		}
		finish();
	}
}
