/*
 * Shows the auction items of one room, read from the AuctionInfoData instance for room_id, under a
 * top-menu row in a plain RecyclerView. The list and the room model are read once in the
 * constructor. The header holder is given the room model of the first item. Each other position n
 * binds list item n-1.
 */
package com.galveria.talkart.auction.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.auction.view.holder.AuctionPreviewInfoListHolder;
import com.galveria.talkart.auction.view.holder.AuctionPreviewInfoListTopHolder;

import java.util.List;

public class AuctionPreviewInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity context;

    private String room_id;

    List<AuctionInfoModel> list;

    AuctionInfoModel.RoomModel roomModel;

    public AuctionPreviewInfoListAdapter(Activity context,String room_id) {
        this.context = context;
        this.room_id = room_id;
        list = AuctionInfoData.getInstance(room_id).getList();
        // On an empty list roomModel stays null, and the header holder is then built with null.
        if(list != null && list.size() != 0) {
            roomModel = list.get(0).getRoomModel();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View item_view;
        if( viewType == 1){
            item_view = LayoutInflater.from(context).inflate(R.layout.layout_auction_preview_show_list_top_menu,parent,false);
            RecyclerView.ViewHolder viewHolder = new AuctionPreviewInfoListTopHolder(item_view,context,roomModel);
            return viewHolder;
        }else {
            item_view = LayoutInflater.from(context).inflate(R.layout.layout_auction_preview_show_list, parent, false);
            RecyclerView.ViewHolder viewHolder = new AuctionPreviewInfoListHolder(item_view,context,room_id);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding because its data was passed when it was created; item
        // position 1 shows list index 0.
        if(holder instanceof AuctionPreviewInfoListHolder){
            AuctionInfoModel model = list.get(position-1);
            AuctionPreviewInfoListHolder holder1 = (AuctionPreviewInfoListHolder) holder;
            holder1.setData(model);
        }
    }

    @Override
    public int getItemCount() {
        // position 0 is the top menu item
        return list.size()+1;
    }

    public String getLastId(){
        // Returns the id of the last loaded item; on an empty list, get(-1) throws.
        return list.get(list.size()-1).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header at position 0, and every later position is type 2, which
        // onCreateViewHolder maps to item holders.
        if(position == 0){
            return 1;
        }else {
            return 2;
        }
    }
}
