/*
 * Lists an auction organisation's entries under a header row in a vlayout linear section. Position
 * 0 is always the top menu, built from the whole AuctionOrgModel. Positions from 1 on map to the
 * model's list shifted by one, so getItemCount, getItemViewType and onBindViewHolder all depend on
 * that same one-row offset.
 */
package com.galveria.talkart.auction.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.auction.model.AuctionOrgModel;
import com.galveria.talkart.auction.view.holder.AuctionOrgTopMenuViewHolder;
import com.galveria.talkart.auction.view.holder.AuctionOrgViewHolder;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;

import java.util.List;

public class  AuctionOrgInfoAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {

    Activity activity;

    AuctionOrgModel model;
    List<AuctionOrgModel.ListBean> listBeans;

    public AuctionOrgInfoAdapter(Activity activity,AuctionOrgModel model) {
        this.activity = activity;
        this.model = model;

        // The list reference is taken once here, so the adapter keeps this reference even if the
        // model is later given another list.
        listBeans = model.getList();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem;
        // Type 1 comes only from position 0; every other type gets a list-item holder.
        if(viewType == 1){
            viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_org_top_menu,parent,false);
            AuctionOrgTopMenuViewHolder viewHolder = new AuctionOrgTopMenuViewHolder(viewItem,activity,model);
            return viewHolder;
        }else {
            viewItem = LayoutInflater.from(activity).inflate(R.layout.layout_auction_preview_list_item,parent,false);
            AuctionOrgViewHolder viewHolder = new AuctionOrgViewHolder(viewItem,activity);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        // The header holder receives its data in its constructor, so only list rows are bound.
        // Position 3, for example, shows listBeans index 2.
        if(position != 0){
            AuctionOrgModel.ListBean bean = listBeans.get(position-1);
            AuctionOrgViewHolder viewHolder = (AuctionOrgViewHolder) holder;
            viewHolder.setData(bean);
        }
    }

    @Override
    public int getItemCount() {
        // With no list, only the header row is shown.
        if(listBeans == null){
            return 1;
        }
        return listBeans.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 1;
        }else {
            return 2;
        }
    }


}
