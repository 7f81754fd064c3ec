/*
 * Shows mixed search results in one RecyclerView. Each MainSearchModel's item type is mapped to a
 * view type, the view type picks the holder class and layout, and binding casts the holder back to
 * that class to pass it the model. The adapter keeps its own list, replaced by setData and
 * extended by setNextData. The type mapping and the two switches must stay in step, or a bind will
 * cast to the wrong holder.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.galveria.talkart.works.view.holder.search.SearchGalleryHolder;
import com.galveria.talkart.works.view.holder.search.SearchInfoHolder;
import com.galveria.talkart.works.view.holder.search.SearchInfoTextHolder;
import com.galveria.talkart.works.view.holder.search.SearchNewsHolder;
import com.galveria.talkart.works.view.holder.search.SearchTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * The adapter's own list; callers' lists are copied in, never kept.
     */
    List<MainSearchModel> data;

    public MainSearchAdapter(Activity activity) {
        this.activity = activity;
        data = new ArrayList<>();
    }

    /**
     * A null list empties the adapter; the whole list is redrawn.
     */
    public void setData(List<MainSearchModel> models) {
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * The start is taken before adding, so with 20 rows and a page of 10 the insert covers
     * positions 20–29; a null page does nothing.
     */
    public void setNextData(List<MainSearchModel> models) {
        int start = getItemCount();
        if (models != null) {
            data.addAll(models);
            notifyItemRangeInserted(start, models.size());
        }
    }


    /**
     * Several item types can share one view type: 1, 2, 6, 7, 10 and 11 all map to 1 and use
     * SearchInfoHolder. Each other listed type has its own view type, for example 22 → 4 and 19 →
     * 11. Any other item type gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getItemType() == 0) {//all固定标题
            return 0;
        } else if (data.get(position).getItemType() == 1 || data.get(position).getItemType() == 2
                || data.get(position).getItemType() == 6 || data.get(position).getItemType() == 7
                || data.get(position).getItemType() == 10 || data.get(position).getItemType() == 11) {
            return 1;
        } else if (data.get(position).getItemType() == 3) {
            return 2;
        } else if (data.get(position).getItemType() == 4) {
            return 3;
        } else if (data.get(position).getItemType() == 22) {//拍卖会
            return 4;
        } else if (data.get(position).getItemType() == 23) {
            return 5;
        } else if (data.get(position).getItemType() == 24) {//拍卖资讯
            return 6;
        } else if (data.get(position).getItemType() == 110) {
            return 7;
        } else if (data.get(position).getItemType() == 111) {
            return 8;
        } else if (data.get(position).getItemType() == 116) {//list  item
            return 9;
        } else if (data.get(position).getItemType() == 117) {
            return 10;
        } else if (data.get(position).getItemType() == 19) {//画廊
            return 11;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type pairs one holder class with one layout; only the title holder also
        // receives the activity.
        switch (viewType) {
            case 0:
                return new SearchTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_title, parent, false),
                        activity);
            case 1:
                return new SearchInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search, parent, false));
            case 2:
                return new SearchInfoTextHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_text, parent, false));
            case 3:
                return new SearchNewsHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_news, parent, false));
            case 4:
                return new SearchAuctionExpoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_auction__expo, parent, false));
            case 5:
                return new SearchAuctionSaleroomHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_auction_saleroom, parent, false));
            case 6:
                return new SearchAuctionInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_auction_info, parent, false));
            case 7:
                return new SearchArtistHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_artist, parent, false));

            case 8:
                return new SearchExOrgHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_ex_org, parent, false));
            case 9:
                return new SearchExItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_ex_list, parent, false));
            case 10:
                return new SearchExInfoHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_search_ex_info, parent, false));
            case 11:
                return new SearchGalleryHolder(LayoutInflater.from(activity).inflate(R.layout.item_nearby_gallery, parent, false));
            // View type -1 and any other unmatched type get a holder on a bare View, so unknown
            // items take up a row with no content.
            default:
                return new RecyclerView.ViewHolder(new View(activity)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the data instead of being read from the holder, so it
        // depends on the item at this position still matching the item the holder was created for.
        int viewType = getItemViewType(position);
        // There is no case for -1, so the bare-View holder from onCreateViewHolder is never cast
        // or filled.
        switch (viewType) {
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
            case 11:
                ((SearchGalleryHolder) holder).setData(data.get(position));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
