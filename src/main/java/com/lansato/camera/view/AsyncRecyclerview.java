/*
 * A RecyclerView that registers its own scroll listener from every constructor, so inflated and
 * code-built instances behave the same. The listener reacts only to scroll-state changes and sorts
 * them into an idle case and a moving case.
 */
package com.lansato.camera.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class AsyncRecyclerview extends RecyclerView {
    public AsyncRecyclerview(Context context) {
        super(context);
        addScrollListener();
    }

    public AsyncRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollListener();
    }

    public AsyncRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    /**
     * Runs once per constructor call; calling it again would register a second listener on the
     * same view.
     */
    private void addScrollListener() {
        this.addOnScrollListener(new ScrollListener());
    }

    /**
     * An inner class rather than a static one, so getContext() inside it reads the enclosing
     * view's context.
     */
    private class ScrollListener extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    /**
                     * 滚动停止了
                     */
                    if (getContext() != null) {
                    }
                    break;
                // This case has no break, so dragging falls through to settling and both states
                // share one branch.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    /**
                     * 手指拖拽滚动
                     */
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (getContext() != null) {
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
