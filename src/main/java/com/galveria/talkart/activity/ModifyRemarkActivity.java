/*
 * Edits the remark name the user sees for one friend, whose id comes from the "fid" extra. init
 * focuses the text field and opens the soft keyboard. The title bar's complete action reads the
 * text, rejects empty input, and passes the trimmed name to loadData. loadData closes the keyboard
 * and posts the remark. When the reply's state is 1, the activity returns RESULT_OK and closes.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.KeyBoardUtils;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 
 * 修改备注
 * 
 */
public class ModifyRemarkActivity extends BaseActivity {

	private EditText et_remark;
	private TextView tv_complete;
	public static final String FID = "fid";
	private String fid;
	private String name;
	private int mRequestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_remark);
		setTitle(R.string.remark_title, true, R.string.back, true, R.string.complete);
		fid = getIntent().getStringExtra(FID);
		init();
		initListener();
	}

	private void init() {
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_complete = (TextView) findViewById(R.id.tv_title_right);

		et_remark.setFocusable(true);
		et_remark.setFocusableInTouchMode(true);
		// The field is given focus before the keyboard is requested, because showSoftInput applies
		// to the view that has focus.
		et_remark.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_remark, 2);
		inputManager.toggleSoftInput(2, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	private void initListener() {
		tv_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = et_remark.getText().toString();
				// This check runs on the untrimmed text. Input made only of spaces gets past it,
				// and loadData's check on the trimmed value then rejects it.
				if (StringUtil.isEmpty(name)) {
					ToastUtil.makeText(ModifyRemarkActivity.this, getString(R.string.input_remark));
				} else {
					loadData(fid, name.trim());
				}
			}
		});
	}

	private void loadData(String fid, String name) {
		if (TextUtils.isEmpty(name)) {
			ToastUtil.makeText(this, "备注名不能为空");
			return;
		}
		// The keyboard is closed before the request starts, so it stays closed whether the request
		// succeeds or fails.
		KeyBoardUtils.closeKeybord(et_remark, this);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("r", "default/friend/remark");
		paramsMap.put("uid", UserInfoBean.getUserInfo(this).getUid());
		paramsMap.put("token", UserInfoBean.getUserInfo(this).getToken());
		paramsMap.put("fid", fid);
		paramsMap.put("name", name);
		VolleyBaseHttp.getInstance().sendPostString(paramsMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String response) {
				try { 
					Bundle bundle = ResponseFactory.parseModifyRemark(response);
					int state = bundle.getInt("state");
					if (state == 1) {
						ToastUtil.makeTextSuccess(ModifyRemarkActivity.this, getString(R.string.set_success));
						// RESULT_OK is set only on success, so the caller can tell that the remark
						// really changed before it refreshes.
						setResult(RESULT_OK);
						finish();
					} else {
						String message = bundle.getString("message");
						// On a refused request the server's message is shown and the text stays in
						// the field for another try.
						ToastUtil.makeTextError(ModifyRemarkActivity.this, message);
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
