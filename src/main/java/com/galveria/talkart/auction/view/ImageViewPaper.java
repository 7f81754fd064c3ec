package com.galveria.talkart.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that swallows two exception types from touch interception instead of letting them
 * crash.
 */
public class ImageViewPaper extends ViewPager {

    public ImageViewPaper(Context context) {
        super(context);
    }

    public ImageViewPaper(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // ignored: the pager may throw on some multi-touch gestures
        } catch (ArrayIndexOutOfBoundsException ex) {
            // ignored: the pager may throw on some multi-touch gestures
        }
        // After a swallowed exception the pager does not intercept, so the event goes on to the
        // child view.
        return false;
    }
}
