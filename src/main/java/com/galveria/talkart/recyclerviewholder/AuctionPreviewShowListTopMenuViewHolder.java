/*
 * Fills the header row of an auction preview session's exhibit list. The constructor looks up the
 * logo, text views and brief area once through initView, and setData then binds them. setData
 * ignores its holder and data arguments and reads every value from the shared
 * AuctionPreviewShowListData.instance top-info map, so that map must be filled before the header
 * is bound.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewBriefActivity;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍卖预展场次展品列表头部
 */
public class AuctionPreviewShowListTopMenuViewHolder extends BaseRecyclerViewHolder {

    //标志
    private SimpleDraweeView iv_auction_preview_show_list_top_menu_logo;

    //名称
    private TextView tv_auction_preview_show_list_top_menu_name;

    //标题
    private TextView tv_auction_preview_show_list_top_menu_title;

    //场次标题
    private TextView tv_auction_preview_show_list_top_menu_session_title;

    //简介
    private RelativeLayout rl_auction_preview_show_list_brief;

    public AuctionPreviewShowListTopMenuViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        initView();
    }

    @Override
    public void initView() {
        iv_auction_preview_show_list_top_menu_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_auction_preview_show_list_top_menu_logo);
        tv_auction_preview_show_list_top_menu_name = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_list_top_menu_name);
        tv_auction_preview_show_list_top_menu_title = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_list_top_menu_title);
        tv_auction_preview_show_list_top_menu_session_title = (TextView) itemView.findViewById(R.id.tv_auction_preview_show_list_top_menu_session_title);
        rl_auction_preview_show_list_brief = (RelativeLayout) itemView.findViewById(R.id.rl_auction_preview_show_list_brief);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> data) {
        // Any of these values is null when its key is absent. The text fields below are only set
        // when their value is non-null, so a missing value leaves whatever text the view already
        // shows.
        HashMap<String, String> map = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo();
        String name = map.get("company_name"); //公司名称
        String logo = map.get("logo"); //标志
        String title = map.get("room_name");   //场次标题
        String session_title = map.get("expo_name");  //标题
        String count = map.get("count"); //展品个数

        iv_auction_preview_show_list_top_menu_logo.setImageURI(Uri.parse(logo));
        if(name != null){
            tv_auction_preview_show_list_top_menu_name.setText(name);
        }

        if(session_title != null) {
            tv_auction_preview_show_list_top_menu_title.setText(session_title);
        }

        if(title != null){
            // The room name goes into the session-title view with the exhibit count in brackets,
            // e.g. room_name "Room A" and count "12" give "Room A(12)". expo_name goes into the
            // other title view above.
            tv_auction_preview_show_list_top_menu_session_title.setText(title + "("+count+")");
        }

        // A fresh listener replaces the previous one on each bind. It starts
        // AuctionPreviewBriefActivity from the holder's activity with no extras.
        rl_auction_preview_show_list_brief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuctionPreviewBriefActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
