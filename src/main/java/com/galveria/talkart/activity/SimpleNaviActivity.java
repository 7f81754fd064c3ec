/*
 * Hosts the map SDK's navigation view and starts emulated or GPS navigation, depending on the
 * "isemulator" extra. Each lifecycle call is passed on to AMapNaviView. Navigation stops in
 * onPause, and text-to-speech stops in onDestroy. Cancelling from the view always returns to
 * SimpleNaviRouteActivity, while the back key does so only for the "activityindex" values 2 and 3.
 * Most listener callbacks are left empty.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.galveria.talkart.R;
import com.galveria.talkart.utils.TTSController;

public class SimpleNaviActivity extends Activity implements
		AMapNaviViewListener {

	private AMapNaviView mAmapAMapNaviView;
	/**
	 * Defaults to emulated navigation when the extra is missing, both here and in processBundle.
	 */
	private boolean mIsEmulatorNavi = true;
	/**
	 * Stays -1 only when there are no extras at all. If a bundle exists without "activityindex",
	 * Bundle.getInt returns 0.
	 */
	private int mCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplenavi);
		Bundle bundle = getIntent().getExtras();
		processBundle(bundle);
		init(savedInstanceState);
	}

	private void processBundle(Bundle bundle) {
		if (bundle != null) {
			mIsEmulatorNavi = bundle.getBoolean("isemulator", true);
			mCode = bundle.getInt("activityindex");
		}
	}

	private void init(Bundle savedInstanceState) {
		mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.navi_map);
		// The navigation view must receive onCreate with the saved state before it is used. The
		// other lifecycle methods below pass their calls on to it in the same way.
		mAmapAMapNaviView.onCreate(savedInstanceState);
		mAmapAMapNaviView.setAMapNaviViewListener(this);

		AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
		viewOptions.setSettingMenuEnabled(true);
		viewOptions.setNaviNight(false);
		viewOptions.setCameraInfoUpdateEnabled(true);
		viewOptions.setScreenAlwaysBright(true);
		mAmapAMapNaviView.setViewOptions(viewOptions);

		// Initialises the speech controller before navigation starts. onDestroy stops its speech.
		TTSController.getInstance(SimpleNaviActivity.this).init();

		// navi type: 2 = emulated, 1 = GPS
		try {
		if (mIsEmulatorNavi) {
			// The speed is set only for emulated navigation, before it starts.
			AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
			AMapNavi.getInstance(this).startNavi(2);
		} else {
			AMapNavi.getInstance(this)
					.startNavi(1);
		}
		} catch (com.amap.api.maps.AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNaviCancel() {
		Intent goIntent = new Intent(SimpleNaviActivity.this,
				SimpleNaviRouteActivity.class);
		// REORDER_TO_FRONT brings an instance of the route screen already in the task to the front
		// rather than adding a new one. finish() then removes this screen.
		goIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(goIntent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mAmapAMapNaviView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAmapAMapNaviView != null) {
			mAmapAMapNaviView.onResume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAmapAMapNaviView != null) {
			mAmapAMapNaviView.onPause();
		}
		try {
			// Navigation is stopped on every pause, and onResume resumes only the view, so
			// guidance does not restart after the screen returns.
			AMapNavi.getInstance(this).stopNavi();
		} catch (com.amap.api.maps.AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAmapAMapNaviView != null) {
			mAmapAMapNaviView.onDestroy();
		}
		TTSController.getInstance(SimpleNaviActivity.this)
				.stopSpeaking();
	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviMapMode(int arg0) {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	@Override
	public void onLockMap(boolean isLock) {

	}

	@Override
	public void onNaviViewLoaded() {

	}

	@Override
	public void onNaviViewShowMode(int arg0) {

	}

	@Override
	public void onMapTypeChanged(int arg0) {

	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	/**
	 * Codes 3 and 2 both reopen the route screen in the same way as onNaviCancel. Any other code,
	 * including the default -1, only finishes this screen. All keys still go on to the superclass
	 * handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCode == 3) {
				Intent goIntent = new Intent(SimpleNaviActivity.this,
						SimpleNaviRouteActivity.class);
				goIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goIntent);
				finish();
			} else if (mCode == 2) {
				Intent goIntent = new Intent(SimpleNaviActivity.this,
						SimpleNaviRouteActivity.class);
				goIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goIntent);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
