/*
 * Lets the user pick a sex flag of "1" or "0", starting from the value passed in the intent extra
 * "sex" and showing a check image next to the current choice. Each click updates the choice and
 * the marks, saves user info, then waits half a second and returns the chosen value as the result
 * before closing.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;

public class ActivitySex extends BaseActivity implements View.OnClickListener {

	private RelativeLayout man_rl;
	private ImageView man_iv;
	private RelativeLayout woman_rl;
	private ImageView woman_iv;
	private LinearLayout ll_title_back;
	private String sex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		setTitle(R.string.xingbie, true, R.string.back, true, R.string.back);
		init();
		sex = getIntent().getStringExtra("sex");
		// The caller must pass the sex extra, because equals is called on it directly. An empty
		// string hides both marks, and other values leave both marks unchanged.
		if(sex.equals("1")){
			man_iv.setVisibility(View.VISIBLE);
		}
		if(sex.equals("0")){
			woman_iv.setVisibility(View.VISIBLE);
		}
		if(sex.equals("")){
			man_iv.setVisibility(View.GONE);
			woman_iv.setVisibility(View.GONE);
		}
	}
	private void init(){

		man_rl = (RelativeLayout) findViewById(R.id.man_rl);
		man_rl.setOnClickListener(this);
		man_iv = (ImageView) findViewById(R.id.man_iv);
		woman_rl = (RelativeLayout) findViewById(R.id.woman_rl);
		woman_rl.setOnClickListener(this);
		woman_iv = (ImageView) findViewById(R.id.woman_iv);
		ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			ActivitySex.this.finish();
			break;
		case R.id.man_rl:
			sex = "1";
			woman_iv.setVisibility(View.GONE);
			man_iv.setVisibility(View.VISIBLE);
			break;
		case R.id.woman_rl:
			sex="0";
			woman_iv.setVisibility(View.VISIBLE);
			man_iv.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// Runs after every click, including one that matched no row, and before the delayed result
		// and finish.
		UserInfoBean.saveUserinfo(ActivitySex.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Waits 500 ms on a background thread, so the new mark is visible briefly
					// before the result carrying sex is set and the screen finishes.
					Thread.sleep(500);
					Intent data = new Intent();
					data.putExtra("sex", sex);
					setResult(RESULT_OK, data);
					ActivitySex.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

}
