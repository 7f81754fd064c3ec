/*
 * Binds the "loves" row of an auction preview. The PraiseLinearLayout is configured once at
 * construction with showid and a fixed action key. Each bind then either hides the row or hands it
 * the current list.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.PraiseLinearLayout;

import java.util.ArrayList;
import java.util.Map;

public class AuctionPreviewOrgPraiseViewHolder extends BaseRecyclerViewHolder {
    private RelativeLayout rl_auction_preview_love;
    PraiseLinearLayout ll_auction_preview_love_container;
    private String showid;

    public AuctionPreviewOrgPraiseViewHolder(String showid, View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
        // showid must be set before initView, because initView passes it to setAction.
        this.showid = showid;
        initView();
    }

    @Override
    public void initView() {
        rl_auction_preview_love = (RelativeLayout) itemView.findViewById(R.id.rl_auction_preview_love);
        ll_auction_preview_love_container = (PraiseLinearLayout) itemView.findViewById(R.id.ll_auction_preview_love_container);
        ll_auction_preview_love_container.setAction(showid, "action_key_auction_preview_org_love");
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        if (map == null) return;
        final ArrayList<Map<String, Object>> loveList = (ArrayList<Map<String, Object>>) map.get("loves");
        // A missing or empty list hides the row and returns without touching the container. The
        // VISIBLE below resets the row for recycled holders.
        if (loveList == null || loveList.size() == 0) {
            rl_auction_preview_love.setVisibility(View.GONE);
            return;
        }
        rl_auction_preview_love.setVisibility(View.VISIBLE);
        ll_auction_preview_love_container.setData((ArrayList) loveList);
    }
}
