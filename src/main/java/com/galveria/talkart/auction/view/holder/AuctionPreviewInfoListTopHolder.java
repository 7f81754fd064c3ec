/*
 * Fills the header row of an auction preview list once, in the constructor, from one room model;
 * there is no separate bind method, so the holder shows only the data it was created with.
 * ButterKnife fills the view fields first. Each text or image is then set only when its source
 * value is non-null, leaving the layout's defaults otherwise. The menu widget is shown only when
 * the room carries a hotlink.
 */
package com.galveria.talkart.auction.view.holder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.works.model.MainMenuBean;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuctionPreviewInfoListTopHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_auction_preview_show_list_top_menu_logo)
    SimpleDraweeView ivAuctionPreviewShowListTopMenuLogo;
    @BindView(R.id.tv_auction_preview_show_list_top_menu_name)
    TextView tvAuctionPreviewShowListTopMenuName;
    @BindView(R.id.tv_auction_preview_show_list_top_menu_title)
    TextView tvAuctionPreviewShowListTopMenuTitle;
    @BindView(R.id.tv_auction_preview_show_list_top_menu_session_title)
    TextView tvAuctionPreviewShowListTopMenuSessionTitle;
    @BindView(R.id.rl_auction_preview_show_list_brief)
    RelativeLayout rlAuctionPreviewShowListBrief;
    @BindView(R.id.tmv_main_menu)
    TalkartMainMenuView tmv_main_menu;

    public AuctionPreviewInfoListTopHolder(View itemView, Activity context, AuctionInfoModel.RoomModel data) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // A null model returns here, leaving every view as inflated, including the menu widget's
        // visibility from the layout.
        if (data == null) {
            return;
        }
        String company_name = data.getCompany_name();
        final String logo = data.getLogo();
        final String room_name = data.getRoom_name();
        final String expo_name = data.getExpo_name();
        final String count = data.getCount();
        if (logo != null) {
            ivAuctionPreviewShowListTopMenuLogo.setImageURI(Uri.parse(logo));
        }



        if (company_name != null) {
            tvAuctionPreviewShowListTopMenuName.setText(company_name);
        }

        if (expo_name != null) {
            tvAuctionPreviewShowListTopMenuTitle.setText(expo_name);
        }

        if (room_name != null) {
            // The count is appended in parentheses without a check of its own; for room "Hall B"
            // and count "24" the session title reads Hall B(24).
            tvAuctionPreviewShowListTopMenuSessionTitle.setText(room_name+"("+count+")");
        }

        rlAuctionPreviewShowListBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        MainMenuBean hotlink = data.getHotlink();
        // GONE rather than INVISIBLE, so an absent menu takes no space in the row.
        if(hotlink==null){
            tmv_main_menu.setVisibility(View.GONE);
        }else{
            tmv_main_menu.setVisibility(View.VISIBLE);
            tmv_main_menu.setData(hotlink,context);
        }

    }
}
