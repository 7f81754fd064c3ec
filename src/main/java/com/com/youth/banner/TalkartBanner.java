/*
 * The timer task derives the entry count from the page list (its size less the two copies) and
 * advances the pager from the pager's own current position; onPageScrollStateChanged swaps copy
 * pages for their real twins the same way, so the page list is the only state they share.
 * Auto-play pauses while a finger is down and while detached from the window, and resumes on
 * release or reattach. There is no indicator, tap listener or outside page callback; the inflated
 * indicator is hidden.
 */
package com.com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.com.youth.banner.view.BannerViewPager;
import com.galveria.talkart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner over pages its caller has built (BannerUtil.initBannerView): the list already
 * holds the loop copies, the last entry's page first and the first entry's page last (n + 2
 * pages). setData shows page 1 and plays the pages on by themselves every few seconds; start()
 * restarts the play.
 */
public class TalkartBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Pause in ms between automatic steps; nothing in this class changes it.
     */
    private int delayTime = 4000;
    private final BannerViewPager viewPager;
    /**
     * The banner's own copy of the caller's pages; setData refills it but never replaces the list
     * object the adapter reads.
     */
    private final List<View> pages = new ArrayList<>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // A view can have only one parent and addView throws otherwise, so the page is
            // detached from any earlier one first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    private final WeakHandler handler = new WeakHandler();
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Entry count is the page count less the two copies; with fewer than 2 entries the
            // task ends without reposting.
            int count = pages.size() - 2;
            if (count > 1) {
                // For 3 entries the positions run 1→2→3→4, and from 4 the result is 4 % 4 + 1 = 1,
                // which is jumped to without animation and followed at once by the next step.
                int next = viewPager.getCurrentItem() % (count + 1) + 1;
                if (next == 1) {
                    viewPager.setCurrentItem(next, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(next);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public TalkartBanner(Context context) {
        this(context, null);
    }

    public TalkartBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses the plain banner layout; the indicator is hidden because nothing feeds it.
        LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        viewPager = (BannerViewPager) findViewById(R.id.bannerViewPager);
        findViewById(R.id.circleIndicator).setVisibility(GONE);
        // Registered once here, so repeated setData calls never add it twice.
        viewPager.addOnPageChangeListener(this);
    }

    public void setData(List<View> list) {
        // Passing the same list object skips the copy, which would otherwise clear the list before
        // reading it; null leaves the banner empty.
        if (list != pages) {
            pages.clear();
            if (list != null) {
                pages.addAll(list);
            }
        }
        // Setting the adapter again makes the pager reload the new pages.
        viewPager.setAdapter(adapter);
        // Swiping needs more than 3 pages, that is at least 2 entries plus the two copies.
        viewPager.setScrollable(pages.size() > 3);
        // Page 1 is the first real entry; with one page or none the pager stays at 0.
        if (pages.size() > 1) {
            viewPager.setCurrentItem(1, false);
        }
        // The timer starts even with a single entry; the task then ends at its first tick.
        start();
    }

    /**
     * Removing first keeps a single pending task and gives it a full delay again.
     */
    public void start() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Finger down pauses and up or cancel resumes; the event still reaches the pager, so
        // swipes work.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Two pages or fewer hold no real entry beyond the copies, so there is nothing to swap.
        int count = pages.size() - 2;
        if (count < 1) {
            return;
        }
        // Copy pages are swapped without animation for their real twins: for 3 entries, 0→3 and
        // 4→1.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (current == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when swiping is possible, the same threshold setData uses; the timer was
        // cleared on detach.
        if (pages.size() > 3) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending step so the handler keeps no task for a banner that is off screen.
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * A ViewPager has no height of its own: with wrap_content the banner takes its first page's
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sample is pages.get(0), the copy of the last entry. A 300 px page with 5 px top and
        // bottom padding gives 310 px unless an AT_MOST limit is smaller.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !pages.isEmpty()) {
            View page = pages.get(0);
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            page.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
