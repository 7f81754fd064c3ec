/*
 * Drives a mixed search or collection result list, where each MainSearchModel's item type picks
 * one of eleven holder classes. setData replaces the list, and setNextData appends a page with an
 * insertion notice for just the new range. getItemViewType collapses item types into view types 0
 * to 10, onCreateViewHolder inflates the matching layout, and onBindViewHolder derives the view
 * type again to choose the holder cast before calling its setData.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.works.model.MainSearchModel;
import com.galveria.talkart.works.view.holder.search.SearchArtistHolder;
import com.galveria.talkart.works.view.holder.search.SearchAuctionExpoHolder;
import com.galveria.talkart.works.view.holder.search.SearchAuctionInfoHolder;
import com.galveria.talkart.works.view.holder.search.SearchAuctionSaleroomHolder;
import com.galveria.talkart.works.view.holder.search.SearchExInfoHolder;
import com.galveria.talkart.works.view.holder.search.SearchExItemHolder;
import com.galveria.talkart.works.view.holder.search.SearchExOrgHolder;
import com.galveria.talkart.works.view.holder.search.SearchInfoHolder;
import com.galveria.talkart.works.view.holder.search.SearchInfoTextHolder;
import com.galveria.talkart.works.view.holder.search.SearchNewsHolder;
import com.galveria.talkart.works.view.holder.search.SearchTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy of the items: callers' lists are copied in, so later changes to those lists do
     * not change what is shown.
     */
    List<MainSearchModel> data=new ArrayList<>();
    private Activity activity;

    public CollectionAdapter(Activity activity){
        this.activity=activity;
    }

    /**
     * A null list leaves the adapter empty rather than keeping the old items.
     */
    public void setData(List<MainSearchModel> searchModel){
        data.clear();
        if(searchModel!=null){
            data.addAll(searchModel);
        }
        notifyDataSetChanged();
    }

    /**
     * The start index is read before appending; with 10 items and a page of 5, rows 10 to 14 are
     * reported as inserted.
     */
    public void setNextData(List<MainSearchModel> searchModel){
        int position=getItemCount();
        // A null page is ignored and nothing is notified.
        if(searchModel!=null){
            data.addAll(searchModel);
            notifyItemRangeInserted(position,searchModel.size());
        }
    }

    // Maps the model's item type to a view type; unknown types give -1.
    @Override
    public int getItemViewType(int position) {
        // Several item types share one layout: types 1, 2, 6, 7, 10 and 11 all map to view type 1
        // and use SearchInfoHolder.
        switch (data.get(position).getItemType()){
            case 0:
                return 0;
            case 1:
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 22:
                return 4;
            case 23:
                return 5;
            case 24:
                return 6;
            case 110:
                return 7;
            case 111:
                return 8;
            case 116:
                return 9;
            case 117:
                return 10;
            case 6:
            case 7:
            case 10:
            case 11:
                return 1;
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case must inflate the holder that the matching case in onBindViewHolder casts to,
        // otherwise the cast would throw.
        switch (viewType){
            case 0:
                // The title holder is the only one that also receives the activity.
                return new SearchTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_title,parent,false),activity);
            case 1:
                return new SearchInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search,parent,false));
            case 2:
                return new SearchInfoTextHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_text,parent,false));
            case 3:
                return new SearchNewsHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_news,parent,false));
            case 4:
                return new SearchAuctionExpoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_auction__expo,parent,false));
            case 5:
                return new SearchAuctionSaleroomHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_auction_saleroom,parent,false));
            case 6:
                return new SearchAuctionInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_auction_info,parent,false));
            case 7:
                return new SearchArtistHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_artist,parent,false));
            case 8:
                View view = LayoutInflater.from(activity).inflate(R.layout.item_main_search_ex_org, parent, false);
                return new SearchExOrgHolder(view);
            case 9:
                view = LayoutInflater.from(activity).inflate(R.layout.item_main_search_ex_list, parent, false);
                return new SearchExItemHolder(view);
            case 10:
               return new SearchExInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_ex_info, parent,  false));
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is computed again from the item, so the cast always agrees with the holder
        // made for that type.
        switch (getItemViewType(position)) {
            case 0:
                ((SearchTitleViewHolder) holder).setData(data.get(position));
                break;
            case 1:
                ((SearchInfoHolder) holder).setData(data.get(position));
                break;
            case 2:
                ((SearchInfoTextHolder) holder).setData(data.get(position));
                break;
            case 3:
                ((SearchNewsHolder) holder).setData(data.get(position));
                break;
            case 4:
                ((SearchAuctionExpoHolder) holder).setData(data.get(position));
                break;
            case 5:
                ((SearchAuctionSaleroomHolder) holder).setData(data.get(position));
                break;
            case 6:
                ((SearchAuctionInfoHolder) holder).setData(data.get(position));
                break;
            case 7:
                ((SearchArtistHolder) holder).setData(data.get(position));
                break;
            case 8:
                ((SearchExOrgHolder) holder).setData(data.get(position));
                break;
            case 9:
                ((SearchExItemHolder) holder).setData(data.get(position));
                break;
            case 10:
                ((SearchExInfoHolder) holder).setData(data.get(position));
                break;


        }
    }

    /**
     * The row count is the size of the copied list, including every appended page.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
