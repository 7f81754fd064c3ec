/*
 * Wraps DrawerLayout so that a gesture opens or closes the drawer only when it is mostly
 * horizontal, leaving other gestures to the child views. Touch handling in the superclass is
 * wrapped so that an IllegalArgumentException is swallowed.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {
	/**
	 * Field initializers run after the superclass constructor, so getContext() is already set
	 * here.
	 */
	private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private float mLastMotionX;
	private float mLastMotionY;
	
	
	public CustomDrawerLayout(Context context) {
		this(context, null);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try{
			float x = ev.getX();
			float y = ev.getY();

			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = x;
					mLastMotionY = y;
					break;

				case MotionEvent.ACTION_MOVE:
					int dx = (int) Math.abs(x - mLastMotionX);
					int dy = (int) Math.abs(y - mLastMotionY);
					// Acts only once the movement passes the touch slop. For example, with dx 40,
					// dy 9 the gesture is taken, since 40 > 36; with dy 10 it is not.
					if (dx * dx + dy * dy > mTouchSlop * mTouchSlop) {
						// 水平方向滑动距离大于竖直方向滑动距离的四倍,才拦截事件
						return dx > dy * 4;
					}
					break;
			}
			// A caught IllegalArgumentException leaves the event uncaptured rather than crashing.
			return super.onInterceptTouchEvent(ev);
		}catch (IllegalArgumentException e){
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
			return super.onTouchEvent(event);
		}catch (IllegalArgumentException e){
			return false;
		}
	}
}
