/*
 * Keeps a window of adapter views in loadedViews, laid out side by side one width apart, and shows
 * a page by scrolling the container to currentBufferIndex × width. Swipes and the auto-flow timer
 * call snapToScreen, which starts the Scroller. computeScroll drives the Scroller, and when it
 * ends, postViewSwitched moves both indexes, drops views beyond mSideBuffer and builds the new
 * neighbour. resetViews rebuilds the whole window for setAdapter, setSelection and adapter data
 * changes. The timer runs on a main-thread handler; a touch pauses it if it was running, and
 * release restarts it.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal, paged flow of the adapter's views (news and ad banners). Only the shown view and up
 * to mSideBuffer views on each side are built. Swiping moves one page; startAutoFlowTimer moves
 * to the next page every timeSpan ms until a finger touches the flow. Every change of page is
 * reported to ViewSwitchListener with the adapter position.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Fling threshold in pixels per second, matching computeCurrentVelocity(1000).
     */
    private static final int SNAP_VELOCITY = 600;

    private Adapter mAdapter;
    /**
     * Built views in adapter order; the entry at currentBufferIndex is the page on screen.
     */
    private final LinkedList<View> loadedViews = new LinkedList<>();
    /**
     * Adapter position of the shown page; currentBufferIndex below is its index in loadedViews,
     * and the two move in step.
     */
    private int currentAdapterIndex;
    private int currentBufferIndex;
    private int mSideBuffer = 2;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private ViewSwitchListener viewSwitchListener;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private boolean dragging;
    private final int touchSlop;
    /**
     * Buffer index the Scroller is heading to, or -1 when no page switch is pending.
     */
    private int nextScreen = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flowTask = new Runnable() {
        @Override
        public void run() {
            // At the last position the timer does not advance but keeps rescheduling, so it idles
            // there until stopped.
            if (autoFlow && mAdapter != null && currentAdapterIndex < mAdapter.getCount() - 1) {
                snapToScreen(currentBufferIndex + 1);
            }
            if (autoFlow) {
                handler.postDelayed(this, timeSpan);
            }
        }
    };
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds around the current position, which resetViews clamps if the data shrank.
            resetViews(currentAdapterIndex);
        }

        @Override
        public void onInvalidated() {
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmSideBuffer(int sideBuffer) {
        // At least one view is kept on each side; the value is only stored, and the existing
        // window is not rebuilt here.
        mSideBuffer = Math.max(1, sideBuffer);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        handler.removeCallbacks(flowTask);
        handler.postDelayed(flowTask, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        handler.removeCallbacks(flowTask);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        viewSwitchListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moves the observer so that only changes in the current adapter rebuild the views.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(dataSetObserver);
        }
        resetViews(0);
    }

    @Override
    public View getSelectedView() {
        // Null when nothing is built, as with a null or empty adapter.
        return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        // Reports the switch even when the position is unchanged; out-of-range positions are
        // clamped by resetViews.
        resetViews(position);
        if (viewSwitchListener != null && getSelectedView() != null) {
            viewSwitchListener.onSwitched(getSelectedView(), currentAdapterIndex);
        }
    }

    private void resetViews(int position) {
        // Existing views are dropped and rebuilt rather than recycled, and any running scroll
        // animation is stopped.
        removeAllViewsInLayout();
        loadedViews.clear();
        scroller.forceFinished(true);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            requestLayout();
            return;
        }
        // Example: with 10 items, side buffer 2 and position 9, first is 7, last is 9 and
        // currentBufferIndex is 2.
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        currentAdapterIndex = position;
        int first = Math.max(0, position - mSideBuffer);
        // Long arithmetic keeps position + mSideBuffer from overflowing int when the side buffer
        // is very large.
        int last = (int) Math.min((long) mAdapter.getCount() - 1, (long) position + mSideBuffer);
        for (int i = first; i <= last; i++) {
            loadedViews.addLast(makeView(i, -1));
        }
        currentBufferIndex = position - first;
        requestLayout();
        // Width is 0 before the first layout, so the scroll is repeated after layout through post;
        // the immediate call covers a view that is already sized.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(currentBufferIndex * getWidth(), 0);
            }
        });
        scrollTo(currentBufferIndex * getWidth(), 0);
    }

    private View makeView(int position, int index) {
        // convertView is always null, so each page is built anew.
        View child = mAdapter.getView(position, null, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Index -1 appends and 0 prepends; passing true to addViewInLayout skips the layout
        // request, so callers request layout after changing the window.
        addViewInLayout(child, index, lp, true);
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is exactly the width of the flow; its height is forced only when the
            // flow's height is exact, otherwise children take their natural height.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The flow is as tall as its tallest built page, resolved against the spec.
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (View child : loadedViews) {
            // Pages sit at x = 0, width, 2 × width and so on, ignoring padding; the scroll
            // positions depend on this spacing.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // A size change re-aligns the scroll to the current page, but not during an animation, so
        // the Scroller is not overridden.
        if (changed && scroller.isFinished()) {
            scrollTo(currentBufferIndex * (r - l), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch while a page is still settling is taken over at once.
                dragging = !scroller.isFinished();
                stopAutoFlowTimerForTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement past the touch slop starts a drag, which intercepts the
                // gesture from children and stops parents from intercepting.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resumeAutoFlow();
                break;
        }
        return dragging;
    }

    private boolean resumeAfterTouch;

    /**
     * Remembers that this touch stopped a running timer, so only a timer that was on is restarted;
     * later calls in the same gesture do nothing.
     */
    private void stopAutoFlowTimerForTouch() {
        if (autoFlow) {
            resumeAfterTouch = true;
            stopAutoFlowTimer();
        }
    }

    private void resumeAutoFlow() {
        if (resumeAfterTouch) {
            resumeAfterTouch = false;
            startAutoFlowTimer();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages built, the gesture is declined.
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                stopAutoFlowTimerForTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx, scrolling toward the next page; the
                // scroll is held between the first and last built page.
                int dx = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int max = (loadedViews.size() - 1) * getWidth();
                int target = Math.max(0, Math.min(max, getScrollX() + dx));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                // At least 1, which avoids dividing by zero before layout.
                int width = Math.max(1, getWidth());
                // A fling to the right faster than 600 px/s goes back one page and a fling to the
                // left goes forward; otherwise the nearest page wins. Example: width 1000 and
                // scrollX 1400 give (1400 + 500) / 1000 = 1.
                if (vx > SNAP_VELOCITY && currentBufferIndex > 0) {
                    snapToScreen(currentBufferIndex - 1);
                } else if (vx < -SNAP_VELOCITY && currentBufferIndex < loadedViews.size() - 1) {
                    snapToScreen(currentBufferIndex + 1);
                } else {
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                resumeAutoFlow();
                break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, loadedViews.size() - 1));
        nextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // Duration is 2 ms per pixel plus 1, capped at 600 ms: a full 1080 px page takes 600 ms
        // and a 100 px settle takes 201 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2 + 1));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame scrolls and requests the next one; once it ends, the
        // pending target goes to postViewSwitched as a page difference.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            int screen = nextScreen;
            nextScreen = -1;
            postViewSwitched(screen - currentBufferIndex);
        }
    }

    /**
     * Moves the window of built views by the given number of pages and reports the switch.
     */
    private void postViewSwitched(int direction) {
        // Snapping back to the same page neither shifts the window nor reports.
        if (direction == 0) {
            return;
        }
        int step = direction > 0 ? 1 : -1;
        // One page per pass, so the window is trimmed and refilled around each position it passes
        // through.
        for (int n = 0; n != direction; n += step) {
            currentAdapterIndex += step;
            currentBufferIndex += step;
            if (step > 0) {
                // Forward example with side buffer 2 and 10 items: window 0–4 at buffer index 2;
                // moving to position 3 gives index 3 > 2, so item 0 is removed (index back to 2)
                // and item 5 is appended, giving window 1–5.
                if (currentBufferIndex > mSideBuffer) {
                    View old = loadedViews.removeFirst();
                    removeViewInLayout(old);
                    currentBufferIndex--;
                }
                int newPosition = currentAdapterIndex + mSideBuffer;
                if (newPosition < mAdapter.getCount() && currentBufferIndex + mSideBuffer >= loadedViews.size()) {
                    loadedViews.addLast(makeView(newPosition, -1));
                }
            } else {
                // Backward mirror of the forward step: the last view is removed if more than
                // mSideBuffer views lie after the page, then position − mSideBuffer is prepended
                // when it exists and the page has fewer than mSideBuffer views before it, which
                // raises the buffer index by one.
                if (loadedViews.size() - 1 - currentBufferIndex > mSideBuffer) {
                    View old = loadedViews.removeLast();
                    removeViewInLayout(old);
                }
                int newPosition = currentAdapterIndex - mSideBuffer;
                if (newPosition >= 0 && currentBufferIndex - mSideBuffer < 0) {
                    loadedViews.addFirst(makeView(newPosition, 0));
                    currentBufferIndex++;
                }
            }
        }
        requestLayout();
        // The number of views before the page may have changed, so the scroll is reset to keep the
        // same page on screen.
        scrollTo(currentBufferIndex * getWidth(), 0);
        if (viewSwitchListener != null) {
            viewSwitchListener.onSwitched(loadedViews.get(currentBufferIndex), currentAdapterIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoFlow is left set, so onAttachedToWindow restarts the timer when the view returns.
        handler.removeCallbacks(flowTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            handler.removeCallbacks(flowTask);
            handler.postDelayed(flowTask, timeSpan);
        }
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
