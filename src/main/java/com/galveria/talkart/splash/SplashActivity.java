/*
 * Shows a five-page swipeable guide made of inflated layouts, with a dot indicator that follows
 * the selected page. The boolean intent extra under KEY_ACTION, defaulting to true, decides two
 * things: whether Back is swallowed, and whether the button on the last page opens HomeNewActivity
 * before finishing or just finishes. initView must run after setContentView, because it looks up
 * the pager and dot view in that layout.
 */
package com.galveria.talkart.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.HomeNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class SplashActivity extends FragmentActivity implements OnClickListener{
	
	public static final String KEY_ACTION = "action";
	
	private ViewPager mViewPager;
	private TextView tv_splash_5;
	private DotsView mDotsView;
	List<View> list = new ArrayList<View>();

	private TextView tv_splash_title;
	/**
	 * True by default, then overwritten in onCreate from the intent extra.
	 */
	private boolean isLogin = true;
	
	int[] imgs = new int[]{
			R.drawable.icon_splash_img1,
			R.drawable.icon_splash_img2,
			R.drawable.icon_splash_img3,
			R.drawable.icon_splash_img4,
			R.drawable.icon_splash_img5
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		isLogin = getIntent().getBooleanExtra(KEY_ACTION, true);
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager_splash_activity);

		LayoutInflater mInflater = LayoutInflater.from(this);

		View fragment_one = mInflater.inflate(R.layout.splash_fragment_1, null,
				false);
		View fragment_two = mInflater.inflate(R.layout.splash_fragment_2, null,
				false);

		View fragment_three = mInflater.inflate(R.layout.splash_fragment_3, null,
				false);
		View fragment_four = mInflater.inflate(R.layout.splash_fragment_4, null,
				false);

		View fragment_five = mInflater.inflate(R.layout.splash_fragment_5, null,
				false);

		list.add(fragment_one);
		// Pages are added in the order one, three, two, four, five, so the second swipe shows the
		// third layout.
		list.add(fragment_three);
		list.add(fragment_two);
		list.add(fragment_four);
		list.add(fragment_five);
		// The button is looked up in its own inflated layout, because that layout is not yet part
		// of the activity's view tree.
		tv_splash_5 = (TextView) fragment_five.findViewById(R.id.tv_splash_5);
		tv_splash_5.setOnClickListener(this);
		
		mDotsView = (DotsView) findViewById(R.id.dotsview_main);
		// The drawables are set before the count, because setNumberOfPage builds the dots from
		// them.
		mDotsView.setDotRessource(R.drawable.splash_focused,
				R.drawable.splash_unfocused);
		// The dot count comes from the page list, so dots and pages stay the same length (five).
		mDotsView.setNumberOfPage(list.size());

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(list);

		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private View getImageView(int resId) {
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(getResources().getDrawable(resId));
		return imageView;
	}

	/**
	 * 透明进入
	 * @param v
	 */
	private void playAccording(View v){
		// Fades from transparent to opaque over 2000 ms after a 500 ms delay; fillAfter keeps the
		// view opaque when the fade ends.
		AlphaAnimation aa = new AlphaAnimation(0f, 1f);
		aa.setStartOffset(500);
		aa.setDuration(2000);
		aa.setFillAfter(true);
		
		v.startAnimation(aa);
		// The view starts hidden, and making it visible here is what lets the fade be seen.
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 放大进入
	 * @param v
	 */
	private void playAmplification(View v){

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_amp);
        v.setAnimation(anim);
        
        anim.start();
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			mDotsView.selectDot(position);
			// Index 4 is the fifth and last page. The fade plays only while the button is still
			// GONE, so returning to that page does not replay it.
			if(position == 4){
				if(tv_splash_5.getVisibility() == View.GONE){
					playAccording(tv_splash_5);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same stored view so it can be added again when the page returns; page
			// views are never recreated.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fixed view from the list. It is added at index 0 and returned as its
			// own key, which isViewFromObject compares by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the flag is true, Back is consumed and the guide cannot be left that way;
			// otherwise normal Back handling runs.
			if (isLogin) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the dot list after the activity itself has been torn down.
		mDotsView.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Only the last-page button is registered with this listener.
		if (view.getId() == R.id.tv_splash_5) {
			if(isLogin){
				Intent intent = new Intent();
				intent.setClass(this, HomeNewActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
	}
}
