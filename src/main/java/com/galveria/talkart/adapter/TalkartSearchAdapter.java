/*
 * Lists search labels from the shared TalkartSearchData instance. The action string given at
 * construction chooses between hot labels and the user's own labels. That action fixes the list
 * read for both count and binding, and it also fixes a single view type (0 for hot, 1 for own), so
 * one adapter only ever uses one row layout. Each row shows the "label" entry of its map in its
 * only text view.
 */
package com.galveria.talkart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.data.TalkartSearchData;
import com.galveria.talkart.recyclerviewholder.SearchBaseRecyclerViewHolder;

import java.util.Map;

/**
 * 搜索适配器
 */

public class TalkartSearchAdapter extends RecyclerView.Adapter<SearchBaseRecyclerViewHolder> {
    /**
     * The action is compared to the hot-label key with equals. Any other action string, not only
     * the me-label key, selects the user's own labels.
     */
    public static String AUCTION_HOT_LABEL = "hot_label";
    public static String AUCTION_ME_LABEL = "me_label";
    Activity activity;
    private TalkartSearchData searchData;
    /**
     * Must not be null when the adapter is used, since equals is called on it.
     */
    private String action = "";

    public TalkartSearchAdapter(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
        // The lists are read from this shared instance on every call. Changes made there show up
        // after the adapter is notified.
        searchData = TalkartSearchData.instance;
    }

    public void set() {
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever list the action selects, so binding by index below stays
        // within range.
        if (action.equals(AUCTION_HOT_LABEL)) {
            return searchData.getHotLabel().size();
        } else {
            return searchData.getMeLabel().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (action.equals(AUCTION_HOT_LABEL)) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public void onBindViewHolder(SearchBaseRecyclerViewHolder holder, int i) {
        // 绑定与条目数一致的标签列表
        if (action.equals(AUCTION_HOT_LABEL)) {
            holder.setData(holder, searchData.getHotLabel().get(i));
        } else {
            holder.setData(holder, searchData.getMeLabel().get(i));
        }
    }

    @Override
    public SearchBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // With a null root, the item layout is inflated unattached, and RecyclerView supplies
            // the row's layout params when it adds the view.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_talkart_search, null);
            return new TalkartSearchViewHolder(view, activity);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_talkart_search_me, null);
            return new TalkartSearchMeViewHolder(view, activity);
        }
    }

    /**
     * Row for a hot label. initView runs in the constructor, so the text view is found before any
     * setData call.
     */
    class TalkartSearchViewHolder extends SearchBaseRecyclerViewHolder {
        TextView tv_talkart_search_hot_label;

        public TalkartSearchViewHolder(View parent, Activity activity) {
            super(parent, activity);
            initView();
        }

        @Override
        public void initView() {
            tv_talkart_search_hot_label = (TextView) itemView.findViewById(R.id.tv_talkart_search_hot_label);
        }

        @Override
        public void setData(SearchBaseRecyclerViewHolder holder, Map<String, String> data) {
            // The cast holds because onCreateViewHolder pairs view type 0 only with this holder
            // class.
            String hot_label = data.get("label");
            ((TalkartSearchViewHolder) holder).tv_talkart_search_hot_label.setText(hot_label);
        }
    }


    /**
     * Row for one of the user's own labels, built from view type 1.
     */
    class TalkartSearchMeViewHolder extends SearchBaseRecyclerViewHolder {
        TextView tv_talkart_search_me_text;

        public TalkartSearchMeViewHolder(View parent, Activity activity) {
            super(parent, activity);
            initView();
        }

        @Override
        public void initView() {
            tv_talkart_search_me_text = (TextView) itemView.findViewById(R.id.tv_talkart_search_me_text);
        }

        @Override
        public void setData(SearchBaseRecyclerViewHolder holder, Map<String, String> data) {
            // Reads the same "label" key as the hot row, only into this layout's text view.
            String hot_label = data.get("label");
            ((TalkartSearchMeViewHolder) holder).tv_talkart_search_me_text.setText(hot_label);
        }
    }

    public interface SearchOnItemClinkListen {
        void searchItemClinkListen(String label);
    }
}
