/*
 * ListView that adds load-more and pull-to-refresh callbacks through RefreshListener. It registers
 * itself as its own scroll listener and forwards scroll events to any listener set from outside.
 * When scrolling stops with the last row showing, it sets a loading flag, shows the footer and
 * calls pullUpRefresh. The caller must call onPullupRefreshComplete or stopLoading before another
 * load can start. A downward drag of more than 80 dp that starts and ends at the top calls
 * pullDownRefresh.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks for more when it is scrolled to its end (RefreshListener.pullUpRefresh, with a
 * "loading" footer until onPullupRefreshComplete / stopLoading) and for a refresh when it is pulled
 * down at its top (pullDownRefresh).
 */
public class MyListViewPullDownAndUp extends ListView implements AbsListView.OnScrollListener {

    private RefreshListener refreshListener;
    /**
     * The listener passed to setOnScrollListener. It is kept here because the real scroll listener
     * slot is taken by this view.
     */
    private OnScrollListener outerScrollListener;
    private TextView footer;
    private boolean loading;
    /**
     * Y of an ACTION_DOWN that started at the top of the list, or -1 when the gesture cannot count
     * as a pull-down.
     */
    private float downY = -1;
    private final int pullDistance;

    public MyListViewPullDownAndUp(Context context) {
        this(context, null);
    }

    public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("加载中...");
        footer.setVisibility(View.GONE);
        // The footer is added in the constructor, before any adapter is set, and is not
        // selectable. It stays GONE until a load starts.
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    public void onPullupRefreshComplete() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    public void stopLoading() {
        onPullupRefreshComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only when scrolling has stopped, no load is running, and there is a
        // listener and an adapter. The list must hold rows beyond its headers and footers, and the
        // last position (the footer) must be visible.
        if (scrollState == SCROLL_STATE_IDLE && !loading && refreshListener != null
                && getAdapter() != null && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            loading = true;
            footer.setVisibility(View.VISIBLE);
            refreshListener.pullUpRefresh();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The finger must have gone down and come up at the top and travelled more than
                // pullDistance downward, for example more than 80 dp, about 240 px at 3x density.
                if (downY >= 0 && atTop() && ev.getY() - downY > pullDistance && refreshListener != null) {
                    refreshListener.pullDownRefresh();
                }
                downY = -1;
                break;
        }
        // The pull is only observed, so normal ListView scrolling still handles every event.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        // The list is at its top when position 0 is first and its first child is not scrolled
        // above the top padding. An empty list also counts.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    public interface RefreshListener {
        void pullDownRefresh();

        void pullUpRefresh();
    }
}
