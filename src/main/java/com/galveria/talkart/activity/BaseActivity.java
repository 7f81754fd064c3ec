/*
 * Shared base for the app's screens, wiring each activity into app-wide state and giving
 * subclasses common title-bar, progress and ban/logout handling. onCreate hands the activity to
 * MyApplication.addActivity, builds a GmsBroadCastReceiver with this activity as listener, shows
 * the push-message dialog on every screen but the splash screen, and records the class name as
 * showActivityName. onDestroy undoes the first two steps, and onPause/onResume report to
 * analytics. The receiver's callbacks land in onReceive, which turns a ban broadcast into a timed
 * banner and a logout broadcast into the kick-off dialog. The banner view is looked up in
 * onResume, so forbiden does nothing until the first resume or in layouts without it.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.BrandTextView;
import com.galveria.talkart.customview.CustomProgressDialog;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.LogOutDialog;
import com.galveria.talkart.receiver.GmsBroadCastReceiver;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements GmsBroadCastReceiver.OnIntentReceiver {

	/**
	 * Replaces any filters already on the field with one that drops an inserted chunk only when it
	 * is exactly one space; returning null keeps all other input as typed, so a pasted "a b" still
	 * gets through.
	 */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.equals(" ")) // 禁止输入空格
				    return "";
				return null;
			}
		};
		editText.setFilters(new InputFilter[] { filter });// 禁止输入空格
	}

	/**
	 * Created lazily by showProgress and reused for later calls.
	 */
	private CustomProgressDialog progressDialog;
	/**
	 * Refreshed on each onResume; stays null when the current layout has no tv_forbiden_info.
	 */
	private TextView tv_forbiden_info;
	private GmsBroadCastReceiver receiver;
	/**
	 * Set only by the five-argument setTitle; until then setTitleRight does nothing.
	 */
	BrandTextView tvRight;
	/**
	 * Built on the first logoutDialog call and reused afterwards.
	 */
	LogOutDialog logOutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// onDestroy passes this receiver to unregisterReceiver, so its lifetime matches this
		// activity's.
		receiver = new GmsBroadCastReceiver(this, this);

		showOrderDialog();

		MyApplication.getInstance().showActivityName = this.getClass().getName();
	}

	private void showOrderDialog() {
		String showName = getClass().getName();
		// Substring test on the fully qualified class name, so any class whose name contains
		// SplashActivity skips the dialog.
		if (!showName.contains("SplashActivity")) {
			MyApplication.instance.getJpushHelper().getJpushTalkartDialog().showDialog();
		}
	}

	public View getView() {
		return this.getWindow().getDecorView();
	}

	public static interface Response {
		/**
		 * 请求的数据 错误码
		 *
		 * @param result
		 */
		void response(Object result, int errorCode);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity from onCreate.
		MyApplication.getInstance().popActivity(this);
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Any exception from the notify helper chain is swallowed so onPause always completes.
		try {
			MyApplication.instance.getHXSDKHelper().getTalkarkHXNotify().reset(); // 界面退出通知可见
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

		// Looked up after the subclass has set its content view; a null result makes forbiden
		// return early.
		tv_forbiden_info = (TextView) findViewById(R.id.tv_forbiden_info);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Needs tv_titile in the layout; a null or empty title hides it with GONE so it takes no
	 * space.
	 */
	protected void setTitle(String title) {
		BrandTextView tvTitile = (BrandTextView) findViewById(R.id.tv_titile);
		if (!TextUtils.isEmpty(title)) {
			tvTitile.setVisibility(View.VISIBLE);
			tvTitile.setText(title);
		} else {
			tvTitile.setVisibility(View.GONE);
		}
	}

	/**
	 * Hidden side buttons use INVISIBLE and keep their space, unlike the title. The whole body
	 * sits in a catch-all, so a layout missing one of the four views leaves the bar partly set
	 * with no error. The back click on ll_title_back is attached only when showLeft is true.
	 */
	protected void setTitle(String title, boolean showLeft, String left, boolean showRight, String right) {
		try {
			BrandTextView tvTitile = (BrandTextView) findViewById(R.id.tv_titile);
			BrandTextView tvLeft = (BrandTextView) findViewById(R.id.tv_title_left);
			tvRight = (BrandTextView) findViewById(R.id.tv_title_right);
			LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_title_back);

			if (!TextUtils.isEmpty(title)) {
				tvTitile.setVisibility(View.VISIBLE);
				tvTitile.setText(title);
			} else {
				tvTitile.setVisibility(View.GONE);
			}

			if (showLeft) {
				tvLeft.setVisibility(View.VISIBLE);
				tvLeft.setText(left);
				ll_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

			} else {
				tvLeft.setVisibility(View.INVISIBLE);
			}

			if (showRight) {
				tvRight.setVisibility(View.VISIBLE);
				tvRight.setText(right);

			} else {
				tvRight.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * An empty value hides the right button; a non-empty one only changes text, so a button hidden
	 * earlier stays hidden.
	 */
	public void setTitleRight(String right) {
		if (tvRight != null) {
			if (TextUtils.isEmpty(right)) {
				tvRight.setVisibility(View.GONE);
			} else {
				tvRight.setText(right);
			}
		}
	}

	/**
	 * Applies the font to the whole window first, then resolves ids. -1 for left or right means an
	 * empty label, but title has no such sentinel. For example, (R.string.bid_record, true,
	 * R.string.back, false, -1) gives a right label of "" that is then made invisible.
	 */
	protected void setTitle(int title, boolean showLeft, int left, boolean showRight, int right) {

		DensityUtils.applyFont(this, this.getView());

		String sLeft;
		String sRight;
		if (left == -1) {
			sLeft = "";
		} else {
			sLeft = getString(left);
		}

		if (right == -1) {
			sRight = "";
		} else {
			sRight = getString(right);
		}

		setTitle(getString(title), showLeft, sLeft, showRight, sRight);
	}

	/**
	 * A missing resource id shows a toast and yields "" instead of throwing.
	 */
	public String getTString(int sourceId) {
		try {
			return getResources().getString(sourceId);
		} catch (Exception e) {
			ToastUtil.makeText(this, "无此资源");
		}

		return "";
	}

	// 创建缺省Dialog
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
			// Cancelable, so the back key can close it without dismissProgress.
			progressDialog.setCancelable(true);
		}
		// The isShowing check keeps repeated calls from showing the same dialog twice.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	public void dismissProgress() {
		// Safe to call when nothing was shown; any exception from dismiss is swallowed.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 封号需求
	 */
	public void forbiden() {
		if (tv_forbiden_info == null)
			return;
		// The ban time left, in seconds (isforbidden's status; ForbiddenInfoActivity counts it down the same
		// way). Values below 5 are treated as "not banned".
		long time = UserInfoBean.getUserInfo(this).getMilliseconds();
		if (time < 5) {
			return;
		}

		// Rounds up to whole days. For example, 90,000 s is about 1.04 days, which becomes
		// 2.0 and is shown as "2.0".
		double dayD = Math.ceil(time / (24 * 60 * 60.0));
		String day = dayD + "";
		String tip = String.format(getString(R.string.forbidden_info), day);

		tv_forbiden_info.setText(tip);
		tv_forbiden_info.setVisibility(View.VISIBLE);
		// The banner hides itself after 10,000 ms. new Handler() binds to the calling thread's
		// looper, so this must run on a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				tv_forbiden_info.setVisibility(View.GONE);
			}
		}, 10000);
		// Tapping the banner opens the full ban details screen.
		tv_forbiden_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseActivity.this, ForbiddenInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onReceive(Intent intent) {
		// Only the two action strings below are acted on; others are ignored.
		String action = intent.getAction();
		if ("is_forbidden".equals(action)) {
			forbiden();
		} else if ("is_logout".equals(action)) {

			logoutDialog();
		}
	}

	public void logoutDialog() {
		if (logOutDialog == null) {
			logOutDialog = new LogOutDialog(this);
		}
		// The kickOff flag is consumed here, so repeated logout broadcasts show the dialog once
		// until the flag is set again.
		if (MyApplication.getInstance().kickOff) {

			logOutDialog.showDialog();

			MyApplication.getInstance().kickOff = false;
		}
	}
}
