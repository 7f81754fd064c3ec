/*
 * Feeds one vlayout DelegateAdapter section with rows built from string maps, laid out as a plain
 * vertical list. Every row in an instance shares the single view type given to the constructor: 1
 * inflates the expo item with AuctionSearchExpoHolder, and 2 inflates the saleroom item with
 * AuctionSearchSaleroomHolder. Pages of rows are appended through addData, and getLastId reads the
 * "id" of the newest row.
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
import com.galveria.talkart.auction.view.holder.AuctionSearchSaleroomHolder;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuctionSearchInfoAdapter extends DelegateAdapter.Adapter<SquareMainBaseHolder> {
    private Context context;
    private List<Map<String, String>> list;
    /**
     * Fixed view type for every row; only 1 and 2 have a holder, and any other value makes
     * onCreateViewHolder return null.
     */
    private int type;

    public AuctionSearchInfoAdapter(Context context, int type) {
        this.context = context;
        this.list = new ArrayList<>();
        this.type = type;
    }

    /**
     * An empty list makes get(-1) throw, so the result is ""; a last row with no "id" key returns
     * null rather than "".
     */
    public String getLastId() {
        try {
            return list.get(list.size() - 1).get("id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 添加数据
     */

    public void addData(List<Map<String, String>> data) {
        if (data != null && data.size() != 0) {

            // The old size is where the new rows begin, so 10 existing rows plus 5 new ones notify
            // the range starting at 10 with count 5; null or empty input changes nothing.
            int start = list.size();

            list.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }


    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public SquareMainBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.item_auction_search_expo, parent, false);
                return new AuctionSearchExpoHolder(v, context);
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.item_auction_search_saleroom, parent, false);
                return new AuctionSearchSaleroomHolder(v, context);
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(SquareMainBaseHolder holder, int position) {
        Map<String, String> itemMap = list.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                ((AuctionSearchExpoHolder) holder).setData(itemMap, 1);
                break;
            case 2:
                ((AuctionSearchSaleroomHolder) holder).setData(itemMap, 1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
