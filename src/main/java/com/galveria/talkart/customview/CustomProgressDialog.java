/*
 * Shows a centered loading dialog whose image background plays as a frame animation. The animation
 * is looked up when the window's focus changes and started 300 ms later. It is stopped on dismiss
 * if it is running. Touches outside the dialog do not cancel it.
 */
package com.galveria.talkart.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;

import com.galveria.talkart.R;

public class CustomProgressDialog  extends Dialog{

	private Context context = null;
	ImageView imageView;
	AnimationDrawable animationDrawable;
	Handler mHandler=new Handler();
	public CustomProgressDialog(Context context){
		super(context, R.style.CustomProgressDialog);		
		this.context = context;
		setContentView(R.layout.customprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){	
		if(imageView==null){
			// Views are looked up lazily here because the content view must already be laid out in
			// the window.
			imageView = (ImageView)findViewById(R.id.loadingImageView);
		}
		if(animationDrawable==null){
			animationDrawable = (AnimationDrawable)imageView.getBackground();			
		}
		// Every focus change posts another delayed start call; calling start on a drawable that is
		// already running has no effect.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(animationDrawable!=null){
					animationDrawable.start();
				}
			}
		}, 300);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void dismiss() {
		if(animationDrawable!=null&&animationDrawable.isRunning()){
			animationDrawable.stop();
		}
		super.dismiss();
	}
}
