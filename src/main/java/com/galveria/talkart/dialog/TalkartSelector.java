/*
 * Wraps a full-screen PopupWindow, shown at the bottom, that holds a TalkartScrollerNumberPicker
 * for one list of options. Callers fill it with setData, can call setTitle, then call
 * showPopupWindow. The back button closes it; the confirm button first tells the picker to select
 * and then closes. The picker is a public field, so callers reach it directly for the result.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartScrollerNumberPicker;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TalkartSelector implements View.OnClickListener {
	public RelativeLayout rl_back, rl_add;
	public TalkartScrollerNumberPicker snp_street;
	private PopupWindow pw;
	private View view;
	private Activity activity;
	private TextView tv_title_name;

	public TalkartSelector(Activity activity) {
		this.activity = activity;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(activity).inflate(R.layout.layout_orderform_logistics_selector, null);
		DensityUtils.applyFont(activity,view);
		rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
		rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
		tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);

		rl_back.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		snp_street = (TalkartScrollerNumberPicker) view.findViewById(R.id.snp_street);

		pw = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);

		// 当点击屏幕时，使popupWindow消失
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches above the top of the layout_popup panel dismiss the popup. Returning
				// true consumes every touch on the root, so none passes through to views
				// underneath.
				int top = view.findViewById(R.id.layout_popup).getTop();
				if ((int) event.getY() < top) {
					pw.dismiss();
				}
				return true;
			}
		});

		// A non-null background lets the PopupWindow react to outside touches and the back key on
		// older platform versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.AnimBottom);
	}
	public void setTitle(String title){
		tv_title_name.setText(title);
	}

	public void showPopupWindow(){

		pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}


	public void setData(ArrayList<HashMap<String, String>> list){
		snp_street.setData(list);
		// Each new list resets the picker to its first entry.
		snp_street.setDefault(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			dismissPopupWindow();
			break;

		case R.id.rl_add:
			// The picker commits its current entry before the popup closes.
			snp_street.select();
			dismissPopupWindow();
			break;
		}
	}
	
	public void dismissPopupWindow(){
		// The check means calling this while hidden, or twice, does nothing.
		if(pw != null && pw.isShowing()){
			pw.dismiss();
		}
	}
}
