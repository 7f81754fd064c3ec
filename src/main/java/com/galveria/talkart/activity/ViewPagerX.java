/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown during multi-touch
 * gestures is swallowed and the event counts as not handled, instead of crashing the image viewer.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 大图浏览用的 ViewPager：图片缩放手势（多点触控）时 ViewPager 可能抛出
 * IllegalArgumentException (pointerIndex out of range)，这里吞掉，避免崩溃。
 */
public class ViewPagerX extends ViewPager {

    public ViewPagerX(Context context) {
        super(context);
    }

    public ViewPagerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to the child view, such as a zoomable image.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
