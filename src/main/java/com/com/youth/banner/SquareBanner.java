/*
 * A looping carousel view built on a ViewPager. It turns a list of string maps into prebuilt page
 * views and adds a copy of the last page in front and a copy of the first page at the end. When
 * the pager stops on a copy, it jumps to the matching real page without animation, so paging feels
 * endless. Auto-play reposts a Runnable through a handler, and touches pause and resume it.
 * Callers set data, navigator and listeners first, then call start(), which builds the pages
 * before it creates or refreshes the adapter.
 */
package com.com.youth.banner;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.com.youth.banner.indicator.MagicIndicator;
import com.com.youth.banner.indicator.abs.IPagerNavigator;
import com.com.youth.banner.listener.OnBannerListener;
import com.com.youth.banner.loader.ImageLoaderInterface;
import com.com.youth.banner.view.BannerViewPager;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.ObjectShowActivity;
import com.galveria.talkart.utils.ComparatorUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SquareBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context  context;
    public  String   tag                      = "banner";
    private BannerViewPager viewPager;
    private MagicIndicator  circleIndicator;
    private int             delayTime         = 2000;
    private int             scrollTime        = 800;
    private boolean         isAutoPlay        = true;
    private boolean         isScroll          = true;
    /**
     * The inflated layout must contain views with the ids bannerViewPager and circleIndicator,
     * because initView looks both up by id.
     */
    private int             mLayoutResId             = R.layout.banner;
    /**
     * Number of real pages, not counting the two copies; the adapter holds count + 2 pages.
     */
    private int             count                    = 0;
    /**
     * Adapter position, copies included, so 1 is the first real page and count + 1 is the trailing
     * copy of the first page.
     */
    private int             currentItem;
    /**
     * A value of 1 builds one page per map; any other value packs three maps into each page.
     */
    int                           type;
    private BannerScroller        mScroller;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private ImageLoaderInterface imageLoader;
    private BannerPagerAdapter   adapter;

    private List<Map<String, String>> imageUrls;
    private List<View>                imageViews;
    private OnBannerListener          listener;
    private WeakHandler               handler  = new WeakHandler();
    IPagerNavigator                   navigator;
    /**
     * Advances one page per run while there is more than one real page. With count 3, position 3
     * becomes 3 % 4 + 1 = 4, the trailing copy, and the pager animates there. The next run gives 4
     * % 4 + 1 = 1, so it jumps to page 1 without animation and reposts at once, so the move to
     * page 2 is still animated after the delay.
     */
    private final Runnable            task     = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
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

    public SquareBanner(Context context) {
        this(context, null);
    }

    public SquareBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageUrls = new ArrayList<>();
        imageViews = new ArrayList<>();
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        imageViews.clear();
        // Attributes are read before inflating because they may replace the layout id used on the
        // next line.
        handleTypedArray(context, attrs);
        LayoutInflater.from(context).inflate(mLayoutResId, this, true);
        viewPager = (BannerViewPager) findViewById(R.id.bannerViewPager);
        circleIndicator = (MagicIndicator) findViewById(R.id.circleIndicator);
        initViewPagerScroll();
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Values are read by fixed index into the Banner styleable, so each index depends on the
        // order of that styleable's attributes; a missing attribute falls back to the given
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        delayTime = typedArray.getInt(0, 2000);//轮播时间
        scrollTime = typedArray.getInt(9, 800);//滚动时间
        isAutoPlay = typedArray.getBoolean(7, true);//自动滚动
        mLayoutResId = typedArray.getResourceId(8, mLayoutResId);//布局
        typedArray.recycle();
    }

    // Swap ViewPager's private scroller so the scroll duration can be controlled
    private void initViewPagerScroll() {
        try {
            // If the reflection fails, the error is logged and the pager keeps its own scroller,
            // so scrollTime has no effect. scrollTime is applied only here, so it must come from
            // the XML attributes.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new BannerScroller(viewPager.getContext());
            mScroller.setDuration(scrollTime);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    public SquareBanner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public SquareBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * The transformer class needs a public no-argument constructor; if creating it fails, the
     * error is logged and the banner is returned unchanged.
     */
    public SquareBanner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(tag, "Please set the PageTransformer class");
        }
        return this;
    }

    public SquareBanner setOffscreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
        return this;
    }

    public SquareBanner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * The caller's list is stored without copying, so later update() calls and the grouped-page
     * sort change that same list.
     */
    public SquareBanner setImages(List<Map<String, String>> imageUrls, int type) {
        this.imageUrls = imageUrls;
        this.type = type;
        return this;
    }

    public SquareBanner setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        return this;
    }

    /**
     * The copy is skipped when the same list instance is passed in, because clearing it first
     * would empty the source before addAll.
     */
    public void update(List<Map<String, String>> imageUrls, int type) {
        if (this.imageUrls != imageUrls) {
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
        }
        this.type = type;
        start();
    }

    /**
     * Pages must exist before setData() hands them to the adapter, so this order matters.
     */
    public SquareBanner start() {
        setImageList(imageUrls);
        setData();
        return this;
    }

    // Builds count + 2 pages: the last page copied in front and the first copied at the end, for endless looping
    private void setImageList(List<Map<String, String>> imageUrls) {
        // With null or empty data, the previous pages and count are left in place, and start()
        // still goes on to setData().
        if (imageUrls == null || imageUrls.size() <= 0) {
            Log.e(tag, "Please set the images data.");
            return;
        }
        imageViews.clear();
        if (type == 1) {

            // With 3 maps, pages 0 to 4 take map indexes 2, 0, 1, 2, 0.
            count = imageUrls.size();
            for (int i = 0; i <= count + 1; i++) {
                Map<String, String> map = null;
                if (i == 0) {
                    map = imageUrls.get(count - 1);
                } else if (i == count + 1) {
                    map = imageUrls.get(0);
                } else {
                    map = imageUrls.get(i - 1);
                }

                View imageView = getNewsViews(map);
                imageViews.add(imageView);
            }
        } else {
            // Rounds up so a partial last group still gets a page; 7 maps give ceil(7 / 3.0) = 3
            // real pages and 5 pages in total.
            count = (int) Math.ceil(imageUrls.size() / 3.0);
            for (int i = 0; i <= count + 1; i++) {
                View view;
                if (i == 0) {
                    view = setData(count - 1, imageUrls);
                } else if (i == count + 1) {
                    view = setData(0, imageUrls);
                } else {
                    view = setData(i - 1, imageUrls);
                }

                imageViews.add(view);
            }

        }
    }

    /**
     * Builds a one-image page. Types 4, 5, 12 and 21 to 24 show the title, or hide it when the
     * title is empty. Types 1, 2, 6 and 7 show the nickname followed by fixed text. Any other type
     * leaves the title view as it was inflated. The image click carries the id, type and title.
     */
    private View getNewsViews(Map<String, String> data) {
        View convertView = View.inflate(getContext(), R.layout.square_stick_vlayout, null);
        SimpleDraweeView mImage = (SimpleDraweeView) convertView.findViewById(R.id
                .v_pimage);
        TextView title = (TextView) convertView.findViewById(R.id.tv_pimage_title);
        DensityUtils.applyFont(getContext(), title);
        String name = data.get("title");
        String pic = data.get("url");
        String n_name = data.get("nickname");
        String id = data.get("id");
        String type = data.get("type");

        if ("4".equals(data.get("type"))) {
            if (!TextUtils.isEmpty(name)) {
                title.setText(name);
            } else {
                title.setVisibility(View.GONE);
            }

        } else if ("1".equals(data.get("type"))) {
            title.setText(n_name + " " + "作品正在拍卖中！去围观~");
        } else if ("2".equals(data.get("type"))) {
            title.setText(n_name + " " + "作品正在出售中！去围观~");
        } else if ("5".equals(data.get("type"))) {
            if (!TextUtils.isEmpty(name)) {
                title.setText(name);
            } else {
                title.setVisibility(View.GONE);
            }

        } else if ("6".equals(data.get("type"))) {
            title.setText(n_name + " " + "作品求鉴定！快去掌眼~");
        } else if ("7".equals(data.get("type"))) {
            title.setText(n_name + " " + "作品欣赏！求点赞~");
        } else if ("21".equals(data.get("type")) || "22".equals(data.get("type")) || "23".equals(data.get("type"))
                || "24".equals(data.get("type"))) {
            if (!TextUtils.isEmpty(name)) {
                title.setText(name);
            } else {
                title.setVisibility(View.GONE);
            }
        } else if ("12".equals(data.get("type"))) {
            if (!TextUtils.isEmpty(name)) {
                title.setText(name);
            } else {
                title.setVisibility(View.GONE);
            }

        }
        mImage.setImageURI(Uri.parse(pic));
        mImage.setOnClickListener(new pimageClick(id, type, name));
        return convertView;

    }

    /**
     * Builds one row of three tiles for group number position, covering sorted indexes position *
     * 3 to position * 3 + 2. Each call sorts the whole list by end time in place before slicing.
     * With 7 maps and position 2, index 6 becomes a tile, and 7 and 8 become empty views. Every
     * child gets weight 1, so the tiles keep equal widths.
     */
    private View setData(int position, List<Map<String, String>> list) {

        final List<Map<String, String>> itemlist;
        SimpleDateFormat                sdf     = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        itemlist = list;
        Collections.sort(itemlist, ComparatorUtil.getSquareComparatorByEndTime());
        final int list_size = itemlist.size();
        LinearLayout ll   = new LinearLayout(getContext());
        int          y    = 3;
        final int    pageStart = (position) * y;
        final int    pageEnd = (position + 1) * y;
        for (int i = pageStart; i < pageEnd; i++) {

            if (i < list_size) {
                View             convertView = View.inflate(getContext(), R.layout.item_square_stick_gv, null);
                Map<String, String>        item        = itemlist.get(i);
                TextView         gv_name     = (TextView) convertView.findViewById(R.id.gv_stick_name);
                TextView         gv_time     = (TextView) convertView.findViewById(R.id.gv_stick_time);
                SimpleDraweeView gv_pic      = (SimpleDraweeView) convertView.findViewById(R.id.gv_stick_pic);
                String        authorName  = item.get("author").toString();
                String        pictureUrl;
                pictureUrl = PathUtil.getUrlPath175(item.get("pic"));
                Uri uri = Uri.parse(pictureUrl);
                gv_pic.setImageURI(uri);
                String time = item.get("end_time");
                Date   endTime = null;
                try {
                    // An end time that cannot be parsed leaves endTime null, and that null is
                    // still passed to the time formatter.
                    endTime = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                gv_time.setText(TalkartTimeUtil.getSquareTime(getContext(), endTime));
                gv_name.setText(authorName + getResources().getString(R.string.works));
                final Map<String, String> j_map = itemlist.get(i);
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String type       = j_map.get("type").toString();
                        String sticket_id = j_map.get("id").toString();

                        Intent intent = new Intent(context, ObjectShowActivity.class);
                        // The new-task flag lets startActivity work when the stored context is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("key_id", sticket_id);
                        intent.putExtra("action", type);
                        context.startActivity(intent);

                    }
                });
                DensityUtils.applyFont(context, convertView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                ll.addView(convertView, params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                ll.addView(new View(getContext()), params);
            }

        }

        return ll;
    }

    /**
     * Resets to the first real page. The adapter is created and this view registered as page
     * listener only on the first call; later calls only notify the adapter.
     */
    private void setData() {
        currentItem = 1;
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        // Position 1 is used rather than 0 so the first real page shows, not the leading copy.
        viewPager.setCurrentItem(1);

        if (navigator == null) {
            circleIndicator.setVisibility(GONE);
        } else {
            circleIndicator.setNavigator(navigator);
            // The indicator gets real indexes, so it sees count pages and never the two copies.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                    circleIndicator.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    circleIndicator.onPageSelected(toRealPosition(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    circleIndicator.onPageScrollStateChanged(state);
                }
            });

        }

        // Swiping is enabled only with more than one real page and isScroll set.
        if (isScroll && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }

        if (isAutoPlay) {
            startAutoPlay();
        }
    }

    /**
     * Pending runs are removed first, so repeated calls never queue two chains of the task.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /**
     * While auto-play is on, a finger down pauses it, and lifting, cancelling or moving outside
     * restarts it with a full delay. The event is always passed on to the default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            switch (action) {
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
     * Maps an adapter position to a data index. With count 3, position 0 gives (0 - 1) % 3 = -1,
     * corrected to 2; position 4 gives 3 % 3 = 0; position 2 gives 1.
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 1) % count;
        if (realPosition < 0)
            realPosition += count;
        return realPosition;
    }

    /**
     * Serves the prebuilt views from imageViews instead of creating views on demand, so the page
     * count always equals the size of that list.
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
            container.addView(view);
            // The click listener is attached only when a banner listener is set, and it reports
            // the real index, not the adapter position.
            if (listener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnBannerClick(toRealPosition(position));
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            try {
                // Removes the stored view for that position; if that lookup or removal throws, it
                // tries the previous position and ignores any second failure.
                container.removeView(imageViews.get(position));
            } catch (Exception e) {
                try {
                    container.removeView(imageViews.get(position - 1));
                } catch (Exception e2) {
                }
            }

        }
    }

    /**
     * States 0 and 1 are ViewPager's idle and dragging states. In either one, a pager resting on a
     * copy is moved to the matching real page without animation. With count 3, position 0 goes to
     * 3 and position 4 goes to 1. Syncing currentItem first lets auto-play continue from where the
     * user stopped.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        currentItem = viewPager.getCurrentItem();
        switch (state) {
            case 0:
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case 1:
                if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    public SquareBanner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.mOnPageChangeListener = pageChangeListener;
    }

    /**
     * Clears every pending task and message on the handler, which stops auto-play until
     * startAutoPlay runs again, for example after a touch ends.
     */
    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the screen for a one-image page. The type string is parsed as an int, and a parse
     * failure is printed and stops the navigation.
     */
    class pimageClick implements OnClickListener {

        String id;
        String type;
        String title;

        public pimageClick(String id, String type, String title) {
            this.id = id;
            this.type = type;
            this.title = title;

        }

        @Override
        public void onClick(View v) {
            try {
                int iType = Integer.valueOf(type);
                TalkartStartUtil.startActivity(context, iType, id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
