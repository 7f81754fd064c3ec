/*
 * Drives the header of an auction-preview detail screen. It shows a swipeable image pager over an
 * item list, the current item's lot number, prices, size, description, author and title tags and
 * "loves", and room-level info with tappable preview and auction addresses. The constructor takes
 * the item list from AuctionPreviewShowByIdListData.instance, and the pager's adapter works over
 * the same data. Each page change calls updateState, which redraws the item fields and posts the
 * selected index to the owner's Handler. Reaching the first or last page asks the shared data for
 * earlier or later items, and the owner then calls setData to refresh the pager and jump to a
 * position. A splash overlay hides on the first touch, and a stored preference flag keeps it
 * hidden after that.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewShowListActivity;
import com.galveria.talkart.activity.SimpleNaviRouteActivity;
import com.galveria.talkart.activity.ViewPagerX;
import com.galveria.talkart.adapter.AuctionPreviewShowImagAdapter;
import com.galveria.talkart.customview.PraiseLinearLayout;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TagView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.AuctionPreviewShowByIdListData;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AuctionPreviewShowByIdTopMenuViewHolder extends BaseRecyclerViewHolder {
    private ViewPagerX rv_auction_preview_show_top_menu_recycler_view;
    private ImageView iv_auction_preview_show_splash;
    private TextView tv_auction_preview_show_top_menu_index_1;
    private TextView tv_auction_preview_show_top_menu_index_2;
    private TextView tv_auction_preview_show_top_menu_number;
    private TextView tv_auction_preview_show_top_menu_price;
    private TextView tv_auction_preview_show_top_menu_price_2;
    private TextView tv_auction_preview_show_top_menu_size;
    private TagListView tlv_auction_preview_show_top_menu_tag;
    private TextView tv_auction_preview_show_top_menu_content;
    private SimpleDraweeView iv_auction_preview_show_top_menu_user_logo;
    private TextView tv_auction_preview_show_top_menu_user_name;
    private TextView tv_auction_preview_show_top_menu_user_content;
    private RelativeLayout rl_auction_preview_show_top_menu_user_info;
    private LinearLayout ll_auction_preview_show_top_menu_other_info;
    private RelativeLayout rl_auction_preview_love;
    private PraiseLinearLayout ll_auction_preview_love_container;
    private TextView tv_preview_show_info_count_1;
    private TextView tv_preview_show_info_count_2;
    private TextView tv_preview_show_info_count_3;
    private TextView tv_preview_show_info_count_4;
    private ImageView iv_preview_show_info_count_1;
    private ImageView iv_preview_show_info_count_2;
    private ImageView iv_preview_show_info_count_3;
    private ImageView iv_preview_show_info_count_4;

    private  String initCount;
    /**
     * Index of the page on screen. It starts from the constructor argument, is updated in
     * onPageSelected, and refreshLove reads it to pick the item whose loves to show.
     */
    private  int initSelected = 0;
    private AuctionPreviewShowImagAdapter adapter;
    private Handler handler;
    /**
     * Preferences file "share_info" in private mode; here it stores only the flag
     * auction_preview_splash.
     */
    SharedPreferenceUtil sp;

    public AuctionPreviewShowByIdTopMenuViewHolder(View itemView, Activity context, Handler handler, int Selected, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        sp = SharedPreferenceUtil.init(context, "share_info", Context.MODE_PRIVATE);
        initSelected = Selected;
        this.handler = handler;
        // auctionList must be assigned before initView, because initView ends by calling
        // updateState, which indexes into this list.
        auctionList = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowList();
        initView();
    }

    @Override
    public void initView() {
        rv_auction_preview_show_top_menu_recycler_view = (ViewPagerX) itemView.findViewById(R.id.rv_auction_preview_show_top_menu_recycler_view);
        // Any touch on the pager marks the splash as seen and hides it. Returning false leaves the
        // event unconsumed, so the pager still receives the swipe.
        rv_auction_preview_show_top_menu_recycler_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                sp.put("auction_preview_splash", true);
                iv_auction_preview_show_splash.setVisibility(View.GONE);
                return false;
            }
        });
        // The adapter is created here but gets its item count only later, when setTopData calls
        // setCount.
        adapter = new AuctionPreviewShowImagAdapter(context, "show_id");
        rv_auction_preview_show_top_menu_recycler_view.setAdapter(adapter);

        rv_auction_preview_show_top_menu_recycler_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selection is stored first so that a later refreshLove reads the page now on
                // screen.
                initSelected = i;
                updateState(i);

                // load more items when reaching either end of the pager
                if (i == (adapter.getCount() - 1)) {
                    // With a page count of 20, selecting index 19 requests the next data and
                    // selecting index 0 requests the previous data. The last-page test runs first,
                    // so with a single page (count 1, index 0) only the next data is requested.
                    AuctionPreviewShowByIdListData.instance.requestNextData();
                } else if(i==0){
                    AuctionPreviewShowByIdListData.instance.requestPrevData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tv_auction_preview_show_top_menu_index_1 = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_index_1);
        tv_auction_preview_show_top_menu_index_2 = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_index_2);
        tv_auction_preview_show_top_menu_number = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_number);
        tv_auction_preview_show_top_menu_price = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_price);
        tv_auction_preview_show_top_menu_price_2 = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_price_2);
        tv_auction_preview_show_top_menu_size = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_size);
        tlv_auction_preview_show_top_menu_tag = (TagListView) itemView.findViewById(R.id.tlv_auction_preview_show_top_menu_tag);
        tv_auction_preview_show_top_menu_content = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_content);
        iv_auction_preview_show_top_menu_user_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_auction_preview_show_top_menu_user_logo);
        tv_auction_preview_show_top_menu_user_name = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_user_name);
        tv_auction_preview_show_top_menu_user_content = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_top_menu_user_content);
        ll_auction_preview_show_top_menu_other_info = (LinearLayout) itemView.findViewById(R.id.ll_auction_preview_show_top_menu_other_info);
        rl_auction_preview_love = (RelativeLayout) itemView.findViewById(R.id.rl_auction_preview_love);
        ll_auction_preview_love_container = (PraiseLinearLayout) itemView.findViewById(R.id.ll_auction_preview_love_container);

        tv_preview_show_info_count_1 = (TextView) itemView.findViewById(R.id.tv_preview_show_info_count_1);
        tv_preview_show_info_count_2 = (TextView) itemView.findViewById(R.id.tv_preview_show_info_count_2);
        tv_preview_show_info_count_3 = (TextView) itemView.findViewById(R.id.tv_preview_show_info_count_3);
        tv_preview_show_info_count_4 = (TextView) itemView.findViewById(R.id.tv_preview_show_info_count_4);
        iv_preview_show_info_count_1 = (ImageView) itemView.findViewById(R.id.iv_preview_show_info_count_1);
        iv_preview_show_info_count_2 = (ImageView) itemView.findViewById(R.id.iv_preview_show_info_count_2);
        iv_preview_show_info_count_3 = (ImageView) itemView.findViewById(R.id.iv_preview_show_info_count_3);
        iv_preview_show_info_count_4 = (ImageView) itemView.findViewById(R.id.iv_preview_show_info_count_4);

        // The icons next to info slots 1 and 3 are hidden. Slots 2 and 4 keep their icons, which
        // setTopData wires, along with their texts, to the navigation listeners.
        iv_preview_show_info_count_1.setVisibility(View.GONE);
        iv_preview_show_info_count_3.setVisibility(View.GONE);

        iv_auction_preview_show_splash = (ImageView) itemView.findViewById(R.id.iv_auction_preview_show_splash);
        iv_auction_preview_show_splash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                iv_auction_preview_show_splash.setVisibility(View.GONE);
                sp.put("auction_preview_splash", true);
                return false;
            }
        });
        // Either touch listener sets this flag. Once it is true, the splash starts hidden every
        // time the view is built.
        boolean hide = sp.getBoolean("auction_preview_splash");
        if (hide) {
            iv_auction_preview_show_splash.setVisibility(View.GONE);
        }
        rl_auction_preview_show_top_menu_user_info = (RelativeLayout) itemView.findViewById(R.id.rl_auction_preview_show_top_menu_user_info);
        // These calls come last because both use views found above, including the user-info row
        // looked up just before.
        updateState(initSelected);
        setTopData();
    }

    @Override
    public void setData(BaseRecyclerViewHolder viewHolder, Map<String, Object> data) {
        // A null map only refreshes the pager data and the loves and keeps the current page. A
        // non-null map must carry a "position" key.
        if (data != null) {
            int postion = 0;
            try {
                // The position arrives as a string, e.g. "7" becomes 7. The adapter is notified
                // before the jump so that a position that exists only in newly loaded data is
                // valid. A non-numeric value throws NumberFormatException; it is caught, the page
                // and labels stay unchanged, and refreshLove still runs.
                postion = Integer.valueOf(data.get("position").toString());
                if (rv_auction_preview_show_top_menu_recycler_view != null) {
                    adapter.notifyDataSetChanged();
                    rv_auction_preview_show_top_menu_recycler_view.setCurrentItem(postion, false);
                }
                updateState(postion);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            refreshLove();
        } else {
            adapter.notifyDataSetChanged();
            refreshLove();
        }
    }

    private void refreshLove() {
        // Reads the "loves" list of the item at initSelected with an unchecked cast. If the list
        // is absent or empty, the love row is hidden; otherwise the container shows it.
        ArrayList<Map<String, Object>> loves = (ArrayList<Map<String, Object>>) this.auctionList.get(initSelected).get("loves");
        if (loves != null && loves.size() != 0) {
            rl_auction_preview_love.setVisibility(View.VISIBLE);
            ll_auction_preview_love_container.setData((ArrayList) loves);
        } else {
            rl_auction_preview_love.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the room-level header from the top-info map of the shared data. Called once from
     * initView, it sets the logo, the names and the pager count, and binds the three click
     * targets: the room row and the two address slots.
     */
    private void setTopData() {
        HashMap<String, String> auction = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowListTopInfo();
        String logo = auction.get("logo");
        iv_auction_preview_show_top_menu_user_logo.setImageURI(Uri.parse(logo));
        String room_name = auction.get("room_name");
        String company_name = auction.get("company_name");
        tv_auction_preview_show_top_menu_user_name.setText(company_name);
        tv_auction_preview_show_top_menu_user_content.setText(room_name);
        String count = auction.get("count");
        // The same count string reaches the pager adapter here and, in updateState, the "/count"
        // label.
        adapter.setCount(count);

        final String room_id = auction.get("room_id");
        rl_auction_preview_show_top_menu_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AuctionPreviewShowListActivity.class);
                intent.putExtra("room_id", room_id);
                // CLEAR_TOP closes any activities above an existing room-list activity in the
                // task, so going back to a room does not stack another copy on top of this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        String previewtime = auction.get("previewtime");
        final String preview_addr = auction.get("preview_addr");
        final String preview_longitude = auction.get("preview_longitude");
        final String preview_latitude = auction.get("preview_latitude");
        String auctiontime = auction.get("auctiontime");
        final String auction_addr = auction.get("auction_addr");
        final String auction_longitude = auction.get("auction_longitude");
        final String auction_latitude = auction.get("auction_latitude");

        // expo_name is the destination name passed by both navigation listeners; only the
        // coordinates and address differ between them.
        final String expo_name = auction.get("expo_name");
        tv_preview_show_info_count_3.setText(previewtime);

        // opens navigation to the preview location
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", preview_longitude);
                intent.putExtra("action_value_coord_latitude", preview_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", preview_addr);
                context.startActivity(intent);
            }
        };
        // opens navigation to the auction location
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", auction_longitude);
                intent.putExtra("action_value_coord_latitude", auction_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", auction_addr);
                context.startActivity(intent);
            }
        };

        // Slots 3 and 4 hold the preview time and preview address, and slots 1 and 2 the auction
        // time and auction address. The text and icon of each address slot share one listener, so
        // tapping either opens the same route.
        tv_preview_show_info_count_4.setText(preview_addr);
        tv_preview_show_info_count_4.setOnClickListener(listener);
        iv_preview_show_info_count_4.setOnClickListener(listener);
        tv_preview_show_info_count_1.setText(auctiontime);
        tv_preview_show_info_count_2.setText(auction_addr);
        tv_preview_show_info_count_2.setOnClickListener(listener1);
        iv_preview_show_info_count_2.setOnClickListener(listener1);

    }

    /**
     * Shared item list from the data singleton. Each position indexes straight into it, so a
     * position outside its size throws IndexOutOfBoundsException.
     */
    private ArrayList<Map<String, Object>> auctionList;

    public void updateState(int position) {
        // Redraws every per-item field for the given position and then notifies the Handler. It
        // runs on each page change, from setData, and once from initView.
        Map<String, Object> listItem = auctionList.get(position);
        String lot = "";
        // A missing or null "lot" throws inside the try and is caught, leaving the empty string,
        // so the label reads "LOT号：" with nothing after it.
        try{
            lot = listItem.get("lot").toString();
            lot = lot.trim();
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_auction_preview_show_top_menu_number.setText("LOT号：" + lot);
        // Unlike "lot", these keys are read without a guard, so each must be present and non-null.
        String appraisal = listItem.get("appraisal").toString();
        String currency = listItem.get("currency").toString();
        String price = listItem.get("price").toString();
        // With an empty price, only the first line shows "估价 " plus the appraisal, and the second
        // line is hidden. With price "5000", the first line shows "成交价 5000" and the second shows
        // "估价 " plus the appraisal.
        if(TextUtils.isEmpty(price)){
            tv_auction_preview_show_top_menu_price.setText("估价 "+appraisal);
            tv_auction_preview_show_top_menu_price_2.setVisibility(View.GONE);
        }else{
            tv_auction_preview_show_top_menu_price.setText("成交价 "+price);
            tv_auction_preview_show_top_menu_price_2.setVisibility(View.VISIBLE);
            tv_auction_preview_show_top_menu_price_2.setText("估价 "+appraisal);
        }
        String size = listItem.get("dimension").toString();
        tv_auction_preview_show_top_menu_size.setText(size);
        String content = listItem.get("content").toString();
        String selected = listItem.get("nowNum").toString();

        tv_auction_preview_show_top_menu_content.setText(content);


        // The index label comes from the item's own "nowNum", not from position + 1. With nowNum
        // "3" and count "20", the labels read "3" and "/20".
        String count = AuctionPreviewShowByIdListData.instance.getAuctionPreviewShowListTopInfo().get("count");
        initCount = count;
        tv_auction_preview_show_top_menu_index_1.setText(selected);
        tv_auction_preview_show_top_menu_index_2.setText("/" + count);
        String id = listItem.get("id").toString();
        String author = listItem.get("author").toString();
        String title = listItem.get("title").toString().trim();
        // Author and title are joined with a space and split on single spaces, so author "A B"
        // with title "C" gives tags "A", "B", "C". Two empty values give " ", which splits to an
        // empty array and produces no tags. A double space yields an empty word and so an empty
        // tag.
        setTag((author+" "+title).split(" "));

        ArrayList<Map<String, Object>> loves = (ArrayList<Map<String, Object>>)listItem.get("loves");
        if (loves != null && loves.size() != 0) {
            rl_auction_preview_love.setVisibility(View.VISIBLE);
            ll_auction_preview_love_container.setData((ArrayList) loves);
            // Binds the love row to this item's id and an action key. refreshLove only resets the
            // data, without calling setAction.
            ll_auction_preview_love_container.setAction(id, "action_key_auction_preview_show_love");
        } else {
            rl_auction_preview_love.setVisibility(View.GONE);
        }
        // The Handler is notified after the views are updated, for every selection, including the
        // initial one made from initView.
        sendMsg(position);
    }

    private void sendMsg(int position){
        Message msg = Message.obtain(handler);
        // The receiving Handler tells this message apart by what = 14899 and reads the index from
        // the bundle key "selected".
        msg.what = 14899;
        Bundle bundle = new Bundle();
        bundle.putInt("selected", position);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * A new list of six tag backgrounds is built on every call, so setTag can remove entries from
     * it without affecting later calls.
     */
    private ArrayList<Integer> getColorList() {
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        colorList.add(R.drawable.back_quction_preview_tag_1);
        colorList.add(R.drawable.back_quction_preview_tag_2);
        colorList.add(R.drawable.back_quction_preview_tag_3);
        colorList.add(R.drawable.back_quction_preview_tag_4);
        colorList.add(R.drawable.back_quction_preview_tag_5);
        colorList.add(R.drawable.back_quction_preview_tag_6);
        return colorList;
    }

    private void setTag(String[] words) {
        ArrayList<Integer> colorList = getColorList();
        tlv_auction_preview_show_top_menu_tag.removeAllViews();
        // The previous tags are cleared before this check, so an empty word array leaves the tag
        // area empty.
        if(words.length==0){
            return;
        }

        Random rand = new Random();
        // At most 10 tags are shown; with 13 words, only the first 10 become tags.
        for (int i = 0; i < (words.length<=10?words.length:10); i++) {
            // Backgrounds are drawn at random without replacement from the six. When the pool runs
            // out it is refilled, so tags 1–6 all differ and tags 7–10 differ among themselves.
            if(colorList.size()==0){
                colorList = getColorList();
            }
            int k = rand.nextInt(colorList.size());
            TagView tv = (TagView) View.inflate(context, R.layout.tag, null);
            String string = words[i];

            ViewGroup.LayoutParams juanzi = null;
            // A two-character word gets a fixed width of 28sp for two characters at text size 14
            // plus 12dp for the 6dp padding on each side; other words wrap their content.
            if (string.length() == 2) {
                juanzi = new ViewGroup.LayoutParams(
                        DensityUtil.dip2px(context, 12) + DensityUtil.sp2px(context, 28),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                juanzi = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            tv.setTextSize(14);
            tv.setPadding(DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 3));
            try {
                // If applying the application-wide typeface throws, the exception is caught and
                // the tag keeps its default typeface.
                tv.setTypeface(MyApplication.face);
            }catch (Exception e){
                e.printStackTrace();
            }
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setText(string);

            tv.setBackground(context.getResources().getDrawable(colorList.get(k)));
            colorList.remove(k);
            tlv_auction_preview_show_top_menu_tag.addView(tv, juanzi);
        }
    }
}
