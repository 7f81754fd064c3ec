/*
 * Binds the top part of an auction work detail screen: a swipeable pager of work images, plus the
 * selected work's lot number, prices, size, description, tags, seller and preview/auction time and
 * place. All page data comes from the AuctionWorkInfoData list for this holder's exid. The pager
 * adapter builds image pages from that list, and each selected page refreshes the text fields
 * through updateState. Reaching the first or last page asks the presenter for earlier or later
 * works, keyed by that page's id. A splash overlay hides on first touch, and that choice is saved
 * in shared preferences. The isInit flag separates the constructor's own first refresh from later
 * refreshes that come from the user swiping.
 */
package com.galveria.talkart.auction.view.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewShowListActivity;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.ViewPagerX;
import com.galveria.talkart.auction.data.AuctionWorkInfoData;
import com.galveria.talkart.auction.model.AuctionWorkInfoModel;
import com.galveria.talkart.auction.presenter.AuctionInfoPresenter;
import com.galveria.talkart.auction.view.activity.AuctionInfoShowBigActivity;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TagView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Views are bound by ButterKnife from the item layout, except imagePager and the seller logo,
 * which the constructor looks up by id.
 */
public class AuctionInfoTopHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_auction_preview_show_top_menu_user_name)
    TextView tvAuctionPreviewShowTopMenuUserName;
    @BindView(R.id.tv_auction_preview_show_top_menu_user_content)
    TextView tvAuctionPreviewShowTopMenuUserContent;
    @BindView(R.id.rl_auction_preview_show_top_menu_user_info)
    RelativeLayout rlAuctionPreviewShowTopMenuUserInfo;
    @BindView(R.id.v_auction_preview_show_top_menu_line_1)
    View vAuctionPreviewShowTopMenuLine1;
    public ViewPagerX imagePager;
    @BindView(R.id.iv_auction_preview_show_splash)
    ImageView ivAuctionPreviewShowSplash;
    @BindView(R.id.ll_auction_preview_show_top_menu_other_info)
    LinearLayout llAuctionPreviewShowTopMenuOtherInfo;
    @BindView(R.id.tv_auction_preview_show_top_menu_index_1)
    TextView tvAuctionPreviewShowTopMenuIndex1;
    @BindView(R.id.tv_auction_preview_show_top_menu_index_2)
    TextView tvAuctionPreviewShowTopMenuIndex2;
    @BindView(R.id.v_auction_preview_show_top_menu_line_2)
    View vAuctionPreviewShowTopMenuLine2;
    @BindView(R.id.tv_auction_preview_show_top_menu_number)
    TextView tvAuctionPreviewShowTopMenuNumber;
    @BindView(R.id.v_auction_preview_show_top_menu_line_3)
    View vAuctionPreviewShowTopMenuLine3;
    @BindView(R.id.tv_auction_preview_show_top_menu_price)
    TextView tvAuctionPreviewShowTopMenuPrice;
    @BindView(R.id.tv_auction_preview_show_top_menu_price_2)
    TextView tvAuctionPreviewShowTopMenuPrice2;
    @BindView(R.id.rl_auction_preview_show_top_menu_price_size)
    RelativeLayout rlAuctionPreviewShowTopMenuPriceSize;
    @BindView(R.id.tv_auction_preview_show_top_menu_size)
    TextView tvAuctionPreviewShowTopMenuSize;
    @BindView(R.id.v_auction_preview_show_top_menu_line_4)
    View vAuctionPreviewShowTopMenuLine4;
    @BindView(R.id.tv_auction_preview_show_top_menu_content)
    TextView tvAuctionPreviewShowTopMenuContent;
    @BindView(R.id.tlv_auction_preview_show_top_menu_tag)
    TagListView tlvAuctionPreviewShowTopMenuTag;
    @BindView(R.id.rl_auction_preview_love)
    RelativeLayout rlAuctionPreviewLove;
    @BindView(R.id.tv_love)
    TextView tvLove;
    @BindView(R.id.ll_auction_preview_love_container)
    TalkartPraiseView llAuctionPreviewLoveContainer;
    @BindView(R.id.tv_preview_show_info_count_1)
    TextView tvPreviewShowInfoCount1;
    @BindView(R.id.iv_preview_show_info_count_1)
    ImageView ivPreviewShowInfoCount1;
    @BindView(R.id.tv_preview_show_info_count_2)
    TextView tvPreviewShowInfoCount2;
    @BindView(R.id.iv_preview_show_info_count_2)
    ImageView ivPreviewShowInfoCount2;
    @BindView(R.id.tv_preview_show_info_count_3)
    TextView tvPreviewShowInfoCount3;
    @BindView(R.id.iv_preview_show_info_count_3)
    ImageView ivPreviewShowInfoCount3;
    @BindView(R.id.tv_preview_show_info_count_4)
    TextView tvPreviewShowInfoCount4;
    @BindView(R.id.iv_preview_show_info_count_4)
    ImageView ivPreviewShowInfoCount4;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.arrow1)
    ImageView arrow1;
    @BindView(R.id.tv_preview_show_info_title_1)
    TextView tvPreviewShowInfoTitle1;
    @BindView(R.id.tv_preview_show_info_title_2)
    TextView tvPreviewShowInfoTitle2;
    @BindView(R.id.tv_preview_show_info_title_3)
    TextView tvPreviewShowInfoTitle3;
    @BindView(R.id.tv_preview_show_info_title_4)
    TextView tvPreviewShowInfoTitle4;

    private Activity activity;
    private String exid;
    private ImageAdapter imageAdapter;
    private AuctionInfoPresenter presenter;
    /**
     * Index of the page shown first, used for setCurrentItem and the first updateState; it must be
     * a valid index into the shared work list.
     */
    private int position;
    /**
     * Only the "count" entry is read here; when the map is null, the constructor skips the counter
     * and the first refresh, so isInit stays false.
     */
    private Map<String, String> fieldInfo;
    /**
     * Total count text, passed on to the big-image screen as "count"; it stays null when fieldInfo
     * is null.
     */
    private String numbers;
    /**
     * Stays false until initView finishes; while false, page selections skip updateState, and
     * updateState does not push the model to the presenter.
     */
    private boolean isInit = false;

    /**
     * Backed by the private "share_info" preferences; it only holds the ex_preview_splash flag
     * here.
     */
    SharedPreferenceUtil sp;

    private SimpleDraweeView iv_auction_preview_show_top_menu_user_logo;

    /**
     * The order matters: views must be bound and sp, imagePager and the logo view assigned before
     * initView, because initView registers listeners on them and may call updateState.
     */
    public AuctionInfoTopHolder(String exid, View itemView, Activity activity, AuctionInfoPresenter presenter, int position, Map<String, String> fieldInfo) {
        super(itemView);
        this.activity = activity;
        this.exid = exid;
        this.presenter = presenter;
        this.position = position;
        this.fieldInfo = fieldInfo;
        ButterKnife.bind(this, itemView);
        DensityUtils.applyFont(activity, itemView);

        sp = SharedPreferenceUtil.init(activity, "share_info", Context.MODE_PRIVATE);
        imagePager = (ViewPagerX) itemView.findViewById(R.id.rv_auction_preview_show_top_menu_recycler_view);
        iv_auction_preview_show_top_menu_user_logo = itemView.findViewById(R.id.iv_auction_preview_show_top_menu_user_logo);
        initView();
    }

    private void initView() {
        // Returning false lets the touch reach the pager, so the first swipe both hides the splash
        // and still turns the page.
        imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sp.put("ex_preview_splash",true);
                ivAuctionPreviewShowSplash.setVisibility(View.GONE);
                return false;
            }
        });
        ivAuctionPreviewShowSplash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ivAuctionPreviewShowSplash.setVisibility(View.GONE);
                sp.put("ex_preview_splash",true);
                return false;
            }
        });
        // Once the flag is saved, the splash starts hidden; otherwise it keeps whatever visibility
        // the layout gives it.
        if(sp.getBoolean("ex_preview_splash")){
            ivAuctionPreviewShowSplash.setVisibility(View.GONE);

        }
        imageAdapter = new ImageAdapter(activity);
        imagePager.setAdapter(imageAdapter);
        // Page 0 and the last page are checked on every selection, including any selection fired
        // before isInit is set.
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (isInit) {
                    updateState(position);
                }

                // Reaching either end of the pager loads the adjacent page of works
                if (position == imageAdapter.getCount() - 1) {
                    // With a one-item list, position 0 is also getCount() - 1, so only
                    // loadNextData runs and loadPriorData is never reached.
                    AuctionWorkInfoModel model = AuctionWorkInfoData.getInstance(exid).getList().get(position);
                    String dateId = model.getId();
                    presenter.loadNextData(dateId);
                } else if (position == 0) {
                    AuctionWorkInfoModel model = AuctionWorkInfoData.getInstance(exid).getList().get(position);
                    String dateId = model.getId();
                    presenter.loadPriorData(dateId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must come after setAdapter so the pager has pages to select; the position then drives
        // the first updateState below.
        imagePager.setCurrentItem(position);
        // Without fieldInfo, the counter texts stay empty and isInit remains false, so later
        // swipes never call updateState.
        if (fieldInfo == null) return;
        String numbers = fieldInfo.get("count");
        this.numbers = numbers;
        // For a count of "25" this shows "/25"; the "1" set next is replaced by the page's nowNum
        // when updateState runs.
        tvAuctionPreviewShowTopMenuIndex2.setText("/" + numbers);
        tvAuctionPreviewShowTopMenuIndex1.setText("1");
        updateState(position);
        isInit = true;
    }

    /**
     * A null or empty list hides the whole love row; otherwise the praise view gets the list and
     * its "more" action key.
     */
    public void setData(List<LoveModel> list) {
        if (list == null || list.size() == 0) {
            rlAuctionPreviewLove.setVisibility(View.GONE);
        } else {
            rlAuctionPreviewLove.setVisibility(View.VISIBLE);
            llAuctionPreviewLoveContainer.setLoves(list);
            llAuctionPreviewLoveContainer.setLoveMoreStartAction("", "action_key_auction_preview_show_love");
        }
    }

    /**
     * Reads the model at the given index from the shared list and fills every field from its
     * top-model map. dimension, content, nowNum, author and title are dereferenced without a null
     * check, so the map must hold them; only lot sits inside a try.
     */
    private void updateState(int position) {
        AuctionWorkInfoModel workInfoModel1 = AuctionWorkInfoData.getInstance(exid).getList().get(position);
        Map<String, String> fieldInfo = workInfoModel1.getTopModel();
        if (isInit) {
            presenter.setExWorkInfo(workInfoModel1);
        }
        String ispraise = fieldInfo.get("ispraise");
        // Only the exact value "1" disables the love button; an empty, missing or other value
        // enables it.
        if (!TextUtils.isEmpty(ispraise) && ispraise.equals("1")) {
            tvLove.setEnabled(false);
        } else {
            tvLove.setEnabled(true);
        }
        try {

            // A missing lot throws on toString and falls to the catch, which leaves the label with
            // no number.
            String lot = fieldInfo.get("lot");
            lot = lot.toString().trim();
            tvAuctionPreviewShowTopMenuNumber.setText("LOT号：" + lot);
        } catch (Exception e) {
            e.printStackTrace();
            tvAuctionPreviewShowTopMenuNumber.setText("LOT号：");
        }

        String appraisal = fieldInfo.get("appraisal");
        String currency = fieldInfo.get("currency");

        String price = fieldInfo.get("price");
        // With no price, only the estimate shows, for example "估价 " plus the appraisal, and the
        // second price line is hidden; with a price, the first line shows "成交价 " plus the price
        // and the second line shows the estimate.
        if(TextUtils.isEmpty(price)) {
            tvAuctionPreviewShowTopMenuPrice.setText("估价 " + appraisal);
            tvAuctionPreviewShowTopMenuPrice2.setVisibility(View.GONE);
        }else{
            tvAuctionPreviewShowTopMenuPrice.setText("成交价 " + price );
            tvAuctionPreviewShowTopMenuPrice2.setVisibility(View.VISIBLE);
            tvAuctionPreviewShowTopMenuPrice2.setText("估价 " + appraisal);
        }

        String dimension = fieldInfo.get("dimension");
        dimension = dimension.toString();

        tvAuctionPreviewShowTopMenuSize.setText(dimension);
        String content = fieldInfo.get("content");
        String nowNum = fieldInfo.get("nowNum");
        content = content.toString();
        nowNum = nowNum.toString();
        tvAuctionPreviewShowTopMenuIndex1.setText(nowNum);
        tvAuctionPreviewShowTopMenuContent.setText(content);
        String exWorkId = fieldInfo.get("id");
        exWorkId = exWorkId.toString();
        // Author plus a space plus the trimmed title is split on single spaces. For example,
        // author "AB" and title "CD EF" give "AB CD EF", and so the three tags AB, CD and EF.
        String tag = fieldInfo.get("author");
        tag = tag.toString() + " ";
        String title = fieldInfo.get("title");
        title = title.toString().trim();
        String tags = tag + title;
        String[] split = tags.split(" ");
        setTag(split);

        String logo = fieldInfo.get("logo");
        // setImageURI takes the logo string as a URI for the Fresco drawee.
        iv_auction_preview_show_top_menu_user_logo.setImageURI(logo);

        String room_name = fieldInfo.get("room_name");
        String company_name = fieldInfo.get("company_name");
        tvAuctionPreviewShowTopMenuUserName.setText(company_name);
        tvAuctionPreviewShowTopMenuUserContent.setText(room_name);

        // Captured as final so the click listener below can use this page's room id.
        final String room_id = fieldInfo.get("room_id");
        // Listeners are set again on every refresh and replace the previous ones, so each click
        // uses the currently selected work's values.
        rlAuctionPreviewShowTopMenuUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AuctionPreviewShowListActivity.class);
                intent.putExtra("room_id", room_id);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing list activity in the task and
                // closes the activities above it, instead of stacking a new one.
                activity.startActivity(intent);
            }
        });

        // Declared final because the anonymous navigation listeners below read them after
        // updateState returns.
        final String previewtime = fieldInfo.get("previewtime");
        final String preview_addr = fieldInfo.get("preview_addr");
        final String preview_longitude = fieldInfo.get("preview_longitude");
        final String preview_latitude = fieldInfo.get("preview_latitude");

        final String auctiontime = fieldInfo.get("auctiontime");
        final String auction_addr = fieldInfo.get("auction_addr");
        final String auction_longitude = fieldInfo.get("auction_longitude");
        final String auction_latitude = fieldInfo.get("auction_latitude");

        final String expo_name = fieldInfo.get("expo_name");

        // Count fields 3 and 4 hold the preview time and address; fields 1 and 2 hold the auction
        // time and address.
        tvPreviewShowInfoCount3.setText(previewtime);
        tvPreviewShowInfoCount4.setText(preview_addr);
        // The address text and its icon start the same route screen with the preview coordinates,
        // the expo name and the preview address.
        tvPreviewShowInfoCount4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude",preview_longitude);
                intent.putExtra("action_value_coord_latitude",preview_latitude);
                intent.putExtra("gallery_name",expo_name);
                intent.putExtra("gallery_address",preview_addr);
                activity.startActivity(intent);
            }
        });
        ivPreviewShowInfoCount4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude",preview_longitude);
                intent.putExtra("action_value_coord_latitude",preview_latitude);
                intent.putExtra("gallery_name",expo_name);
                intent.putExtra("gallery_address",preview_addr);
                activity.startActivity(intent);
            }
        });

        tvPreviewShowInfoCount1.setText(auctiontime);
        tvPreviewShowInfoCount2.setText(auction_addr);
        // Same as the preview pair, but with the auction coordinates and address.
        tvPreviewShowInfoCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude",auction_longitude);
                intent.putExtra("action_value_coord_latitude",auction_latitude);
                intent.putExtra("gallery_name",expo_name);
                intent.putExtra("gallery_address",auction_addr);
                activity.startActivity(intent);
            }
        });
        ivPreviewShowInfoCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude",auction_longitude);
                intent.putExtra("action_value_coord_latitude",auction_latitude);
                intent.putExtra("gallery_name",expo_name);
                intent.putExtra("gallery_address",auction_addr);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Adds at most ten tags, each with a random background from six drawables. Within each run of
     * six tags no background repeats; after six, the list is refilled, so the seventh tag onward
     * may repeat earlier colors.
     */
    private void setTag(String[] split) {
        ArrayList<Integer> tagDrawables = getColorList();
        // Clearing comes before the empty check, so the previous page's tags are removed even when
        // nothing new is added. Empty author and title give " ", which splits to an empty array.
        tlvAuctionPreviewShowTopMenuTag.removeAllViews();
        if (split.length == 0) {
            return;
        }

        Random random = new Random();

        // Splits longer than ten pieces are cut to the first ten.
        int tagNumber = 10;

        if (split.length <= 10) {
            tagNumber = split.length;
        }

        for (int i = 0; i < tagNumber; i++) {
            // Refills the pool once all six backgrounds have been used in this call.
            if (tagDrawables.size() == 0) {
                tagDrawables = getColorList();
            }
            int index = random.nextInt(tagDrawables.size());

            TagView childView = (TagView) View.inflate(activity,R.layout.tag,null);

            ViewGroup.LayoutParams lp;

            String text = split[i];
            //识别一些文本是两字名称的，让这个标签变宽
            if (text.length() == 2) {
                // A two-character tag gets a fixed width of 28sp of text (two 14sp characters)
                // plus 12dp of padding (6dp on each side), matching the text size and padding set
                // below.
                lp = new ViewGroup.LayoutParams(DensityUtil.sp2px(activity, 28) + DensityUtil.dip2px(activity, 12), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            childView.setTextSize(14);
            childView.setPadding(DensityUtil.dip2px(activity, 6), DensityUtil.dip2px(activity, 3), DensityUtil.dip2px(activity, 6), DensityUtil.dip2px(activity, 3));
            // If the app typeface cannot be set, the error is printed and the tag keeps its
            // default font.
            try {
                childView.setTypeface(MyApplication.face);
            }catch (Exception e){
                e.printStackTrace();
            }
            childView.setTextColor(activity.getResources().getColor(R.color.white));
            childView.setText(text);
            childView.setBackgroundDrawable(ContextCompat.getDrawable(activity, tagDrawables.get(index)));
            // Removing the used drawable keeps it from being picked again until the pool is
            // refilled.
            tagDrawables.remove(index);
            tlvAuctionPreviewShowTopMenuTag.addView(childView, lp);
        }
    }

    /**
     * Returns a new list on each call, because setTag removes entries as it uses them.
     */
    private ArrayList<Integer> getColorList() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.back_quction_preview_tag_1);
        list.add(R.drawable.back_quction_preview_tag_2);
        list.add(R.drawable.back_quction_preview_tag_3);
        list.add(R.drawable.back_quction_preview_tag_4);
        list.add(R.drawable.back_quction_preview_tag_5);
        list.add(R.drawable.back_quction_preview_tag_6);
        return list;
    }


    /**
     * Builds one image page per entry of the shared work list, reading the list again on each call
     * so that loaded prior or next works appear after notifyDataSetChanged.
     */
    class ImageAdapter extends PagerAdapter {
        private Activity activity;

        /**
         * Count of pending getItemPosition calls that should still report POSITION_NONE after the
         * last notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public ImageAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Page position mapped to the view built for it; destroyItem uses it to find which view to
         * remove.
         */
        private Map<Integer, View> mapView = new HashMap<>();

        @Override
        public int getCount() {
            return AuctionWorkInfoData.getInstance(exid).getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its own view, so a page matches only itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AuctionWorkInfoModel workInfoModel1 = AuctionWorkInfoData.getInstance(exid).getList().get(position);
            String image = workInfoModel1.getImage();
            String id = workInfoModel1.getId();
            SimpleDraweeView draweeView = null;
            // A work with a null image gets no view, and null is returned as its page object.
            if (image != null) {
                draweeView = new SimpleDraweeView(activity);
                draweeView.setBackgroundColor(activity.getResources().getColor(R.color.black));
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(activity.getResources());
                builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                builder.setPlaceholderImage(R.drawable.icon_object);
                builder.setFailureImage(R.drawable.icon_object);
                draweeView.setHierarchy(builder.build());
                Uri uri = Uri.parse(image);

                // Glide loads the parsed URI into the drawee; the hierarchy above gives the
                // placeholder, the failure image and fit-center scaling.
                Glide.with(activity).load(uri).into(draweeView);

                draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mapView.put(position, draweeView);

                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the full-size viewer at this page with the exid and total count,
                        // started for a result with request code 1000.
                        Intent intent = new Intent(activity, AuctionInfoShowBigActivity.class);
                        intent.putExtra("exid", exid);
                        intent.putExtra("position", position);
                        intent.putExtra("count", numbers);
                        activity.startActivityForResult(intent,1000);
                    }
                });
                container.addView(draweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return draweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            // Removes the view stored for this position, if any.
            if (mapView.get(position) != null) {
                container.removeView(mapView.get(position));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // The page count is saved before super.notifyDataSetChanged, because the pager calls
            // getItemPosition for each page during that call.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // Forces every page to be rebuilt once after notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            // With five pages, the counter starts at 5, so the next five calls return
            // POSITION_NONE and later calls fall back to the default result.
            if (mChildCount > 0) {
                mChildCount--;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }
}
