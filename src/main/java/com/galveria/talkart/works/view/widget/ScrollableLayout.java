package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the list below it
 * (the current ScrollableHelper container) scrolls. The part below the header is as tall as the
 * layout itself, so once the header is gone the list fills the screen. A drag up first moves the
 * header out; a drag down brings it back only when the list is at its top.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    /**
     * How far the layout scrolls: the height of the header.
     */
    private int maxY;
    private float downX, downY, lastY;
    private boolean dragging;
    /**
     * The header took over the current gesture; the children got a cancel.
     */
    private boolean headerMoving;
    private boolean disallowIntercept;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * While true the layout leaves every touch to its children and the header stays where it is.
     */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * Shows the whole header again.
     */
    public void goTop() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    /**
     * A pull to refresh may start only with the header fully shown and the list at its top.
     */
    public boolean isCanPullToRefresh() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View header = getChildAt(0);
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = header.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallowIntercept || maxY == 0) {
            return super.dispatchTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = x;
                downY = y;
                lastY = y;
                dragging = false;
                headerMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - y;
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                if (!dragging) {
                    break;
                }
                int scrollY = getScrollY();
                boolean moveHeader = dy > 0 ? scrollY < maxY : scrollY > 0 && helper.isTop();
                if (moveHeader) {
                    if (!headerMoving) {
                        headerMoving = true;
                        sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                    }
                    scrollTo(0, Math.round(scrollY + dy));
                    return true;
                } else if (headerMoving) {
                    // The header is done; the list takes the rest of the drag from here.
                    headerMoving = false;
                    sendToChildren(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasMoving = headerMoving;
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityY = -(int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                headerMoving = false;
                dragging = false;
                if (wasMoving) {
                    if (Math.abs(velocityY) > minimumVelocity) {
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        invalidate();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            scrollTo(0, currY);
            if (currY >= maxY && scroller.getFinalY() >= maxY) {
                // Header gone with speed left: the list goes on with the fling.
                int velocity = (int) scroller.getCurrVelocity();
                scroller.forceFinished(true);
                helper.fling(velocity);
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
