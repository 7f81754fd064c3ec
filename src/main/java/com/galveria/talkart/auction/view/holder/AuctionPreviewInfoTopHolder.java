/*
 * Shows the top section of an auction-lot detail list: a swipeable pager of lot pictures, and
 * beside it the selected lot's number, prices, size, description, name tags, praise state and a
 * feature-menu row. All lots come from the shared list that AuctionInfoData keeps per room id, and
 * both the holder and its adapter index into it by pager position. The constructor stores its
 * arguments and runs initData, which wires the pager, fills the room-level fields once, and
 * renders the starting lot through updateState. After that, each page selection calls updateState
 * and tells the presenter which lot is current, and reaching either end of the list asks the
 * presenter for more lots. Menu clicks, complaints, shares and comments are all handed to the
 * presenter or to other screens.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.MessageEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.ViewPagerX;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.auction.presenter.AuctionPreviewInfoPressenter;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewShowImageActivity;
import com.galveria.talkart.base.basemvp.model.LoveModel;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TagView;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.redenvelope.TalkartRedShowCreateActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.model.TalkartInfoModel;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuView;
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
 * ViewHolder for the header row. The isInit flag splits the work between the first render and
 * later page changes, and exWorksInfoModel tracks the lot on screen so that setData can read it.
 */
public class AuctionPreviewInfoTopHolder extends RecyclerView.ViewHolder {

    /**
     * Image pager whose pages are built by ImageAdapter from the same shared lot list that
     * updateState reads.
     */
    @BindView(R.id.rv_auction_preview_show_top_menu_recycler_view)
    public ViewPagerX rvAuctionPreviewShowTopMenuRecyclerView;
    /**
     * Table of feature groups. It is hidden on every setMenu rebuild and shown only while the 7010
     * menu item is toggled on.
     */
    @BindView(R.id.tb_holder_info_menu_management)
    InfoFeaturesMenuTableView tb_holder_info_menu_management;
    /**
     * Used as the context for inflating tags, reading resources and starting every screen this
     * holder opens.
     */
    Activity activity;

    /**
     * False while initData runs. This keeps the first updateState from calling
     * presenter.setAuctionInfo, and stops onPageSelected from re-rendering during setup.
     */
    private boolean isInit = false;

    /**
     * Hint overlay. It hides on the first touch of the pager or of itself, and a preference flag
     * keeps it hidden on later openings.
     */
    @BindView(R.id.iv_auction_preview_show_splash)
    ImageView ivAuctionPreviewShowSplash;
    @BindView(R.id.rl_auction_preview_love)
    RelativeLayout rlAuctionPreviewLove;
    /**
     * Shows the praise users. It is visible only when setData receives a non-empty list.
     */
    @BindView(R.id.ll_auction_preview_love_container)
    TalkartPraiseView llAuctionPreviewLoveContainer;
    /**
     * Its selected state mirrors the current lot's ispraise value, which setData sets.
     */
    @BindView(R.id.tv_love)
    TextView tvLove;
    @BindView(R.id.v_auction_preview_show_top_menu_line_4)
    View vAuctionPreviewShowTopMenuLine4;
    /**
     * Shows the lot's nowNum. The Index2 view next to it shows "/" plus the room count set in
     * setTopData.
     */
    @BindView(R.id.tv_auction_preview_show_top_menu_index_1)
    TextView tvAuctionPreviewShowTopMenuIndex1;
    @BindView(R.id.v_auction_preview_show_top_menu_line_2)
    View vAuctionPreviewShowTopMenuLine2;
    @BindView(R.id.tv_auction_preview_show_top_menu_index_2)
    TextView tvAuctionPreviewShowTopMenuIndex2;
    @BindView(R.id.rl_auction_preview_show_top_menu_price_size)
    RelativeLayout rlAuctionPreviewShowTopMenuPriceSize;
    @BindView(R.id.tlv_auction_preview_show_top_menu_tag)
    TagListView tlvAuctionPreviewShowTopMenuTag;
    @BindView(R.id.tv_auction_preview_show_top_menu_price)
    TextView tvAuctionPreviewShowTopMenuPrice;
    @BindView(R.id.tv_auction_preview_show_top_menu_price_2)
    TextView tvAuctionPreviewShowTopMenuPrice2;

    @BindView(R.id.tv_auction_preview_show_top_menu_number)
    TextView tvAuctionPreviewShowTopMenuNumber;
    @BindView(R.id.v_auction_preview_show_top_menu_line_1)
    View vAuctionPreviewShowTopMenuLine1;
    @BindView(R.id.tv_auction_preview_show_top_menu_size)
    TextView tvAuctionPreviewShowTopMenuSize;
    @BindView(R.id.tv_auction_preview_show_top_menu_content)
    TextView tvAuctionPreviewShowTopMenuContent;

    @BindView(R.id.ll_auction_preview_show_top_menu_other_info)
    LinearLayout llAuctionPreviewShowTopMenuOtherInfo;
    @BindView(R.id.rl_auction_preview_show_top_menu_user_info)
    RelativeLayout rlAuctionPreviewShowTopMenuUserInfo;
    @BindView(R.id.tv_auction_preview_show_top_menu_user_name)
    TextView tvAuctionPreviewShowTopMenuUserName;
    @BindView(R.id.tv_auction_preview_show_top_menu_user_content)
    TextView tvAuctionPreviewShowTopMenuUserContent;
    @BindView(R.id.iv_auction_preview_show_top_menu_user_logo)
    SimpleDraweeView iv_auction_preview_show_top_menu_user_logo;

    @BindView(R.id.tv_preview_show_info_count_1)
    TextView tvPreviewShowInfoCount1;
    @BindView(R.id.iv_preview_show_info_count_1)
    ImageView ivPreviewShowInfoCount1;
    @BindView(R.id.tv_preview_show_info_title_1)
    TextView tvPreviewShowInfoTitle1;
    @BindView(R.id.v_auction_preview_show_top_menu_line_3)
    View vAuctionPreviewShowTopMenuLine3;
    @BindView(R.id.tv_preview_show_info_count_2)
    TextView tvPreviewShowInfoCount2;
    @BindView(R.id.iv_preview_show_info_count_2)
    ImageView ivPreviewShowInfoCount2;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.arrow1)
    ImageView arrow1;
    @BindView(R.id.tv_preview_show_info_title_2)
    TextView tvPreviewShowInfoTitle2;
    @BindView(R.id.tv_preview_show_info_count_3)
    TextView tvPreviewShowInfoCount3;
    @BindView(R.id.iv_preview_show_info_count_3)
    ImageView ivPreviewShowInfoCount3;
    @BindView(R.id.tv_preview_show_info_title_3)
    TextView tvPreviewShowInfoTitle3;

    @BindView(R.id.tv_preview_show_info_count_4)
    TextView tvPreviewShowInfoCount4;
    @BindView(R.id.iv_preview_show_info_count_4)
    ImageView ivPreviewShowInfoCount4;
    @BindView(R.id.tv_preview_show_info_title_4)
    TextView tvPreviewShowInfoTitle4;

    /**
     * Shared with the pager. Its getCount reads the live list size, so items loaded by the
     * presenter appear after notifyDataSetChanged.
     */
    ImageAdapter adapter;


    /**
     * Receives the current lot, requests for the next or prior lots, and every menu action.
     */
    private AuctionPreviewInfoPressenter pressenter;

    /**
     * ButterKnife must bind before initData, because initData touches the bound views at once.
     * roomid and index are assigned first for the same reason: initData, setTopData and
     * updateState all read them.
     */
    public AuctionPreviewInfoTopHolder(View view, Activity activity, String roomid, AuctionPreviewInfoPressenter pressenter, int index) {
        super(view);
        ButterKnife.bind(this, view);
        this.pressenter = pressenter;
        this.activity = activity;
        this.roomid = roomid;
        this.index = index;
        initData();
    }

    /**
     * Sets up the pager, its listener and the splash handling, then renders the room and the
     * starting lot. isInit is set last, so that listener only starts re-rendering once setup is
     * done.
     */
    private void initData() {
        adapter = new ImageAdapter(activity);
        rvAuctionPreviewShowTopMenuRecyclerView.setAdapter(adapter);

        rvAuctionPreviewShowTopMenuRecyclerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selections fired during setup are ignored here, because initData already renders
                // the start index itself.
                if (isInit)
                    updateState(position);
                // Boundary pages trigger paging by that lot's id. For a list of 5, position 4
                // loads the next lots and position 0 loads the prior ones. With a single lot,
                // count − 1 equals 0, so only the next-page branch runs.
                if (position == adapter.getCount() - 1) {
                    //最后一个显示下一页
                    String contentid = AuctionInfoData.getInstance(roomid).getList().get(position).getId();
                    pressenter.loadNextData(contentid);
                } else if (position == 0) {
                    //第一个显示上一页
                    String contentid = AuctionInfoData.getInstance(roomid).getList().get(position).getId();
                    pressenter.loadPriorData(contentid);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs while isInit is still false, so any selection event from this jump skips
        // updateState. The boundary loads in the listener can still fire.
        rvAuctionPreviewShowTopMenuRecyclerView.setCurrentItem(index);

        // Holds the flag that records whether the splash has been dismissed.
        SharedPreferenceUtil sp = SharedPreferenceUtil.init(activity, "share_info", Context.MODE_PRIVATE);

        // Returning false leaves the event unconsumed, so the pager still swipes while the splash
        // is dismissed and the flag is saved.
        rvAuctionPreviewShowTopMenuRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sp.put("ex_preview_splash", true);
                ivAuctionPreviewShowSplash.setVisibility(View.GONE);
                return false;
            }
        });
        // Also returns false, so touches still pass on as normal after the overlay is hidden.
        ivAuctionPreviewShowSplash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ivAuctionPreviewShowSplash.setVisibility(View.GONE);
                sp.put("ex_preview_splash", true);
                return false;
            }
        });
        // The flag was saved by an earlier touch, so the splash starts hidden.
        if (sp.getBoolean("ex_preview_splash")) {
            ivAuctionPreviewShowSplash.setVisibility(View.GONE);
        }
        // The room header is filled before the lot details. updateState(index) then runs with
        // isInit false, so the presenter is not told about the initial lot here.
        setTopData();
        updateState(index);
        isInit = true;
    }

    /**
     * Room-level fields come from the room model of the lot at the starting index. They are set
     * only once, so later page changes do not refresh them.
     */
    private void setTopData() {
        AuctionInfoModel.RoomModel roomModel = AuctionInfoData.getInstance(roomid).getList().get(index).getRoomModel();
        // Kept in the count field because ImageAdapter also passes it to the full-screen image
        // activity.
        count = roomModel.getCount();
        tvAuctionPreviewShowTopMenuIndex2.setText("/" + count);

        String logo = roomModel.getLogo();
        // A missing logo leaves the drawee view as it is rather than parsing a null URI.
        if (logo != null) {
            iv_auction_preview_show_top_menu_user_logo.setImageURI(Uri.parse(logo));
        }
        String room_name = roomModel.getRoom_name();
        String company_name = roomModel.getCompany_name();
        tvAuctionPreviewShowTopMenuUserName.setText(company_name);
        tvAuctionPreviewShowTopMenuUserContent.setText(room_name);

        // Final copies are captured by the click listeners below. They keep the values read at
        // setup, even if the model changes later.
        final String room_id = roomModel.getRoom_id();
        rlAuctionPreviewShowTopMenuUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AuctionPreviewInfoListActivity.class);
                intent.putExtra("room_id", room_id);
                // CLEAR_TOP removes any activities above an existing instance of the list screen
                // in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });

        String previewtime = roomModel.getPreviewtime();
        final String preview_addr = roomModel.getPreview_addr();
        final String preview_longitude = roomModel.getPreview_longitude();
        final String preview_latitude = roomModel.getPreview_latitude();
        String auctiontime = roomModel.getAuctiontime();
        final String auction_addr = roomModel.getAuction_addr();
        final String auction_longitude = roomModel.getAuction_longitude();
        final String auction_latitude = roomModel.getAuction_latitude();
        final String expo_name = roomModel.getExpo_name();
        // Count3 and Count4 hold the preview time and address, and Count1 and Count2 hold the
        // auction time and address. Each address row has a text and an icon, and both open
        // navigation with that row's own coordinates plus expo_name.
        tvPreviewShowInfoCount3.setText(previewtime);
        //预展地址 点击用预展地址导航
        tvPreviewShowInfoCount4.setText(preview_addr);
        // The text and the icon below build identical intents, so a tap on either part of the row
        // gives the same route.
        tvPreviewShowInfoCount4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimpleNaviRouteActivity.class); //进入导航
                intent.putExtra("action_value_coord_longitude", preview_longitude);
                intent.putExtra("action_value_coord_latitude", preview_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", preview_addr);
                activity.startActivity(intent);
            }
        });
        ivPreviewShowInfoCount4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimpleNaviRouteActivity.class); //进入导航
                intent.putExtra("action_value_coord_longitude", preview_longitude);
                intent.putExtra("action_value_coord_latitude", preview_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", preview_addr);
                activity.startActivity(intent);
            }
        });
        // Same layout as the preview row, but using the auction coordinates and address.
        tvPreviewShowInfoCount1.setText(auctiontime);
        tvPreviewShowInfoCount2.setText(auction_addr);
        //拍卖地址 点击用拍卖地址导航
        tvPreviewShowInfoCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimpleNaviRouteActivity.class); //进入导航
                intent.putExtra("action_value_coord_longitude", auction_longitude);
                intent.putExtra("action_value_coord_latitude", auction_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", auction_addr);
                activity.startActivity(intent);
            }
        });
        ivPreviewShowInfoCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimpleNaviRouteActivity.class); //进入导航
                intent.putExtra("action_value_coord_longitude", auction_longitude);
                intent.putExtra("action_value_coord_latitude", auction_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", auction_addr);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Start position in the shared list, set only by the constructor. setTopData uses it to choose
     * which lot's room model to read.
     */
    private int index;
    private String roomid;
    /**
     * Room total, as returned by the room model. It is shown after the slash and sent to the image
     * viewer.
     */
    String count;
    /**
     * Lot currently displayed. It stays null until the first updateState, which is why setData
     * checks it before reading ispraise.
     */
    AuctionInfoModel exWorksInfoModel;

    /**
     * Looks up the lot at this position in the shared list and refreshes every per-lot view from
     * it. Once setup is done, it also tells the presenter which lot is current.
     */
    public void updateState(int position) {
        exWorksInfoModel = AuctionInfoData.getInstance(roomid).getList().get(position);
        if (isInit)
            pressenter.setAuctionInfo(exWorksInfoModel);
        String lot = "";
        // Any exception from getLot or trim is printed, and the LOT label is still set with
        // whatever lot holds at that point.
        try {
            lot = exWorksInfoModel.getLot();
            lot = lot.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAuctionPreviewShowTopMenuNumber.setText("LOT号：" + lot);
        String appraisal = exWorksInfoModel.getAppraisal();
        String price = exWorksInfoModel.getPrice();
        // Without a deal price, one line shows the estimate. For example, price "" and appraisal
        // "1000-2000" gives "估价 1000-2000" with the second line hidden. With a price, the first
        // line shows the deal price and the second shows the estimate.
        if (TextUtils.isEmpty(price)) {
            tvAuctionPreviewShowTopMenuPrice.setText("估价 " + appraisal);
            tvAuctionPreviewShowTopMenuPrice2.setVisibility(View.GONE);
        } else {
            tvAuctionPreviewShowTopMenuPrice.setText("成交价 " + price);
            tvAuctionPreviewShowTopMenuPrice2.setVisibility(View.VISIBLE);
            tvAuctionPreviewShowTopMenuPrice2.setText("估价 " + appraisal);
        }
        String dimension = exWorksInfoModel.getDimension();
        tvAuctionPreviewShowTopMenuSize.setText(dimension);

        String content = exWorksInfoModel.getContent();
        String nowNum = exWorksInfoModel.getNowNum();
        tvAuctionPreviewShowTopMenuContent.setText(content);
        tvAuctionPreviewShowTopMenuIndex1.setText(nowNum);

        // Author and trimmed title are joined with one space and split on single spaces. Author
        // "A" and title "B C " become "A B C", which makes three tags. If the author is empty and
        // the title is blank, " ".split(" ") returns an empty array, so no tags are shown.
        String tag = exWorksInfoModel.getAuthor() + " " + exWorksInfoModel.getTitle().trim();
        setTag(tag.split(" "));

        // The menu is rebuilt on every page change, because each lot has its own features.
        setMenu(exWorksInfoModel);
    }

    /**
     * Builds a new list of the six tag backgrounds on each call, so setTag can remove entries
     * without affecting later calls.
     */
    private ArrayList<Integer> getColorList() {
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(R.drawable.back_quction_preview_tag_1);
        colorList.add(R.drawable.back_quction_preview_tag_2);
        colorList.add(R.drawable.back_quction_preview_tag_3);
        colorList.add(R.drawable.back_quction_preview_tag_4);
        colorList.add(R.drawable.back_quction_preview_tag_5);
        colorList.add(R.drawable.back_quction_preview_tag_6);
        return colorList;
    }

    /**
     * Replaces the tag row with up to 10 tags. Each tag gets a random background removed from the
     * pool, so no two repeat until all six are used and the pool refills. With 8 tags, the first
     * six differ and the last two come from a fresh pool.
     */
    private void setTag(String[] tags) {
        ArrayList<Integer> colorList = getColorList();
        tlvAuctionPreviewShowTopMenuTag.removeAllViews();
        // Clearing happens before this check, so an empty split still removes the previous lot's
        // tags.
        if (tags.length == 0)
            return;
        Random random = new Random();
        // Extra words beyond the tenth are dropped.
        int tagsCount = tags.length <= 10 ? tags.length : 10;
        for (int i = 0; i < tagsCount; i++) {
            if (colorList.size() == 0) {
                colorList = getColorList();
            }
            int color = random.nextInt(colorList.size());
            TagView tagView = (TagView) View.inflate(activity, R.layout.tag, null);
            ViewGroup.LayoutParams skillLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            String tag = tags[i];
            // A two-character tag gets a fixed width of 28sp for two 14sp characters plus 12dp for
            // the 6dp left and right padding. Other lengths wrap their content.
            if (tag.length() == 2) {
                skillLayoutParams =
                        new ViewGroup.LayoutParams(DensityUtil.sp2px(activity, 28) + DensityUtil.dip2px(activity, 12),
                                ViewGroup.LayoutParams.WRAP_CONTENT);

            }
            tagView.setTextSize(14);
            tagView.setPadding(DensityUtil.dip2px(activity, 6), DensityUtil.dip2px(activity, 3),
                    DensityUtil.dip2px(activity, 6), DensityUtil.dip2px(activity, 3));
            // An exception from setting the shared typeface is printed, and the tag is still
            // added.
            try {
                tagView.setTypeface(MyApplication.face);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tagView.setTextColor(activity.getResources().getColor(R.color.white));
            tagView.setText(tag);

            // The chosen index is removed straight after use. That is what stops the next tag from
            // drawing the same background before the pool is emptied.
            tagView.setBackground(activity.getResources().getDrawable(colorList.get(color)));
            colorList.remove(color);

            tlvAuctionPreviewShowTopMenuTag.addView(tagView, skillLayoutParams);
        }
    }

    /**
     * Shows the praise container only for a non-null, non-empty list. It sets the love icon from
     * the current lot's ispraise, where 1 means selected, and leaves the icon unchanged if no lot
     * has been rendered yet.
     */
    public void setData(List<LoveModel> love) {
        if (love == null || love.size() == 0) {
            rlAuctionPreviewLove.setVisibility(View.GONE);
        } else {
            rlAuctionPreviewLove.setVisibility(View.VISIBLE);
            llAuctionPreviewLoveContainer.setLoves(love);
            // Gives the container the room id and a key, which it uses for its more-praise action.
            llAuctionPreviewLoveContainer.setLoveMoreStartAction(roomid, "ex_key_auction_info_love");
        }
        if (exWorksInfoModel != null) {
            if (exWorksInfoModel.getIspraise() == 1) {
                tvLove.setSelected(true);
            } else {
                tvLove.setSelected(false);
            }
        }
    }

    /**
     * Rebuilds the 40dp feature row from the lot's features. Items are separated by 1px lines, and
     * each item's sort code decides its click action. A null feature list hides the row, and every
     * rebuild also hides the feature table.
     */
    private void setMenu(final AuctionInfoModel model) {
        List<TalkartInfoModel.Features> features = model.getFeatures();
        // An empty, non-null list still shows the row, holding only the two spacers added below.
        if (features == null) {
            ll_holder_info_menu_layout.setVisibility(View.GONE);
            return;
        }
        final String infoId = model.getId();
        ll_holder_info_menu_layout.setVisibility(View.VISIBLE);
        tb_holder_info_menu_management.setVisibility(View.GONE);
        ll_holder_info_menu_layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 40));
        ll_holder_info_menu_layout.setLayoutParams(params);
        for (final TalkartInfoModel.Features feature : features) {
            // A separator goes before every item except the first. Three features give: item,
            // line, item, line, item.
            if (ll_holder_info_menu_layout.getChildCount() != 0) {
                View v = new View(activity);
                v.setBackgroundResource(R.color.light_white);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                ll_holder_info_menu_layout.addView(v, params2);
            }
            final InfoFeaturesMenuView infoFeaturesMenuView = new InfoFeaturesMenuView(activity);
            infoFeaturesMenuView.setTextView(feature.getTitle());
            infoFeaturesMenuView.setImageView(feature.getIcon());
            ll_holder_info_menu_layout.addView(infoFeaturesMenuView);
            // Only sort codes 7010 to 7014 get a click listener. Items with any other code are
            // shown but do nothing when tapped.
            switch (feature.getSort()) {
                case 7010:
                    /*手册*/
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The select flag is stored on the feature object itself, and toggles
                            // between 1 and 0. It decides whether the table is shown and whether
                            // the icon or the iconed image is used.
                            if (feature.getSelect() == 1) {
                                tb_holder_info_menu_management.setVisibility(View.GONE);
                                infoFeaturesMenuView.setImageView(feature.getIcon());
                                feature.setSelect(0);
                            } else {
                                tb_holder_info_menu_management.setVisibility(View.VISIBLE);
                                infoFeaturesMenuView.setImageView(feature.getIconed());
                                feature.setSelect(1);
                            }
                        }
                    });
                    break;
                case 7011:
                    /*举报*/
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The complaint reaches the presenter only through the verification
                            // callback.
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    pressenter.complaints();
                                }
                            });
                        }
                    });
                    break;
                case 7012:
                    /*转发*/
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Sharing goes through the same verification step before the presenter
                            // is called.
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    pressenter.sendShare();
                                }
                            });
                        }
                    });
                    break;
                case 7013:
                    /*发红包*/
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    // Opens the red-packet creation screen for this lot's id, with
                                    // the fixed value "24".
                                    TalkartRedShowCreateActivity.startRedShowCreste(activity, infoId, "24");
                                }
                            });
                        }
                    });
                    break;
                case 7014:
                    /*评论*/
                    infoFeaturesMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // When the user info's milliseconds value is above 5, event 39168 is
                            // posted on the bus instead, and verification and commenting are
                            // skipped.
                            if (UserInfoBean.getUserInfo(activity).getMilliseconds() > 5) {
                                Bus.get().post(new MessageEvent(39168));
                                return;
                            }
                            TalkartVerificationUtil.getInstance().verification(activity, new TalkartVerificationUtil.VerificationCallback() {
                                @Override
                                public void verficationCallback() {
                                    // Sends -1 and null, which are the only values this holder
                                    // ever passes to sendComment.
                                    pressenter.sendComment(-1, null);
                                }
                            });
                        }
                    });
                    break;
            }

        }
        // With fewer than 4 features, a 0.5-weight empty view is added at each end. Three features
        // give: spacer, item, line, item, line, item, spacer.
        if (features.size() < 4) {
            View v = new View(activity);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
            ll_holder_info_menu_layout.addView(v, 0, params2);

            View v2 = new View(activity);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
            ll_holder_info_menu_layout.addView(v2, params3);
        }

        // Loads the lot's feature groups into the table, and forwards any tab click to the
        // presenter.
        tb_holder_info_menu_management.setData(model.getFeatureGroups(), new InfoFeaturesMenuTableView.MenuTabOnClick() {
            @Override
            public void tabOnClick(TalkartInfoModel.FeatureGroup featureGroup) {
                pressenter.featureMenuOnClick(featureGroup);
            }
        });

    }

    @BindView(R.id.ll_holder_info_menu_layout)
    LinearLayout ll_holder_info_menu_layout;

    /**
     * Passes an updated group straight to the table, so one tab can change without rebuilding the
     * menu row.
     */
    public void updateFeatureGroup(TalkartInfoModel.FeatureGroup featureGroup) {
        tb_holder_info_menu_management.updateFeatureGroup(featureGroup);
    }

    /**
     * Builds one full-size picture page per lot. Pages are kept by position in mapView so that
     * destroyItem can remove the exact view it added.
     */
    class ImageAdapter extends PagerAdapter {
        private Map<Integer, View> mapView = new HashMap();
        private int mChildCount = 0;
        private Activity activity;

        public ImageAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Reads the live list size on each call. This is how lots added by next or prior
            // loading become new pages.
            return AuctionInfoData.getInstance(roomid).getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page at this position shows the lot at the same index in the shared list, so it
            // lines up with updateState.
            AuctionInfoModel workInfoModel = AuctionInfoData.getInstance(roomid).getList().get(position);
            final String picture = workInfoModel.getPicture();
            workInfoModel.getId();
            View view = null;
            // If the lot has no picture, nothing is added to the container and null is returned as
            // the page key.
            if (picture != null) {
                SimpleDraweeView draweeView = new SimpleDraweeView(activity);
                draweeView.setBackgroundColor(activity.getResources().getColor(R.color.black));
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(activity.getResources());
                // FIT_CENTER scaling is used for both the picture and the placeholder, with the
                // same icon for placeholder and failure, over a black background.
                builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                builder.setPlaceholderImage(R.drawable.icon_object);
                builder.setFailureImage(R.drawable.icon_object);
                draweeView.setHierarchy(builder.build());
                if (picture != null)
                    draweeView.setImageURI(Uri.parse(picture));
                view = draweeView;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                // Overwrites any earlier view stored for this position, so destroyItem always
                // removes the most recent one.
                mapView.put(position, view);
                // A tap opens the full-screen viewer with the room id, the page position and the
                // room count, using request code 1000.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AuctionPreviewShowImageActivity.class);
                        intent.putExtra("exid", roomid);
                        intent.putExtra("position", position);
                        intent.putExtra("count", count);
                        activity.startActivityForResult(intent, 1000);
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions that never produced a view are skipped.
            if (mapView.get(position) != null)
                container.removeView(mapView.get(position));
        }

        /**
         * Records how many pages exist before the standard refresh runs. getItemPosition uses that
         * number to force a rebuild.
         */
        @Override
        public void notifyDataSetChanged() {
            //数据源发生变化时调用
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the next mChildCount calls return POSITION_NONE, which
            // makes the pager destroy and re-create those pages. With 5 lots, five calls return
            // NONE, and later calls fall back to the default result.
            if (mChildCount > 0) {
                //更新页面,,Object对应的就是instantiateItem里return的那个对象
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

}
