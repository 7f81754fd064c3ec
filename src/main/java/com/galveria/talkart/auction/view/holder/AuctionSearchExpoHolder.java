/*
 * Shows one exhibition in search results from a string map, and opens that exhibition's detail
 * screen when its row is tapped. The constructor applies the app font and binds the views once.
 * setData runs per position and rewrites every bound view, so a recycled holder carries nothing
 * over. The tap handler uses the id captured in the most recent setData call.
 */
package com.galveria.talkart.auction.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartTimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class AuctionSearchExpoHolder extends SquareMainBaseHolder {

    @BindView(R.id.iv_auction_preview_list_img)
    SimpleDraweeView ivAuctionPreviewListImg;
    @BindView(R.id.tv_auction_preview_list_title)
    TextView tvAuctionPreviewListTitle;
    @BindView(R.id.ll_auction_search)
    LinearLayout ll_auction_search;//专场搜索
    @BindView(R.id.iv_auction_preview_search)
    ImageView iv_auction_preview_search;
    @BindView(R.id.tv_auction_preview_list_time)
    TextView tv_auction_preview_list_time;
    @BindView(R.id.tv_auction_preview_list_org)
    TextView tv_auction_preview_list_org;
    private Context context;

    public AuctionSearchExpoHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        DensityUtils.applyFont(itemView.getContext(), itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(Map<String, String> maps, int position) {
        // Only the first row shows the search icon; the else branch resets it because holders are
        // reused across positions.
        if(position==0){
            iv_auction_preview_search.setVisibility(View.VISIBLE);
        }else{
            iv_auction_preview_search.setVisibility(View.GONE);
        }
        final String expo_id = maps.get("id");
        final String organname = maps.get("organname");
        final String status = maps.get("status");
        final String color = maps.get("color");
        final String addtime = maps.get("addtime");
        String picture = maps.get("picture");
        String name = maps.get("name");
        // A missing picture passes null, which clears any image left from a previous item instead
        // of skipping the call.
        ivAuctionPreviewListImg.setImageURI(picture == null ? null : Uri.parse(picture));
        tvAuctionPreviewListTitle.setText(name);
        // addtime goes through timeToDate and is rendered with the pattern yyyy-MM-dd, dropping
        // the time of day.
        tv_auction_preview_list_time.setText(TalkartTimeUtil.dateToString(TalkartTimeUtil.timeToDate(addtime),"yyyy-MM-dd"));
        tv_auction_preview_list_org.setText(organname);
        ll_auction_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转
                Intent intent = new Intent(context, AuctionPreviewOrgActivity.class);
                // expo_id is final so the listener can capture it; FLAG_ACTIVITY_CLEAR_TOP closes
                // any activities above an existing instance of the target in the task.
                intent.putExtra("expo_id",expo_id);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }
}
