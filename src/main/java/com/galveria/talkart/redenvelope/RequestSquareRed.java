/*
 * Runs a floating red-envelope icon on the host activity: it finds iv_square_red in the activity's
 * layout, hides it, and makes a tap open RedAllListActivity. The constructor sends a GET request
 * with the user's uid and token; a response with state 1 loads its picture, shows the icon and
 * starts a shake loop. The loop runs through MyHandler: message 1 plays shake1, its end posts
 * message 2 after 800 ms, message 2 plays shake2, and its end posts message 1 after 5000 ms. So
 * the icon shakes twice 800 ms apart, then rests 5 s, over and over.
 */
package com.galveria.talkart.redenvelope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSquareRed {

	private SimpleDraweeView iv_square_red;
	private Activity activity;
	Animation shake1;
	Animation shake2;
	Vibrator vibrator;
	long[] pattern;
	AudioManager audioManager;
	/**
	 * Holds this object only through a WeakReference, so pending delayed messages do not keep it
	 * reachable.
	 */
	MyHandler handler;

	public RequestSquareRed(Activity activity) {
		this.activity = activity;
		handler=new MyHandler(this);
		initView();
		initAnimation();
		loadData();
	}

	private void initView() {
		iv_square_red = (SimpleDraweeView)activity.findViewById(R.id.iv_square_red);
		iv_square_red.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, RedAllListActivity.class));
			}
		});
		iv_square_red.setVisibility(View.GONE);
	}

	/**
	 * shake1 and shake2 load the same animation resource; only their end listeners differ, and
	 * those set the 800 ms and 5000 ms gaps.
	 */
	private void initAnimation() {
		shake1 = AnimationUtils.loadAnimation(activity, R.anim.shake_square_red);
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		pattern = new long[] { 0, 80, 100, 200 };
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		shake1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(2,800);
			}
		});
		shake2 = AnimationUtils.loadAnimation(activity, R.anim.shake_square_red);

		shake2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(1,5000);
			}
		});
	}

	/**
	 * Also public, so it can be called again to refresh the icon; each response decides the
	 * visibility and the loop afresh.
	 */
	public void loadData(){
		HashMap<String, String> map = new HashMap<>();
		map.put("r","default/sense/task");
		map.put("uid", UserInfoBean.getUserInfo(activity).getUid());
		map.put("token",UserInfoBean.getUserInfo(activity).getToken());
		VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
			@Override
			public void requestSuccessful(String result) {
				try {
					JSONObject object=new JSONObject(result);
					int state=object.optInt("state");
					// Any state other than 1 hides the icon and stops the loop.
					if (state==1) {
						String picture=object.optString("picture");
						iv_square_red.setVisibility(View.GONE);
						iv_square_red.setImageURI(Uri.parse(picture));
						iv_square_red.setVisibility(View.VISIBLE);
						isShowRed=true;
						startAnimation();
					} else {
						iv_square_red.setVisibility(View.GONE);
						stopAnimation();
						isShowRed=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isShowRed=false;
				}
			}

			@Override
			public void requestFailure() {
				isShowRed=false;
				iv_square_red.setVisibility(View.GONE);
				stopAnimation();
			}
		});
	}

	/**
	 * Set only by the response handlers; it keeps startAnimation from running while no icon is
	 * shown.
	 */
	boolean isShowRed=false;
	public void startAnimation(){
		if (!isShowRed) {
			return;
		}
		// Clearing pending messages first means repeated calls never leave two loops running at
		// once.
		stopAnimation();
		handler.sendEmptyMessage(1);
	}

	/**
	 * Removes only queued messages; an animation already playing still runs its end listener
	 * afterwards.
	 */
	public void stopAnimation(){
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	static class MyHandler extends Handler{

		private WeakReference<RequestSquareRed> mOuter;

		public MyHandler(RequestSquareRed outer){
			mOuter=new WeakReference<RequestSquareRed>(outer);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the outer object has been collected, messages are dropped and the loop ends.
			RequestSquareRed outer=mOuter.get();
			if (outer!=null) {
				switch (msg.what){
					case 1:
						outer.iv_square_red.startAnimation(outer.shake1);
						break;
					case 2:
						outer.iv_square_red.startAnimation(outer.shake2);
						break;
				}
			}
		}
	}
}
