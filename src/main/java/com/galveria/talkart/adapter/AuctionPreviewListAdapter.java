/*
 * Drives a recycler list of auction previews, with a top category menu fixed at position 0 and
 * preview rows after it, so adapter position n shows list entry n-1. The menu holder is created
 * once and kept so that setAuctionStart can change its button later; it stays null until the menu
 * row has been created. Each preview row gets the current type written into its map just before
 * binding.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewListTopMenuViewHolder;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewListViewHolder;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * 拍卖预展列表
 */
public class AuctionPreviewListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Activity context;
    private ArrayList<Map<String, Object>> list;
    private ArrayList<Map<String, String>> topMenuList;

    private Handler handler;

    public AuctionPreviewListAdapter(Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;

        list = new ArrayList<>();
        topMenuList = new ArrayList<>();
    }

    public void setData(ArrayList<Map<String, Object>> data) {
        // The given list is kept by reference, not copied, so any later changes the caller makes
        // to it are seen by the adapter.
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last preview row, or an empty string when there are no rows.
     */
    public String getLastId() {
        if (list == null || list.size() == 0) {
            return "";
        }
        String id = list.get(list.size() - 1).get("id")
                .toString();
        return id;
    }

    private String type = "";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Adds one for the top menu row, which is present even when the list is empty.
        return list.size() + 1;
    }

    AuctionPreviewListTopMenuViewHolder auctionPreviewListTopMenuViewHolder;

    /**顶部分类菜单栏*/
    public void auctionPreviewTopMenu(ArrayList<Map<String, String>> data) {
        topMenuList.clear();
        if (data != null) {
            topMenuList.addAll(data);
        }
        // Only the menu row at position 0 is redrawn.
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (position == 0) {
            AuctionPreviewListTopMenuViewHolder viewHolder = (AuctionPreviewListTopMenuViewHolder) holder;
            viewHolder.refreshData(topMenuList);
        } else {
            Map<String, Object> data = list.get(position - 1);
            // This writes into the caller's own map, so the type also stays in the stored data.
            data.put("type", type);
            holder.setData(holder, data);
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_auction_preview_list_top_menu, null);
            this.auctionPreviewListTopMenuViewHolder = new AuctionPreviewListTopMenuViewHolder(view, context, handler, this);
            return auctionPreviewListTopMenuViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_auction_preview_list_item, null);
            AuctionPreviewListViewHolder auctionPreviewListViewHolder = new AuctionPreviewListViewHolder(view, context, this);
            return auctionPreviewListViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * true sends 0 to the menu's button setter and false sends 1; nothing happens before the menu
     * row exists.
     */
    public void setAuctionStart(boolean isAuctionStart) {
        if(auctionPreviewListTopMenuViewHolder!=null) {
            if (isAuctionStart) {
                auctionPreviewListTopMenuViewHolder.setButtionStart(0);
            } else {
                auctionPreviewListTopMenuViewHolder.setButtionStart(1);
            }
        }
    }
}
