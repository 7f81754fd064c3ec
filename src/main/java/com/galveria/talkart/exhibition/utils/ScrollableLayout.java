/*
 * Slides the header off the top by scrolling the whole layout, using its own scrollY, held between
 * 0 and the header height, as the offset. onMeasure makes the layout taller than its parent by
 * exactly that height, the nested-scroll callbacks split each drag between this layout and the
 * list, and scrollTo is the one place that clamps and reports movement. When the helper holds a
 * container, only that child's nested scrolls are accepted.
 */
package com.galveria.talkart.exhibition.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * 顶部可滑出的布局: 第一个子 View 为头部 (如日历), 其下为列表 (getHelper().setCurrentContainer)。
 * 列表上滑时先把头部滑出, 列表回到顶部后再下拉把头部滑回; 头部以下部分与本布局等高。
 * 借列表的嵌套滑动实现, 每次位移通过 OnScrollListener 报出 (currentY: 已滑出的高度, maxY: 头部高度)。
 */
public class ScrollableLayout extends LinearLayout implements NestedScrollingParent2 {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * 记录当前随头部联动的列表
     */
    public static class ScrollableHelper {
        private View currentContainer;

        public void setCurrentContainer(View currentContainer) {
            this.currentContainer = currentContainer;
        }

        public View getCurrentContainer() {
            return currentContainer;
        }
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private OnScrollListener onScrollListener;
    private int maxY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View header = getChildAt(0);
        // The header is measured with an unspecified height so its full natural height becomes
        // maxY.
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = header.getMeasuredHeight();
        // For example, 1600 px offered and a 500 px header measure the layout at 2100 px, leaving
        // 1600 px below the header once it has scrolled away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0..maxY, so with maxY 500 a request for -30 lands at 0 and one for 620 at 500;
        // the listener hears only real changes, and scrollBy is clamped too because it calls
        // scrollTo.
        int newY = Math.max(0, Math.min(y, maxY));
        if (newY != getScrollY()) {
            super.scrollTo(x, newY);
            if (onScrollListener != null) {
                onScrollListener.onScroll(newY, maxY);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        View container = helper.getCurrentContainer();
        // With no container registered any vertical nested scroll is taken; once one is set,
        // scrolls from other targets are refused.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && (container == null || container == target);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * 上滑: 头部未完全滑出时先由本布局消耗
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int scrollY = getScrollY();
        if (dy > 0 && scrollY < maxY) {
            // Example: dy 80 at scrollY 450 with maxY 500 moves the layout 50 and reports 50
            // consumed, leaving 30 for the list. Downward drags are not taken here, so the list
            // scrolls first.
            int move = Math.min(dy, maxY - scrollY);
            scrollTo(0, scrollY + move);
            consumed[1] = move;
        }
    }

    /**
     * 下拉: 列表已到顶部仍未消耗的部分把头部滑回
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0 && getScrollY() > 0) {
            // Only what the list could not use moves the header back; with scrollY 120 and
            // dyUnconsumed -200 the target is -80, which scrollTo clamps to 0.
            scrollTo(0, getScrollY() + dyUnconsumed);
        }
    }
}
