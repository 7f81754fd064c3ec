/*
 * Claims each gesture on ACTION_DOWN by telling the parent not to intercept, then hands it back
 * once the movement turns vertical, when the pager has at most one page, and on release. Every
 * event is still passed on to the children.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holder of a photo ViewPager inside a vertically scrolling list: a horizontal swipe over it is
 * kept away from the list, so the pager pages instead of the list scrolling.
 */
public class ViewPageLinearLayout extends LinearLayout {

    private ViewPager child_viewpager;
    private float downX, downY;
    private final int touchSlop;

    public ViewPageLinearLayout(Context context) {
        this(context, null);
    }

    public ViewPageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChild_viewpager(ViewPager child_viewpager) {
        this.child_viewpager = child_viewpager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                // With no pager or no adapter set, paging counts as possible and the swipe stays
                // held.
                boolean pagerCanPage = child_viewpager == null || child_viewpager.getAdapter() == null
                        || child_viewpager.getAdapter().getCount() > 1;
                // Reads as (vertical past the slop and steeper than horizontal) or (the pager
                // cannot page), because && binds before ||.
                if (dy > touchSlop && dy > dx || !pagerCanPage) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
