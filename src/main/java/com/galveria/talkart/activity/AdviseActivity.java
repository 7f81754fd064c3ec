/*
 * Feedback form: the trimmed content must be non-empty. The content, with the phone text appended,
 * is then posted together with the user's uid and token to the advise route. On state 1 it thanks
 * the user and closes; on any other state it shows the server message and the form stays open.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class AdviseActivity extends BaseActivity implements View.OnClickListener {
	private EditText etContent;
	private EditText et_phone;
	private TextView publish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_advise);
		setTitle(R.string.advise, true, R.string.back, false, R.string.send);
		publish = (TextView) findViewById(R.id.publish);
		etContent = (EditText) findViewById(R.id.et_content);
		et_phone= (EditText) findViewById(R.id.et_phone);
		publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.publish) {
			String content = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.makeText(this, getTString(R.string.nocontent_input));
				return;
			}

			// The phone is appended with no separator and is not trimmed or checked, so content
			// "slow" and phone "123" are sent as "slow123".
			String contents = content+et_phone.getText().toString();
			HashMap<String,String> map=new HashMap<>();
			map.put("r","default/person/advise");
			// Here the uid is sent under the key id, whereas AddInterestingActivity sends it under
			// uid.
			map.put("id", UserInfoBean.getUserInfo(this).getUid());
			map.put("token", UserInfoBean.getUserInfo(this).getToken());
			map.put("content",contents);
			VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
				@Override
				public void requestSuccessful(String result) {
					try {
						Bundle bundle = ResponseFactory.parseAdviseResult(result);
						int state = bundle.getInt("state");
						if(state==1){
							ToastUtil.makeTextError(AdviseActivity.this,getTString(R.string.thanksyour_feedback));
							finish();
						}else{
							String message = bundle.getString("message");
							ToastUtil.makeTextError(AdviseActivity.this,message);
						}

					} catch (Exception e) {
						// Parse errors are only logged, and the form stays open with its text
						// intact.
						e.printStackTrace();
					}
				}

				@Override
				public void requestFailure() {

				}

			});
		}

	}
}
