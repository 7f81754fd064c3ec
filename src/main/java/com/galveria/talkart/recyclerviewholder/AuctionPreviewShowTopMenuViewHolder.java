/*
 * Fills the header of a paged auction preview: a ViewPager of lot images, plus the current lot's
 * number, prices, size, text, coloured title tags and likes, and the show's logo, names, times and
 * addresses. Lot data comes from the shared list in AuctionPreviewShowListData.instance, which
 * this holder also registers with for change callbacks. Each page change, and each setData call
 * that carries a position, runs updateState. updateState redraws the lot fields and posts the
 * selected index to the given Handler, and reaching the last page asks the shared data to load
 * more. The constructor must set the list, handler and index before initView, because initView
 * already calls updateState.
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
import com.galveria.talkart.adapter.AuctionPreviewShowImagAdapter;
import com.galveria.talkart.customview.PraiseLinearLayout;
import com.galveria.talkart.customview.TagListView;
import com.galveria.talkart.customview.TagView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 预展详情分页的顶部控件
 */

public class AuctionPreviewShowTopMenuViewHolder extends BaseRecyclerViewHolder implements AuctionPreviewShowListData.PreviewShowDataChange {
    private ViewPager rv_auction_preview_show_top_menu_recycler_view;
    private AuctionPreviewShowImagAdapter adapter;
    private TextView tv_auction_preview_show_top_menu_index_1;
    private TextView tv_auction_preview_show_top_menu_index_2;
    private TextView tv_auction_preview_show_top_menu_number;
    private TextView tv_auction_preview_show_top_menu_price_2;
    private TextView tv_auction_preview_show_top_menu_price;
    private TextView tv_auction_preview_show_top_menu_size;
    private TagListView tlv_auction_preview_show_top_menu_tag;
    private TextView tv_auction_preview_show_top_menu_content;
    private SimpleDraweeView iv_auction_preview_show_top_menu_user_logo;
    private TextView tv_auction_preview_show_top_menu_user_name;
    private TextView tv_auction_preview_show_top_menu_user_content;
    private LinearLayout ll_auction_preview_show_top_menu_other_info;
    /**
     * Index of the lot on screen; onPageSelected keeps it in step with the pager, and refreshLove
     * reads it.
     */
    private int initSelected = 0;
    private Handler handler;
    /**
     * List taken from the shared data object at construction; updateState and refreshLove index it
     * by pager position.
     */
    private ArrayList<Map<String, Object>> auctionList;
    /**
     * Total count string last read by updateState.
     */
    private String initCount;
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
    private ImageView iv_auction_preview_show_splash;
    private RelativeLayout rl_auction_preview_show_top_menu_user_info;
    /**
     * Preferences store "share_info"; here it only holds the flag that the splash overlay was
     * dismissed.
     */
    SharedPreferenceUtil sp;

    public AuctionPreviewShowTopMenuViewHolder(View view, Activity context, Handler handler, int initSelected, RecyclerView.Adapter adapter) {
        super(view, context, adapter);
        sp = SharedPreferenceUtil.init(context, "share_info", Context.MODE_PRIVATE);
        this.initSelected = initSelected;
        this.handler = handler;
        auctionList = AuctionPreviewShowListData.instance.getAuctionPreviewShowList();
        // Lets previewShowDataChange refresh the image pager when the shared list changes.
        AuctionPreviewShowListData.instance.setPreviewShowDataChange(this);
        initView();
    }

    @Override
    public void initView() {
        rv_auction_preview_show_top_menu_recycler_view = (ViewPager) itemView.findViewById(R.id.rv_auction_preview_show_top_menu_recycler_view);
        // Any touch on the pager dismisses the splash overlay for good; returning false leaves the
        // event to the pager, so the swipe still happens.
        rv_auction_preview_show_top_menu_recycler_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sp.put("auction_preview_splash", true);
                iv_auction_preview_show_splash.setVisibility(View.GONE);
                return false;
            }
        });
        adapter = new AuctionPreviewShowImagAdapter(context, "");
        rv_auction_preview_show_top_menu_recycler_view.setAdapter(adapter);
        rv_auction_preview_show_top_menu_recycler_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                initSelected = position;
                updateState(position);
                // Selecting the last page, e.g. position 19 with an adapter count of 20, asks the
                // shared data to load the next batch.
                if (position == adapter.getCount() - 1) {
                    AuctionPreviewShowListData.instance.loadMoreData();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        tv_auction_preview_show_top_menu_index_1 = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_index_1);
        tv_auction_preview_show_top_menu_index_2 = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_index_2);
        tv_auction_preview_show_top_menu_number = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_number);
        tv_auction_preview_show_top_menu_price = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_price);
        tv_auction_preview_show_top_menu_price_2 = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_price_2);
        tv_auction_preview_show_top_menu_size = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_size);
        tlv_auction_preview_show_top_menu_tag = itemView.findViewById(R.id.tlv_auction_preview_show_top_menu_tag);
        tv_auction_preview_show_top_menu_content = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_content);
        iv_auction_preview_show_top_menu_user_logo = itemView.findViewById(R.id.iv_auction_preview_show_top_menu_user_logo);
        tv_auction_preview_show_top_menu_user_name = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_user_name);
        tv_auction_preview_show_top_menu_user_content = itemView.findViewById(R.id.tv_auction_preview_show_top_menu_user_content);
        ll_auction_preview_show_top_menu_other_info = itemView.findViewById(R.id.ll_auction_preview_show_top_menu_other_info);
        rl_auction_preview_love = itemView.findViewById(R.id.rl_auction_preview_love);
        ll_auction_preview_love_container = itemView.findViewById(R.id.ll_auction_preview_love_container);
        tv_preview_show_info_count_1 = itemView.findViewById(R.id.tv_preview_show_info_count_1);
        tv_preview_show_info_count_2 = itemView.findViewById(R.id.tv_preview_show_info_count_2);
        tv_preview_show_info_count_3 = itemView.findViewById(R.id.tv_preview_show_info_count_3);
        tv_preview_show_info_count_4 = itemView.findViewById(R.id.tv_preview_show_info_count_4);
        iv_preview_show_info_count_1 = itemView.findViewById(R.id.iv_preview_show_info_count_1);
        iv_preview_show_info_count_2 = itemView.findViewById(R.id.iv_preview_show_info_count_2);
        iv_preview_show_info_count_3 = itemView.findViewById(R.id.iv_preview_show_info_count_3);
        iv_preview_show_info_count_4 = itemView.findViewById(R.id.iv_preview_show_info_count_4);
        // Only the address rows 2 and 4 keep their icons, which open navigation; rows 1 and 3 show
        // times.
        iv_preview_show_info_count_1.setVisibility(View.GONE);
        iv_preview_show_info_count_3.setVisibility(View.GONE);

        iv_auction_preview_show_splash = itemView.findViewById(R.id.iv_auction_preview_show_splash);
        iv_auction_preview_show_splash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iv_auction_preview_show_splash.setVisibility(View.GONE);
                sp.put("auction_preview_splash", true);
                return false;
            }
        });
        // Once either touch listener has stored the flag, the overlay stays hidden when the holder
        // is built again.
        if (sp.getBoolean("auction_preview_splash")) {
            iv_auction_preview_show_splash.setVisibility(View.GONE);
        }

        rl_auction_preview_show_top_menu_user_info = itemView.findViewById(R.id.rl_auction_preview_show_top_menu_user_info);
        // updateState runs before setTopData, so the lot counter reads the count straight from the
        // top info rather than from the adapter.
        updateState(initSelected);
        setTopData();
    }

    /**
     * 设置数据
     * 顶部的主页数据
     */
    private void setTopData() {
        // Each value is read once into a local; the click listeners capture these locals, so they
        // keep this call's values even if the top info changes later.
        HashMap<String, String> auctionPreviewShowListTopInfo = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo();
        //头像
        String logo = auctionPreviewShowListTopInfo.get("logo");
        iv_auction_preview_show_top_menu_user_logo.setImageURI(Uri.parse(logo));
        //公司和专场名字
        String room_name = auctionPreviewShowListTopInfo.get("room_name");
        String company_name = auctionPreviewShowListTopInfo.get("company_name");
        tv_auction_preview_show_top_menu_user_name.setText(company_name);
        tv_auction_preview_show_top_menu_user_content.setText(room_name);
        //数量
        String count = auctionPreviewShowListTopInfo.get("count");
        // The pager adapter receives the total as the raw string.
        adapter.setCount(count);
        //预展时间
        String previewtime = auctionPreviewShowListTopInfo.get("previewtime");
        ///预展地点
        String preview_addr = auctionPreviewShowListTopInfo.get("preview_addr");
        //经度
        String preview_longitude = auctionPreviewShowListTopInfo.get("preview_longitude");
        //纬度
        String preview_latitude = auctionPreviewShowListTopInfo.get("preview_latitude");
        //专场ID，用于跳转使用
        String room_id = auctionPreviewShowListTopInfo.get("room_id");

        rl_auction_preview_show_top_menu_user_info.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AuctionPreviewShowListActivity.class);
                        intent.putExtra("room_id", room_id);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the list activity already
                        // in the task and closes the screens above it, instead of stacking a new
                        // one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });

        String auctiontime = auctionPreviewShowListTopInfo.get("auctiontime");
        String auction_addr = auctionPreviewShowListTopInfo.get("auction_addr");
        String auction_longitude = auctionPreviewShowListTopInfo.get("auction_longitude");
        String auction_latitude = auctionPreviewShowListTopInfo.get("auction_latitude");
        String expo_name = auctionPreviewShowListTopInfo.get("expo_name");
        tv_preview_show_info_count_3.setText(previewtime);
        tv_preview_show_info_count_4.setText(preview_addr);
        // The icon and the text of each address row open the same route screen. Rows 4 and 2
        // differ only in using the preview or the auction address and coordinates; expo_name is
        // the place name for both.
        iv_preview_show_info_count_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", preview_longitude);
                intent.putExtra("action_value_coord_latitude", preview_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", preview_addr);
                context.startActivity(intent);
            }
        });
        tv_preview_show_info_count_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", preview_longitude);
                intent.putExtra("action_value_coord_latitude", preview_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", preview_addr);
                context.startActivity(intent);
            }
        });
        tv_preview_show_info_count_1.setText(auctiontime);
        tv_preview_show_info_count_2.setText(auction_addr);
        iv_preview_show_info_count_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", auction_longitude);
                intent.putExtra("action_value_coord_latitude", auction_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", auction_addr);
                context.startActivity(intent);
            }
        });
        tv_preview_show_info_count_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleNaviRouteActivity.class);
                intent.putExtra("action_value_coord_longitude", auction_longitude);
                intent.putExtra("action_value_coord_latitude", auction_latitude);
                intent.putExtra("gallery_name", expo_name);
                intent.putExtra("gallery_address", auction_addr);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        // With a map, the page comes from its "position" entry. A value that isn't a number is
        // logged and the lot fields keep their previous state, but the likes row is still
        // refreshed.
        if (map != null) {
            rv_auction_preview_show_top_menu_recycler_view.getAdapter().notifyDataSetChanged();
            try {
                updateState(Integer.valueOf(map.get("position").toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            refreshLove();

        }else{
            // Without a map, only the images and the likes of the current index are refreshed.
            adapter.notifyDataSetChanged();
            refreshLove();
        }
    }

    /**
     * Shows or hides the likes row for initSelected; unlike updateState, it doesn't set the action
     * on the container.
     */
    private void refreshLove(){
        ArrayList<HashMap<String, String>> loves = (ArrayList) (auctionList.get(initSelected).get("loves"));
        if (loves == null || loves.size() == 0) {

            rl_auction_preview_love.setVisibility(View.GONE);
        } else {
            rl_auction_preview_love.setVisibility(View.VISIBLE);
            ll_auction_preview_love_container.setData((ArrayList) loves);

        }
    }
    public void updateState(int position) {
        // The pager is null only before initView has found it; the text fields below are filled
        // either way.
        if (rv_auction_preview_show_top_menu_recycler_view != null) {
            rv_auction_preview_show_top_menu_recycler_view.setCurrentItem(position);
        }
        //取出对应缓存的图片数据
        String lot = "";
        Map<String, Object> map = auctionList.get(position);
        // A missing lot entry is caught, and the label then shows nothing after the prefix.
        try {
            lot = map.get("lot").toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_auction_preview_show_top_menu_number.setText("LOT号：" + lot);
        String appraisal = map.get("appraisal").toString();
        String currency = map.get("currency").toString();
        String price = map.get("price").toString();
        // With no deal price, the main line shows the estimate and the second line is hidden; once
        // a price exists, it takes the main line and the estimate moves below.
        if (TextUtils.isEmpty(price)) {
            tv_auction_preview_show_top_menu_price.setText("估价 " + appraisal);
            tv_auction_preview_show_top_menu_price_2.setVisibility(View.GONE);
        } else {
            tv_auction_preview_show_top_menu_price.setText("成交价 " + price);
            tv_auction_preview_show_top_menu_price_2.setVisibility(View.VISIBLE);
            tv_auction_preview_show_top_menu_price_2.setText("估价 " + appraisal);
        }
        //尺寸
        String dimension = map.get("dimension").toString();
        tv_auction_preview_show_top_menu_size.setText(dimension);
        String content = map.get("content").toString();
        tv_auction_preview_show_top_menu_content.setText(content);
        String count = initCount = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo().get("count");
        // The counter is one-based: position 2 with count "20" shows "3" and "/20".
        tv_auction_preview_show_top_menu_index_1.setText("" + (position + 1));
        tv_auction_preview_show_top_menu_index_2.setText("/" + count);

        String auction_id = map.get("id").toString();
        String mAuthor = map.get("author").toString();
        // Author and title become the tags: author "A" and title " B C " give "A B C", which
        // splits into three tags.
        String authorString = "";
        if (!TextUtils.isEmpty(mAuthor)) {
            authorString = mAuthor + " ";
        }
        String mTitle = map.get("title").toString();
        mTitle = authorString + mTitle.trim();
        setTag(mTitle.split(" "));

        ArrayList<HashMap<String, String>> loves = (ArrayList) map.get("loves");
        if (loves == null || loves.size() == 0) {
            rl_auction_preview_love.setVisibility(View.GONE);
        } else {
            rl_auction_preview_love.setVisibility(View.VISIBLE);
            ll_auction_preview_love_container.setData((ArrayList) loves);
            // The like container gets the lot id and an action key here.
            ll_auction_preview_love_container.setAction(auction_id, "action_key_auction_preview_show_love");
        }
        //发送当前需要回调的
        sendMsg(position);
    }

    private void sendMsg(int position) {
        // Message.obtain(handler) makes the handler the target, so sendToTarget delivers what
        // 14899, with the index under "selected", to that handler.
        Message handlerMsg = Message.obtain(handler);
        handlerMsg.what = 14899;
        Bundle bundle = new Bundle();
        bundle.putInt("selected", position);
        handlerMsg.setData(bundle);
        handlerMsg.sendToTarget();
    }

    /**
     * Builds a new list of the six tag backgrounds on each call, because setTag removes entries as
     * it uses them.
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

    private void setTag(String[] tags) {
        ArrayList<Integer> colorList = getColorList();
        tlv_auction_preview_show_top_menu_tag.removeAllViews();
        if (tags.length == 0) {
            return;
        }
        Random rm = new Random();
        // At most ten tags are drawn; words after the tenth are dropped.
        int tagNum = tags.length > 10 ? 10 : tags.length;
        TagView tagView;
        for (int i = 0; i < tagNum; i++) {
            // Colours are drawn without replacement and the pool is refilled when empty, so tags 1
            // to 6 get six different backgrounds and tag 7 starts a new round.
            if (colorList.size() == 0) {
                colorList = getColorList();
            }
            int index = rm.nextInt(colorList.size());

            tagView = (TagView) View.inflate(context, R.layout.tag, null);
            String tag = tags[i];
            ViewGroup.LayoutParams layoutParams = null;//2个字的样式宽度特殊处理

            // Two-character tags get a fixed width: 6dp padding on each side makes 12dp, and two
            // characters at 14sp make 28sp.
            if (tag.length() == 2) {
                layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 12) + DensityUtil.sp2px(context, 28), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            tagView.setTextSize(14);
            tagView.setPadding(DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 3));
            // If the app font can't be set, the tag keeps its default typeface.
            try {
                tagView.setTypeface(MyApplication.face);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tagView.setTextColor(context.getResources().getColor(R.color.white));
            tagView.setText(tag);
            tagView.setBackground(context.getResources().getDrawable(colorList.get(index)));
            colorList.remove(index);//移除颜色
            tlv_auction_preview_show_top_menu_tag.addView(tagView, layoutParams);
        }
    }

    /**
     * 更新数据用
     *
     * @param previewShowList
     */
    @Override
    public void previewShowDataChange(List<Map<String, Object>> previewShowList) {
        // Only the image pager is refreshed; the lot text stays as it was until the next
        // updateState.
        adapter.notifyDataSetChanged();
    }
}
