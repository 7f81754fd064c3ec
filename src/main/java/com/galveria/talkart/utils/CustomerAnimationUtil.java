/*
 * Shakes a view and, while the shake runs, may vibrate the device depending on the app model's
 * message settings and the ringer mode. One shared instance from getInstance holds the animation,
 * vibrator and pattern, and every call reuses them.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.TalkartHXModel;

public class CustomerAnimationUtil {
	Animation shake;
	Context context;
	Vibrator vibrator;
	AudioManager audioManager;
	long[] pattern;
	static CustomerAnimationUtil customerAnimationUtil;

	/**
	 * The first caller's context builds the shared instance, and contexts passed on later calls
	 * are ignored.
	 */
	public static CustomerAnimationUtil getInstance(Context context) {
		if (customerAnimationUtil == null) {
			customerAnimationUtil = new CustomerAnimationUtil(context);
		}
		return customerAnimationUtil;
	}

	public CustomerAnimationUtil(Context context) {
		this.context = context;
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		pattern = new long[] { 0, 80, 100, 200 }; // OFF/ON/OFF/ON...
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

	}

	public void startAnimation(final View view) {
		// The listener is replaced on the shared animation on every call. Vibration needs message
		// notification on, a non-silent ringer and vibrate enabled, and it is cancelled when the
		// shake ends.
		shake.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				TalkartHXModel model = MyApplication.instance.getModel();
				boolean isVoice = model.getSettingMsgNotification();
				if (!isVoice) {
					return;
				}
				try {
					if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
						return;
					}
					boolean vibrate = model.getSettingMsgVibrate();
					if (vibrate) {
						// A repeat index of -1 plays the pattern once, about 380 ms in total.
						vibrator.vibrate(pattern, -1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				vibrator.cancel();
			}
		});
		// The shake plays now and again after 1100 ms, so onAnimationStart runs twice and may
		// vibrate twice.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				view.startAnimation(shake);
			}
		}, 1100);
		view.startAnimation(shake);
	}
}
