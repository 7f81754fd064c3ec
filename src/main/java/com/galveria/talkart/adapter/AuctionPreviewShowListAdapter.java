/*
 * Drives a RecyclerView whose first row is a top-menu header and whose remaining rows show entries
 * of the shared AuctionPreviewShowListData list. Both holder types receive the activity and this
 * adapter, and list rows also get room_id.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewShowListTopMenuViewHolder;
import com.galveria.talkart.recyclerviewholder.AuctionPreviewShowListViewHolder;
import com.galveria.talkart.recyclerviewholder.BaseRecyclerViewHolder;

import java.util.Map;

public class AuctionPreviewShowListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Activity activity;
    String room_id;


    public AuctionPreviewShowListAdapter(Activity activity, String room_id) {
        this.activity = activity;
        this.room_id = room_id;
    }

    @Override
    public int getItemCount() {
        // Shows no rows at all while the shared singleton is null.
        if (AuctionPreviewShowListData.instance != null) {
            int length = AuctionPreviewShowListData.instance.getShowListCount();
            return length;
        } else {
            return 0;
        }
    }

    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Row n above 0 binds list entry n-1, so the count must not exceed the list size plus one;
        // with 4 entries and a count of 5, rows 1 to 4 read entries 0 to 3.
        if(position == 0){
            // The header row has no list entry, so its holder receives null.
            holder.setData(holder,null);
        }else {
            holder.setData(holder, (Map) AuctionPreviewShowListData.instance.getAuctionPreviewShowList().get(position -1));
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View topMenu = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_show_list_top_menu, null);
            AuctionPreviewShowListTopMenuViewHolder topMenuViewHolder = new AuctionPreviewShowListTopMenuViewHolder(topMenu, activity, this);
            return topMenuViewHolder;
        }else {
            View listView = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_show_list, null);
            AuctionPreviewShowListViewHolder listViewHolder = new AuctionPreviewShowListViewHolder(listView, activity, this, room_id);
            return listViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; onCreateViewHolder maps type 0 to the top-menu holder and
        // any other type to a list holder.
        if(position == 0){
            return 0;
        }else {
            return 1;
        }
    }
}
