/*
 * start() turns the data list into count + 2 page views through the loader, hands them to the
 * inner adapter and selects page 1. From then on the pager reports page changes back to this
 * class, which maps pager positions to data indexes with toRealPosition before passing them to the
 * outside listener and the indicator. A handler task moves currentItem forward on a timer, and
 * onPageScrollStateChanged writes the same field and jumps without animation from the copy pages
 * at 0 and count + 1 to their real twins, so the loop never reaches an end. Images, loader and
 * navigator are only read by start(), so they must be set before it.
 */
package com.com.youth.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.com.youth.banner.indicator.MagicIndicator;
import com.com.youth.banner.indicator.abs.IPagerNavigator;
import com.com.youth.banner.listener.OnBannerListener;
import com.com.youth.banner.loader.ImageLoaderInterface;
import com.com.youth.banner.view.BannerViewPager;
import com.galveria.talkart.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Looping picture banner: one page per data entry, each page made and filled by the
 * ImageLoaderInterface; pages change by themselves every delayTime ms (paused while touched), an
 * optional navigator shows the dots, and a tap reports the entry's index to the OnBannerListener.
 * Like SquareBanner it builds count + 2 pages (last entry copied in front, first at the end).
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Log tag for every error this class writes.
     */
    public String tag = "banner";
    /**
     * Pause in ms between automatic steps, and the wait before the first one; it is read at each
     * post, so a new value counts from the next step.
     */
    private int delayTime = 2000;
    /**
     * Duration in ms of an animated page change; it is only read once, in the constructor, where
     * it goes into the BannerScroller.
     */
    private int scrollTime = 800;
    /**
     * Checked by the task on every tick and by touch handling, so turning it off ends the loop at
     * the next tick instead of at once.
     */
    private boolean isAutoPlay = true;
    /**
     * The layout must contain a BannerViewPager with id bannerViewPager and a MagicIndicator with
     * id circleIndicator, because the constructor looks both up by id.
     */
    private int mLayoutResId = R.layout.banner;
    /**
     * Number of data entries, not pages; the pager holds count + 2 pages. It stays 0 until a
     * start() call gets past its checks.
     */
    private int count;
    /**
     * Pager position the task last moved to or the pager last settled on, within 0..count + 1.
     */
    private int currentItem;
    private BannerViewPager viewPager;
    private MagicIndicator circleIndicator;
    private IPagerNavigator navigator;
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private List<?> imageUrls = new ArrayList<>();
    /**
     * Page views in pager order: index 0 is the last entry's copy and index count + 1 the first
     * entry's copy. Each start() rebuilds the list.
     */
    private final List<View> imageViews = new ArrayList<>();
    private BannerPagerAdapter adapter;
    private final WeakHandler handler = new WeakHandler();
    /**
     * Auto-play step; each run schedules the next one itself, so only one of these runs are queued
     * at a time as long as starts go through startAutoPlay.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // With one entry there is nothing to cycle, and returning without a repost ends the
            // loop until startAutoPlay runs again.
            if (count > 1 && isAutoPlay) {
                // Next position with wrap: for count 3 the runs go 1→2, 2→3, 3→4 (the copy of
                // entry 0), and from 4 the formula gives 4 % 4 + 1 = 1.
                currentItem = currentItem % (count + 1) + 1;
                // Landing on 1 means leaving a copy page: the jump is made without animation and
                // the task is reposted at once, so the following slide from 1 to 2 still animates
                // with no extra pause.
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attribute indexes are positions inside R.styleable.Banner, so they depend on that
            // array's order; each default matches its field initializer.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
            delayTime = typedArray.getInt(0, 2000);
            scrollTime = typedArray.getInt(9, 800);
            isAutoPlay = typedArray.getBoolean(7, true);
            mLayoutResId = typedArray.getResourceId(8, mLayoutResId);
            typedArray.recycle();
        }
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the lookups below find them.
        LayoutInflater.from(context).inflate(mLayoutResId, this, true);
        viewPager = (BannerViewPager) findViewById(R.id.bannerViewPager);
        circleIndicator = (MagicIndicator) findViewById(R.id.circleIndicator);
        // Swaps the ViewPager's private mScroller for a BannerScroller by reflection, so every
        // animated page change, including those from the task, takes scrollTime ms. If the field
        // can't be reached the error is only logged and the pager keeps its own timing.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            BannerScroller scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(scrollTime);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Stores the list object itself; start() reads it only then, so later changes to it show up
     * only after the next start().
     */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Takes effect the next time the task is scheduled, not on the step already pending.
     */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Only sets the flag and starts nothing. With false the running task stops at its next tick
     * and touches no longer restart it; with true play resumes at the next touch release or
     * start().
     */
    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * The transformer is built through its no-argument constructor and applied at once; a class
     * without a usable one is only logged, leaving the previous transformer in place.
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(tag, "Please set the PageTransformer class");
        }
        return this;
    }

    /**
     * Read by start(): null hides the indicator there, and the page callbacks only forward to the
     * indicator while this is set.
     */
    public Banner setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This listener receives data indexes from toRealPosition; only the scroll state is passed on
     * unchanged.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.mOnPageChangeListener = pageChangeListener;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        // Nothing is rebuilt when data or loader is missing; pages and auto-play from an earlier
        // run stay as they were.
        if (imageUrls == null || imageUrls.isEmpty() || imageLoader == null) {
            Log.e(tag, "Please set the images data and the image loader.");
            return this;
        }
        // Pages are rebuilt from scratch on every call, so start() can be called again after new
        // data is set.
        imageViews.clear();
        count = imageUrls.size();
        // Builds count + 2 pages: i = 0 shows the last entry, i = count + 1 the first, and every i
        // in between shows entry i - 1. For 3 entries the pages show entries 2, 0, 1, 2, 0.
        for (int i = 0; i <= count + 1; i++) {
            Object url;
            if (i == 0) {
                url = imageUrls.get(count - 1);
            } else if (i == count + 1) {
                url = imageUrls.get(0);
            } else {
                url = imageUrls.get(i - 1);
            }
            View view = imageLoader.createImageView(getContext());
            // A null view from the loader is skipped, and the page list is one shorter for it.
            if (view == null) {
                continue;
            }
            imageLoader.displayImage(getContext(), url, view);
            imageViews.add(view);
        }
        currentItem = 1;
        // The adapter and this page listener are created only on the first start(); later calls
        // reuse them, so the listener is never added twice.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        // Setting the adapter again makes the pager reload the rebuilt page list.
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        // Opens on page 1, the first real entry, with a copy on each side to swipe into.
        viewPager.setCurrentItem(1);
        if (navigator == null) {
            circleIndicator.setVisibility(GONE);
        } else {
            circleIndicator.setVisibility(VISIBLE);
            circleIndicator.setNavigator(navigator);
            // Marks entry 0 as current directly, so the dots are right before any page event
            // arrives.
            circleIndicator.onPageSelected(0);
        }
        // Swiping by hand needs at least two entries.
        viewPager.setScrollable(count > 1);
        // Restarts the timer; the first step comes delayTime ms later.
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * Removing the pending task first keeps a single timer and gives it a full delay again, even
     * when this is called on every touch release.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /**
     * The handler belongs to this banner only, so a null token clears everything it has queued;
     * auto-play stays off until startAutoPlay.
     */
    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch pauses auto-play, and lifting, cancelling or an outside touch resumes it after a
        // full delay. The event still goes on to the children, so swipes and taps work as usual.
        if (isAutoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps a pager position to a data index. For count 3, position 0 gives -1 % 3 = -1, corrected
     * to 2; positions 1..3 give 0..2; position 4 gives 0. count must not be 0.
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    /**
     * Serves the prebuilt page views instead of creating them, one fixed view per position.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageViews.get(position);
            // A view can have only one parent and addView throws otherwise, so the page is
            // detached from any earlier one first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // The listener is read at tap time, so one set after start() still gets the taps.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the pager position this view was added at; toRealPosition
                        // turns a copy page's position into its entry index.
                        listener.OnBannerClick(toRealPosition(position));
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (navigator != null) {
            circleIndicator.onPageScrollStateChanged(state);
        }
        // Keeps currentItem in step with the pager, so the task continues from wherever a swipe
        // left off.
        currentItem = viewPager.getCurrentItem();
        // At rest, or when a drag begins, on a copy page the pager jumps without animation to the
        // real page with the same content: 0 goes to count, count + 1 goes to 1. For count 3 that
        // is 0→3 and 4→1.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the position is translated; the offset and pixel values are passed on unchanged.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
        if (navigator != null) {
            circleIndicator.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A copy page reports its entry's index, and the jump to its twin selects the same index
        // again, so receivers can get one index twice in a row.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(toRealPosition(position));
        }
        if (navigator != null) {
            circleIndicator.onPageSelected(toRealPosition(position));
        }
    }

    /**
     * A ViewPager has no height of its own: with wrap_content the banner takes its first page's
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sample page is imageViews.get(0), the copy of the last entry. It is measured at the
        // content width with unlimited height, then padding is added and an AT_MOST limit applied:
        // a 200 px page with 8 px top and bottom padding under AT_MOST 180 gives min(216, 180) =
        // 180.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !imageViews.isEmpty()) {
            View page = imageViews.get(0);
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            page.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // An EXACTLY spec makes the pager and indicator lay out inside this height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
