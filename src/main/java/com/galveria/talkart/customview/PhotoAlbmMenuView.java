/*
 * Shows a two-level category menu for a photo album and builds highlighted summary titles from
 * per-category counts. The first level is a row of five categories with icons. The second is an
 * auction row with four sub-states. init() builds both rows as PhotoMenu2 scroll views and keeps
 * their TextViews and ImageViews. setCountsData() fills the count arrays, writes the titles that
 * getMenuText() reads back, and picks the selection again. Item clicks go through setIndex() to
 * setDrawable(), which swaps the visible row, restyles it and reports the chosen index to
 * PhotoAlbumMenuCallback. init() must run before setCountsData() or any click, because
 * setDrawable() reads what it builds.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds at most one child at a time, one of the two rows in views, which setDrawable() swaps in.
 */
public class PhotoAlbmMenuView  extends LinearLayout {


    /**
     * When true, which is the default, both touch overrides return false. This view then neither
     * consumes touches nor intercepts them, so they still reach the rows' items.
     */
    private boolean noScroll = true;

    public PhotoAlbmMenuView(Context context) {
        super(context);
        this.context=context;
    }

    /***
     * 构造函数
     *
     * @param context
     * @param attrs
     *            属性
     */
    public PhotoAlbmMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;
    }

    /**
     * Only changes what the two touch overrides below return; the rows' own scrolling and clicks
     * are not affected.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }


    /***
     * 是否禁止触发源
     *
     * @param ev
     * @return
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    /**
     * Filled by init(): index 0 is the five-category row and index 1 the auction row.
     * setDrawable() shows one of them.
     */
    List<View> views;

    /**
     * Receives the combined index from setDrawable(): 0 to 4 for a main-row category, or 100 plus
     * the item position for an auction item, e.g. 102 for the third auction item.
     */
    public interface PhotoAlbumMenuCallback {
        void photoAlbumMenuCallback(int id);
    }

    PhotoAlbumMenuCallback photoAlbumMenuCallback;

    public void setPhotoAlbumMenuCallback(PhotoAlbumMenuCallback photoAlbumMenuCallback) {
        this.photoAlbumMenuCallback = photoAlbumMenuCallback;

    }

    /**
     * The order fixes the meaning of each index in photoAlbumMenuCount. Index 1 is the auction
     * category, which opens the second row instead of being selected.
     */
    String[] photoAlbumMenuData = {"出售" , "拍卖" ,  "欣赏" , "求鉴" ,
            "文字"};
    /**
     * setDrawable() uses these icons when a category's count is nonzero, and imagesNot at the same
     * index when it is zero.
     */
    int images[] = {R.drawable.back_photo_menu_sell, R.drawable.back_photo_menu_auction, R.drawable.back_photo_menu_shang,R.drawable.back_photo_menu_jian,
            R.drawable.back_photo_menu_text};
    int imagesNot[] = {R.drawable.icon_back_photo_menu_sell, R.drawable.icon_back_photo_menu_auction, R.drawable.icon_back_photo_menu_shang,R.drawable.icon_back_photo_menu_jian,
            R.drawable.icon_back_photo_menu_text};
    /**
     * Parallel to the three arrays above. setDrawable indexes all of them, and mainImages, by the
     * same j.
     */
    int photoAlbumMenuCount[] = {0 , 0 ,  0 , 0 ,  0};

    /**
     * Item 0 of the auction row leads back to the main row. Its count of -1 keeps it out of the
     * auction-selection scans, while items 1 to 3 get their counts from setCountsData().
     */
    String[] photoAlbumMenuAuctionData = {"返回", "拍卖中", "已成交" , "已流拍"};
    int photoAlbumMenuAuctionCount[] = {-1   , 0 , 0 , 0};


    /**
     * The main-row category to return to when leaving the auction row; -1 means there is none.
     * setDrawable() updates it for main selections other than 1, and setLastIndex() recomputes it.
     */
    private int lastIndex = -1;
    private List<TextView> mainTexts;
    private List<TextView> auctionTexts;
    private List<ImageView> mainImages;
    /**
     * Filled by setCountsData() at indexes 0, 2, 3 and 4; getMenuText() reads auction titles from
     * searchAlbumMenuTitle instead of slot 1.
     */
    private CharSequence[] searchMenuTitle = new CharSequence[5];  //searchmenu data
    /**
     * Indexed by auction-row position. Slots 1 to 3 share one string and slot 0 is never written,
     * so it stays null.
     */
    private CharSequence[] searchAlbumMenuTitle = new CharSequence[4];


    /**
     * Picks the first category with a nonzero count, except that category 1 opens the auction row
     * at its first nonzero sub-state. If category 1 is nonzero but every sub-state is 0, the inner
     * loop ends without returning and the scan moves on. With all counts 0 it falls back to
     * setDrawable(0, 0), which shows every main item greyed. Example: counts {0, 5, 2, 0, 0} with
     * auction {-1, 0, 5, 0} selects auction item 2 and reports 102.
     */
    private void initDrawable() {
        for (int i = 0; i < photoAlbumMenuCount.length; i++) {
            if (photoAlbumMenuCount[i] != 0) {
                if (i == 1) {
                    int b = 0;
                    for (; b < photoAlbumMenuAuctionCount.length; b++) {
                        if (photoAlbumMenuAuctionCount[b] == 0) {
                            continue;
                        }
                        if (photoAlbumMenuAuctionCount[b] == -1) {
                            continue;
                        }

                        setDrawable(100, b);
                        return;
                    }
                } else {
                    setDrawable(0, i);
                    return ;
                }
            }
        }
        setDrawable(0, 0);
    }

    /**
     * 设置
     *
     * @param typeIndex
     */
    public void setIndex(int menu ,  int typeIndex) {
        // menu is the clicked row's type: 0 means the main row, and any other value, 100 from the
        // auction row, takes the else branch. Clicks on items whose count is 0 change nothing.
        if (menu == 0) {
            // Category 1 opens the auction row at the first sub-state with a positive-or-nonzero
            // count, skipping item 0 and its -1. If none qualifies, nothing happens.
            if (typeIndex == 1) {
                int b = 0;
                for (; b < photoAlbumMenuAuctionCount.length; b++) {
                    if (photoAlbumMenuAuctionCount[b] == 0) {
                        continue;
                    }
                    if (photoAlbumMenuAuctionCount[b] == -1) {
                        continue;
                    }
                    setDrawable(100, b);
                    return;
                }
            } else {
                if (photoAlbumMenuCount[typeIndex] != 0) {

                    setDrawable(menu, typeIndex);
                }

            }
        } else {
            // Auction item 0 returns to the main row at lastIndex. If lastIndex is -1, the click
            // is ignored and the auction row stays.
            if (typeIndex == 0) {
                if (lastIndex != -1) {
                    setDrawable(0, lastIndex);
                }
            } else {
                if (photoAlbumMenuAuctionCount[typeIndex] != 0) {
                    setDrawable(menu, typeIndex);
                }

            }
        }


    }

    View oldView;

    /**
     * Shows the row for the combined index menu + i, restyles that row, notifies the callback and
     * records lastIndex. With any menu other than 0 or 100 a row is still chosen by curindex, but
     * nothing is restyled. Needs views and the text lists from init().
     */
    private void setDrawable(int menu, int i) {
        //设置menu 内容和颜色
        int curindex = menu + i ;
        View view;
        if (curindex < 100) {
            view = views.get(0);
        } else {
            view = views.get(1);
        }
        // The child is replaced only when the row changes, so a selection within the same row
        // keeps the current child.
        if (oldView == null || oldView != view) {
            removeAllViews();
            addView(view);
            oldView = view;
        }
        if (menu == 0) {

            // Every item is reset to 13sp so that only the selected one ends at 16sp. Items with
            // count 0 get the imagesNot icon and grey text whatever i is, so they are never
            // highlighted.
            for (int j = 0; j < mainTexts.size(); j++) {
                int childCount = photoAlbumMenuCount[j];
                TextView textView = mainTexts.get(j);
                textView.setTextSize(13);
                ImageView img = mainImages.get(j);
                if (childCount == 0) {
                    img.setImageDrawable(context.getResources().getDrawable(imagesNot[j]));
                    textView.setTextColor(context.getResources().getColor(R.color.shuohua_gray_3));

                } else {
                    img.setImageDrawable(context.getResources().getDrawable(images[j]));
                    textView.setTextColor(context.getResources().getColor(R.color.qian_ka));
                    // The enabled state marks the selected icon: each nonzero item is disabled
                    // here, and only the item at i is enabled again below.
                    img.setEnabled(false);
                    //当前选中

                    if (i == j) {
                        textView.setTextSize(16);
                        textView.setTextColor(context.getResources().getColor(R.color.pai_color));
                        img.setEnabled(true);
                    }
                }

            }
        } else if (menu == 100) {
            // Styles the auction row the same way, without icons. Item 0 has count -1, not 0, so
            // it takes the non-grey colour.
            for (int j = 0; j < auctionTexts.size(); j++) {
                int childCount = photoAlbumMenuAuctionCount[j];
                TextView textView = auctionTexts.get(j);
                textView.setTextSize(14);
                if (childCount == 0) {
                    textView.setTextColor(context.getResources().getColor(R.color.shuohua_gray_3));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.qian_ka));
                    if (i == j) {
                        textView.setTextSize(16);
                        textView.setTextColor(context.getResources().getColor(R.color.pai_color));
                    }
                }
            }
        }

        // Fires on every call, including the initial selection from initDrawable() and a repeat
        // click on the current item.
        if (photoAlbumMenuCallback != null) {
            photoAlbumMenuCallback.photoAlbumMenuCallback(curindex);
        }
        // Category 1 only opens the auction row, so it is kept out of lastIndex.
        if (menu == 0) {
            if (i != 1) {
                lastIndex = i;
            }
        }


    }

    Context context;

    /**
     * Builds both rows and selects the initial item. Since all counts are still 0 at that point,
     * this shows the greyed main row and reports 0 to the callback if one is set. Calling it again
     * replaces the rows and lists.
     */
    public void init() {
        views = new ArrayList<>();
        PhotoMenu2 photoAlbumMenu = new PhotoMenu2(context);
        View v = photoAlbumMenu.setData(0, photoAlbumMenuData, images);
        views.add(v);
        // mainImages is filled only because images has the same length as photoAlbumMenuData. With a
        // mismatched length it stays empty, and setDrawable(0, …) would fail on get(j).
        mainTexts = photoAlbumMenu.getChangeView();
        mainImages = photoAlbumMenu.getImageViews();


        PhotoMenu2 photoAlbumMenu2 = new PhotoMenu2(context);
        // The auction row gets no icons, so its getImageViews() list stays empty and is not kept.
        View v2 = photoAlbumMenu2.setData(100, photoAlbumMenuAuctionData, null);
        views.add(v2);
        auctionTexts = photoAlbumMenu2.getChangeView();

        initDrawable();
    }


    /**
     * A horizontally scrolling row of label items separated by thin dividers. setData() builds it,
     * and each item's click goes back to the enclosing view's setIndex() with the row type and the
     * item position.
     */
    public class PhotoMenu2 extends HorizontalScrollView {

        public PhotoMenu2(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }


        LinearLayout linearLayout;
        public PhotoMenu2(Context context) {
            super(context);
        }
        public PhotoMenu2(Context context, AttributeSet attrs) {
            super(context, attrs);

        }
        LayoutInflater inflater;
        int type;
        private List<TextView> textViews;
        public List<ImageView> imageViews;

        /**
         * Configures scrolling, builds the items into a new LinearLayout and returns this view for
         * the caller to attach. The lists returned by getChangeView() and getImageViews() are
         * filled here, one TextView per label in label order.
         */
        public View setData(final int type, final String[] data, final int[] images) {
            inflater = LayoutInflater.from(getContext());
            this.setVerticalScrollBarEnabled(false);
            this.setOverScrollMode(OVER_SCROLL_NEVER);
            this.setHorizontalScrollBarEnabled(false);
            this.type = type;
            textViews = new ArrayList<TextView>();
            imageViews = new ArrayList<ImageView>();
            linearLayout = new LinearLayout(this.getContext());
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            initView(data, images);
            // MATCH_PARENT in both directions lets the row fill the enclosing view once it becomes
            // its child.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView(linearLayout);
            this.setLayoutParams(params);
            return this;
        }


        /**
         * @return 返回文字view列表
         */
        public List<TextView> getChangeView() {
            return textViews;
        }

        public List<ImageView> getImageViews() {
            return imageViews;
        }

        /**
         * For n labels this adds n items and n-1 dividers to linearLayout, with a divider before
         * every item but the first. An icon is set and recorded only when images is non-null and
         * matches the label count; otherwise the item keeps the layout's own image.
         */
        private void initView(String[] data, int[] images) {

            for (int i = 0; i < data.length; i++) {
                final int position = i;
                String text = data[i];

                View view = inflater.inflate(R.layout.item_photo_album_menu, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.iv_item_photo_album_menu_img);
                if (images != null) {
                    if (images.length == data.length) {
                        imgView.setImageDrawable(PhotoAlbmMenuView.this.context.getResources().getDrawable(images[i]));
                        imageViews.add(imgView);
                    }
                }
                TextView tv = (TextView) view.findViewById(R.id.tv_item_photo_album_menu_text);
                // An exception while applying MyApplication.face is only printed, and the item
                // keeps its default typeface.
                try {
                    tv.setTypeface(MyApplication.face);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv.setText(text);
                // The width is measured with the TextView's own paint after the typeface is set,
                // so the view is sized to its label.
                int width = (int) tv.getPaint().measureText(text, 0, text.length());
                tv.setWidth(width);
                textViews.add(tv);
                if (i != 0) {
                    View viewLine = new View(PhotoAlbmMenuView.this.context);
                    // The divider is 0.5dp wide and 15dp tall, converted to pixels by
                    // DensityUtils.dip2px.
                    LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(DensityUtils.dip2px(PhotoAlbmMenuView.this.context, 0.5f), DensityUtils.dip2px(PhotoAlbmMenuView.this.context, 15));
                    viewLine.setBackgroundColor(PhotoAlbmMenuView.this.context.getResources().getColor(R.color.grey_light));
                    viewLine.setLayoutParams(paramsView);
                    linearLayout.addView(viewLine);
                }

                view.setOnClickListener(new myOnClickListener(type, position));
                linearLayout.addView(view);
            }
        }

        /**
         * Carries the row type (0 or 100) and the item position. For the auction row, setIndex()
         * receives 100 and takes its non-main branch.
         */
        class myOnClickListener implements View.OnClickListener {
            private int index ;
            private int type ;
            public myOnClickListener(int type,int position) {
                this.index = position;
                this.type = type;
            }
            @Override
            public void onClick(View v) {
                PhotoAlbmMenuView.this.setIndex(type, index);
            }
        }

    }


    /**
     * For any menu other than 1, returns the main title at index menu and ignores index. For menu
     * 1, returns the auction title at index. An entry whose category count was 0 in every call
     * stays null. A menu outside 0..4, or an index outside 0..3, throws
     * ArrayIndexOutOfBoundsException.
     */
    public CharSequence getMenuText(int menu, int index) {
        if (menu != 1) {
            return searchMenuTitle[menu];
        } else {
            return searchAlbumMenuTitle[index];
        }
    }
    /**
     * 设置数值
     *
     * @param countsData
     */
    public void setCountsData(Map<String, String> countsData) {
        // Every key must be present with an integer string. Integer.valueOf throws
        // NumberFormatException for a missing key (null) or non-numeric text, before any array is
        // changed.
        int unsale = Integer.valueOf(countsData.get("unsale"));
        int selled = Integer.valueOf(countsData.get("selled"));
        int aucting = Integer.valueOf(countsData.get("aucting"));
        int deal = Integer.valueOf(countsData.get("deal"));
        int miss = Integer.valueOf(countsData.get("miss"));
        int identify = Integer.valueOf(countsData.get("identify"));
        int show = Integer.valueOf(countsData.get("show"));
        int text = Integer.valueOf(countsData.get("text"));
        // Sale is unsale + selled and auction is aucting + deal + miss. The auction row keeps the
        // three auction parts separately in slots 1 to 3.
        photoAlbumMenuCount[0] = unsale + selled;
        photoAlbumMenuCount[1] = aucting + deal + miss;
        photoAlbumMenuCount[2] = show;
        photoAlbumMenuCount[3] = identify;
        photoAlbumMenuCount[4] = text;

        //获取拍卖
        photoAlbumMenuAuctionCount[1] = aucting;
        photoAlbumMenuAuctionCount[2] = deal;
        photoAlbumMenuAuctionCount[3] = miss;
        /*出售的处理*/
        if (photoAlbumMenuCount[0] == 0) {
            // With no sale items, the sale title lists the other nonzero categories. Each number
            // is highlighted from just after its two-character label to the end of the text at
            // that point. Example: auction 4 and show 7 give 拍卖4 欣赏7, with spans 2..3 and 6..7.
            StringBuffer s = new StringBuffer();

            //拍卖 start
            int start = -1;
            int end = -1;
            if (photoAlbumMenuCount[1] != 0) {
                s.append("拍卖"+photoAlbumMenuCount[1]);
                start = s.indexOf("拍卖")+ 2;
                end = s.length();
            }
            //欣赏
            int start01 = -1;
            int end01 = -1;
            if (photoAlbumMenuCount[2] != 0) {
                s.append(" 欣赏"+photoAlbumMenuCount[2]);
                start01 = s.indexOf("欣赏")+ 2;
                end01 = s.length();
            }
            //鉴定
            int start02 = -1;
            int end02 = -1;
            if (photoAlbumMenuCount[3] != 0) {
                s.append(" 鉴定"+photoAlbumMenuCount[3]);
                start02 = s.indexOf("鉴定")+ 2;
                end02 = s.length();
            }
            //文字
            int start03 = -1;
            int end03 = -1;
            if (photoAlbumMenuCount[4] != 0) {
                s.append(" 文字"+photoAlbumMenuCount[4]);
                start03 = s.indexOf("文字")+ 2;
                end03 = s.length();
            }

            // When every other count is also 0, a fixed text with no spans is used.
            if (s.length() == 0) {
                s.append("没有发布作品");
            }
            SpannableString sString = new SpannableString(s.toString());
            if (start != -1 && end != -1) {
                setSpan(start, end, sString);
            }
            if (start01 != -1 && end01 != -1) {
                setSpan(start01, end01, sString);
            }
            if (start02 != -1 && end02 != -1) {
                setSpan(start02, end02, sString);
            }
            if (start03 != -1 && end03 != -1) {
                setSpan(start03, end03, sString);
            }
            searchMenuTitle[0] = sString;

        } else {
            //出售
            String str = "共 " + (unsale + selled) + " 未售" + unsale + " 已售" + selled;
            // The spans cover only the numbers. Example: unsale 3 and selled 2 give 共 5 未售3 已售2
            // (length 11), with spans 1..3 (the space and 5), 6..7 (3) and 10..11 (2).
            SpannableString sSpannableString = new SpannableString(str);
            setSpan(1, sSpannableString.toString().indexOf("未售") - 1, sSpannableString);

            setSpan(sSpannableString.toString().indexOf("未售") + 2, sSpannableString.toString().indexOf("已售") - 1, sSpannableString);

            setSpan(sSpannableString.toString().indexOf("已售") + 2, sSpannableString.toString().length(), sSpannableString);


            searchMenuTitle[0] = sSpannableString;
        }


        /*拍卖的处理*/
        if (photoAlbumMenuCount[1] != 0) {
            // start is the end of the total, so the span 1..start covers exactly that number. Each
            // nonzero part adds a three-character label and its count, highlighted from the
            // label's end. Example: aucting 2, deal 1 and miss 0 give 共3 抢拍中2 已成交1 (length 12),
            // with spans 1..2, 6..7 and 11..12.
            StringBuffer s = new StringBuffer("共" + photoAlbumMenuCount[1]);
            //拍卖 start
            int start = s.length();

            //抢拍中
            int start01 = -1;
            int end01 = -1;
            if (aucting != 0) {
                s.append(" 抢拍中"+aucting);
                start01 = s.indexOf("抢拍中")+ 3;
                end01 = s.length();
            }
            //已成交 start02 end02
            int start02 = -1;
            int end02 = -1;
            if (deal != 0) {
                s.append(" 已成交"+deal);
                start02 = s.indexOf("已成交")+ 3;
                end02 = s.length();
            }
            //已流拍
            int start03 = -1;
            int end03 = -1;
            if (miss != 0) {
                s.append(" 已流拍"+miss);
                start03 = s.indexOf("已流拍") + 3;
                end03 = s.length();
            }
            SpannableString sString = new SpannableString(s.toString());
            if (start != -1) {
                setSpan(1, start, sString);
            }
            if (start01 != -1 && end01 != -1) {
                setSpan(start01, end01, sString);
            }
            if (start02 != -1 && end02 != -1) {
                setSpan(start02, end02, sString);
            }
            if (start03 != -1 && end03 != -1) {
                setSpan(start03, end03, sString);
            }
            searchAlbumMenuTitle[1] = sString;
            searchAlbumMenuTitle[2] = sString;
            searchAlbumMenuTitle[3] = sString;
        }

        /*欣赏的处理*/
        if (photoAlbumMenuCount[2] != 0) {
            // The span starts at 4, the prefix length, so only the count is coloured. The two
            // titles below start at 3 and 4 for the same reason.
            SpannableString sString = new SpannableString("作品欣赏" + photoAlbumMenuCount[2]);
            // Builds the same kind of span as setSpan(): talkary_yellow, no underline and an empty
            // onClick, so it only changes how the count is drawn.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.talkary_yellow));
                    ds.setUnderlineText(false);
                }
            };

            sString.setSpan(clickableSpan, 4, sString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchMenuTitle[2] = sString;
        }
        /*求鉴定的处理*/
        if (photoAlbumMenuCount[3] != 0) {
            SpannableString sString = new SpannableString("求鉴定" + photoAlbumMenuCount[3]);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.talkary_yellow));
                    ds.setUnderlineText(false);
                }
            };

            sString.setSpan(clickableSpan, 3, sString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchMenuTitle[3] = sString;
        }
        /*文字信息的处理*/
        if (photoAlbumMenuCount[4] != 0) {
            SpannableString sString = new SpannableString("文字信息" + photoAlbumMenuCount[4]);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.talkary_yellow));
                    ds.setUnderlineText(false);
                }
            };
            sString.setSpan(clickableSpan, 4, sString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchMenuTitle[4] = sString;
        }

        // lastIndex is recomputed before initDrawable(), so a later return from the auction row
        // lands on a category that has content under the new counts.
        setLastIndex();
        initDrawable();
    }

    /**
     * Sets lastIndex to the first category other than 1 whose count is neither 0 nor -1, or to -1
     * if there is none. Example: counts {0, 5, 2, 0, 0} give 2.
     */
    private void setLastIndex() {
        int a=0;
        for (;a<photoAlbumMenuCount.length;a++){
            if(photoAlbumMenuCount[a]==-1){
                continue;
            }
            if(photoAlbumMenuCount[a]==0){
                continue;
            }
            if(a==1){
                continue;
            }
            lastIndex = a;
            return;
        }
        if(a == photoAlbumMenuCount.length){
            lastIndex = -1;
        }
    }

    /**
     * Colours start..end, end exclusive, in talkary_yellow without underline; onClick does
     * nothing. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. The
     * indices must satisfy 0 <= start <= end <= length, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void setSpan(int start, int end, SpannableString sSpannableString) {
        sSpannableString.setSpan(new ClickableSpan() {
                                     @Override
                                     public void onClick(View widget) {

                                     }

                                     @Override
                                     public void updateDrawState(TextPaint ds) {
                                         super.updateDrawState(ds);
                                         ds.setColor(context.getResources().getColor(R.color.talkary_yellow));
                                         ds.setUnderlineText(false);
                                     }
                                 },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
