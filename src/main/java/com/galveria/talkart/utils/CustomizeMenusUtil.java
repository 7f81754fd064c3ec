/*
 * Builds a bottom popup menu from a list of labels, with an optional title and a cancel button,
 * and reports which entry was tapped. Callers set the labels and a listener, call creatMenus to
 * build the buttons and the PopupWindow, and then call show, which toggles the window between
 * shown and dismissed. Index 0 means cancel, and labels are numbered from 1 in list order.
 */
package com.galveria.talkart.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveria.talkart.R;

import java.util.ArrayList;

public class CustomizeMenusUtil {
	private View view;
	LayoutInflater layoutInflater;
	PopupWindow pw;
	private Activity activity;
	private MenusOnClickListener listener;
	private TextView ll_menus_title;
	private ArrayList<String> menusList;

	/**
	 * The menu layout is inflated once here and reused, and each creatMenus call refills it.
	 */
	public CustomizeMenusUtil(Activity activity) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		view = layoutInflater.inflate(R.layout.layout_customize_menus, null);
		ll_menus_title = (TextView) view.findViewById(R.id.ll_menus_title);
		DensityUtils.applyFont(activity, view);
	}

	/**
	 * 设置菜单按钮数据
	 * @param menusList
	 */
	public void setMenusTitle(ArrayList<String> menusList) {
		this.menusList = menusList;
	}

	/**
	 * 创建自定义弹窗出
	 * @return
     */
	public CustomizeMenusUtil creatMenus() {
		// A null or empty label list throws before any view is touched.
		if (menusList == null || menusList.size() == 0) {
			throw new IllegalArgumentException("请设置按钮数据");
		}
		setData();
		return this;
	}

	/**
	 * 设置Menus框title
	 * @param title
	 */
	public void setTitle(String title) {
		// A null title and an empty title both hide the title view.
		if (!TextUtils.isEmpty(title)) {
			ll_menus_title.setText(title);
			ll_menus_title.setVisibility(View.VISIBLE);
		} else {
			ll_menus_title.setVisibility(View.GONE);
		}
	}

	private void setData() {
		TextView btn_menus_cancel = (TextView) view
				.findViewById(R.id.btn_menus_cancel);
		LinearLayout ll_menus = (LinearLayout) view
				.findViewById(R.id.ll_menus);

		btn_menus_cancel.setOnClickListener(new myOnClickListener(0));
		// Old buttons are removed so that calling creatMenus again rebuilds the list instead of
		// appending to it, and a new PopupWindow replaces the previous one.
		ll_menus.removeAllViews();
		// Numbering starts at 1 because cancel uses 0, so with labels A and B, A reports 1 and B
		// reports 2.
		int i = 1;
		for (String name : menusList) {
			TextView button = getButton(name);
			button.setOnClickListener(new myOnClickListener(i));
			ll_menus.addView(button);
			i++;
		}

		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);

		// A touch whose y lies above the top of layout_popup, in the full-screen area over the
		// panel, dismisses the window. Returning false leaves the event to other handlers.
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.layout_popup).getTop();
				int y = (int) event.getY();
				if (y < height) {
					pw.dismiss();
				}
				return false;
			}
		});

		// A background drawable is set so that outside touches can dismiss the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.AnimBottom);
	}

	/**
	 * 消失窗口
	 */
	public void dismiss() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	/**
	 * 显示菜单框
	 */
	public void show() {
		// pw exists only after creatMenus, so show must come after it.
		if (pw.isShowing()) {
			pw.dismiss();
		} else {
			pw.showAtLocation(activity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}

	private TextView getButton(String name) {
		TextView button = new TextView(activity);
		DensityUtils.applyFont(activity, button);
		// Each button fills the width and is 40 dp tall, with 33 dp side margins and an 8 dp top
		// gap, all passed through DensityUtils.dip2px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(activity, 40));
		button.setTextSize(17f);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.back_selector);
		button.setTextColor(activity.getResources().getColor(
				R.color.selector_text_color));
		int dip2px = DensityUtils.dip2px(activity, 33);
		params.setMargins(dip2px,
				DensityUtils.dip2px(activity, 8), dip2px, 0);
		button.setLayoutParams(params);
		button.setText(name);
		return button;
	}

	/**
	 * 设置菜单点击监听器
	 * @param onClickListener MenusOnClickListener
	 */
	public void setMenusOnClickListener(final MenusOnClickListener onClickListener){
		this.listener = onClickListener;
	}

	public interface MenusOnClickListener {
		void onClickListener(int pos);
	}

	class myOnClickListener implements View.OnClickListener {
		private int index;

		public myOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			listener.onClickListener(index);
		}
	}

}
