/*
 * Keeps a header view lined up with the first item of a RecyclerView under it: an item decoration
 * reserves the header's height above position 0, and updateTranslation moves the header with that
 * item on every scroll and list layout. Height changes of the header or its WebView are posted so
 * the decoration is measured again after layout. Touches on the header are offered to the list
 * first, shifted into the list's coordinates, and once the list claims a drag the header forwards
 * the rest of the gesture. Nothing of this works until attachToWebView has been called.
 */
package com.galveria.talkart.customview.webutil;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Header laid over the top of a RecyclerView (the news page's web content above its comment list).
 * The list leaves room for the header above its first item and the header moves with the list's
 * scrolling; drags that start on the header scroll the list.
 */
public class RecyclerViewMultiHeader extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * Result of the last onInterceptTouchEvent; onTouchEvent forwards the gesture only while it is
     * true.
     */
    private boolean recyclerWantsTouch;

    public RecyclerViewMultiHeader(Context context) {
        super(context);
    }

    public RecyclerViewMultiHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToWebView(final RecyclerView recyclerView, WebView webView) {
        // Attaching the same list again would add its decoration and listeners a second time.
        if (this.recyclerView == recyclerView) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    // Only item 0 gets a gap, as tall as the header is at this layout.
                    outRect.top = getHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateTranslation();
            }
        });
        OnLayoutChangeListener heightWatcher = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height changes matter; the work is posted to run after the current layout
                // pass, when the new height is in place.
                if (bottom - top != oldBottom - oldTop) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerViewMultiHeader.this.recyclerView.invalidateItemDecorations();
                            updateTranslation();
                        }
                    });
                }
            }
        };
        addOnLayoutChangeListener(heightWatcher);
        if (webView != null) {
            webView.addOnLayoutChangeListener(heightWatcher);
        }
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTranslation();
            }
        });
    }

    private void updateTranslation() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // With no manager or items the header rests at its own place.
        if (lm == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            setTranslationY(0);
            return;
        }
        View first = lm.findViewByPosition(0);
        if (first != null) {
            // The header follows the decorated top of item 0, gap included, moved from list to
            // header coordinates: list top 100, header top 100, decorated top -40 gives -40.
            setTranslationY(lm.getDecoratedTop(first) + recyclerView.getTop() - getTop());
        } else {
            // Item 0 is off-screen, so the header moves its full height up, out of view.
            setTranslationY(-getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cleared on each new event so a gesture the list refused does not reach onTouchEvent's
        // forwarding.
        recyclerWantsTouch = false;
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            MotionEvent e = toRecycler(ev);
            recyclerWantsTouch = recyclerView.onInterceptTouchEvent(e);
            e.recycle();
        }
        return recyclerWantsTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (recyclerWantsTouch) {
            MotionEvent e = toRecycler(ev);
            recyclerView.onTouchEvent(e);
            e.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private MotionEvent toRecycler(MotionEvent ev) {
        MotionEvent e = MotionEvent.obtain(ev);
        // Events are relative to this view, so they are shifted by the header's offset from the
        // list, translation included.
        e.offsetLocation(getLeft() - recyclerView.getLeft(), getTop() + getTranslationY() - recyclerView.getTop());
        return e;
    }
}
