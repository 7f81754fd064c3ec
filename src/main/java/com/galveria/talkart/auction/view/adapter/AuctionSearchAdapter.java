/*
 * Shows one category of auction search results in a vlayout linear section. The type passed at
 * construction sets the row layout for every position: 5 for expo, 6 for saleroom and 7 for info.
 * Each row is a string map handed, with its position, to the matching holder. addData appends a
 * further page to the same list, and getLastId gives the "id" value of the last row.
 */
package com.galveria.talkart.auction.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.holder.AuctionSearchExpoHolder;
import com.galveria.talkart.auction.view.holder.AuctionSearchInfoHolder;
import com.galveria.talkart.auction.view.holder.AuctionSearchSaleroomHolder;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;

import java.util.List;
import java.util.Map;

public class AuctionSearchAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    private List<Map<String,String>> list;

    private Context context;

    private int type;

    public AuctionSearchAdapter(Context context, List<Map<String, String>> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    public void addData(List<Map<String,String>> list){
        // Null or empty pages are ignored, so no empty range is announced.
        if(list == null || list.size()==0){
            return;//没有数据不加载
        }
        // The size is captured before addAll so the inserted range starts right after the old
        // rows. For example, 10 rows plus 5 new ones announces 5 items from position 10, which
        // covers positions 10 to 14.
        int oldSize = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(oldSize,list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the single constructor type, so one adapter never mixes categories.
        return type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //5 expo 6 saleroom 7 info
        switch (viewType){
            case 5:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_auction_search_expo,parent,false);
                return new AuctionSearchExpoHolder(view,context);
            }
            case 6:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_auction_search_saleroom,parent,false);
                return new AuctionSearchSaleroomHolder(view,context);
            }
            case 7:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_auction_search_info,parent,false);
                return new AuctionSearchInfoHolder(view,context);
            }
        }
        // Any type other than 5, 6 or 7 gives no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        Map<String,String> map = list.get(position);

        // Repeats the create-time choice, so each cast matches the holder built for this type.
        switch (getItemViewType(position)){
            case 5:{
                AuctionSearchExpoHolder expoHolder = (AuctionSearchExpoHolder) holder;
                expoHolder.setData(map,position);
                break;
            }
            case 6:{
                AuctionSearchSaleroomHolder saleroomHolder = (AuctionSearchSaleroomHolder) holder;
                saleroomHolder.setData(map,position);
                break;
            }
            case 7:{
                AuctionSearchInfoHolder infoHolder = (AuctionSearchInfoHolder) holder;
                infoHolder.setData(map,position);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public String getLastId(){
        // Returns an empty string instead of failing when the list is empty or the lookup throws.
        try {
            return list.get(list.size()-1).get("id");
        }catch (Exception e){
            return "";
        }

    }
}
