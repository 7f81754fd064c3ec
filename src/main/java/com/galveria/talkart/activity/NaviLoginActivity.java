/*
 * Entry screen with login and register buttons over a ViewPager of guide images, with a row of dot
 * indicators below it. If UserInfoBean reports a logged-in user, it starts HomeNewActivity in a
 * fresh task and finishes itself. NaviPagerAdapter builds one full-screen image page and one dot
 * for each id in res, and installs myOnPageChangeListener, which moves the highlight to the dot of
 * the selected page.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class NaviLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_login;
	private Button btn_resgist;
	private Intent mIntent;
	private ViewPager vp;
	private LinearLayout navi_viewpage_index;
	private PagerAdapter adapter;
	/**
	 * Drawable ids of the guide pages; both the page count and the dot count come from its length,
	 * so this empty array gives no pages and no dots.
	 */
	private int[] res = new int[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navi_page_layout);

		DensityUtils.applyFont(this, getView());

		init();
		initListener();
	}

	protected void init() {

		// getUserInfo is called first and its result is discarded; the login state is then read
		// from the static getIsLogin.
		UserInfoBean.getUserInfo(this);
		boolean isLogin = UserInfoBean.getIsLogin();
		if (isLogin) {
			Intent intent = new Intent(this, HomeNewActivity.class);
			// NEW_TASK together with CLEAR_TASK drops the existing task, so pressing Back on the
			// home screen does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}

		// finish() does not return from init, so a logged-in start still looks up these views and
		// sets the adapter.
		this.btn_login = (Button) findViewById(R.id.btn_login);
		this.btn_resgist = (Button) findViewById(R.id.btn_regist);

		vp = (ViewPager) findViewById(R.id.vp_navi);
		navi_viewpage_index = (LinearLayout) findViewById(R.id.navi_viewpage_index);

		// The adapter's constructor uses vp and navi_viewpage_index, so both must be looked up
		// before it is created.
		adapter = new NaviPagerAdapter();
		vp.setAdapter(adapter);

	}

	protected void initListener() {
		btn_login.setOnClickListener(this);
		btn_resgist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			mIntent = new Intent(this, LoginActivity.class);
			startActivity(mIntent);
			break;
		case R.id.btn_regist:
			mIntent = new Intent(this, RegisterActivity.class);
			startActivity(mIntent);
			break;
		}
	}

	class NaviPagerAdapter extends PagerAdapter {

		private ArrayList<View> views = new ArrayList<View>();

		/* 初始化View集合 */
		public NaviPagerAdapter() {
			// For each res entry it creates a full-size, center-cropped page and a 10dp dot whose
			// side margins are 10 raw pixels, not dp.
			ImageView[] pointViews = new ImageView[res.length];
			for (int i = 0; i < res.length; i++) {
				ImageView view = new ImageView(NaviLoginActivity.this);
				view.setImageResource(res[i]);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				views.add(view);

				ImageView img = new ImageView(NaviLoginActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtils.dp2px(NaviLoginActivity.this, 10.0F),
						DensityUtils.dp2px(NaviLoginActivity.this, 10.0F));
				params.setMargins(10, 0, 10, 0);
				img.setLayoutParams(params);
				pointViews[i] = img;
				// Only the first dot starts highlighted, matching the pager's initial page 0.
				if (i == 0) {
					pointViews[i]
							.setBackgroundResource(R.drawable.image_viewpager_index_pitch);
				} else {
					pointViews[i]
							.setBackgroundResource(R.drawable.page_unfocused);
				}
				navi_viewpage_index.addView(pointViews[i]);
			}
			vp.setOnPageChangeListener(new myOnPageChangeListener(pointViews));
		}

		@Override
		public int getCount() {
			return res.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built once and reused: the prebuilt view is added and returned as the key,
			// and isViewFromObject compares by identity.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 点的集合
		 */
		ImageView[] imageViews;

		public myOnPageChangeListener(ImageView[] imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Highlights the selected dot and resets every other dot. With 3 pages and position 1,
			// dot 1 gets the highlight and dots 0 and 2 are unfocused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.image_viewpager_index_pitch);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_unfocused);
				}
			}
		}
	}

}
