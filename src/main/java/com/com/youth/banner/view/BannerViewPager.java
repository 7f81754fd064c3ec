/*
 * A ViewPager whose touch handling can be switched off: with scrollable false it neither
 * intercepts nor consumes touches, so swipes do nothing while taps still reach the pages and code
 * can still change pages.
 */
package com.com.youth.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner's ViewPager; setScrollable(false) stops swiping by hand (one page only).
 */
public class BannerViewPager extends ViewPager {

    /**
     * True by default; the banners change it once their pages are loaded.
     */
    private boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
