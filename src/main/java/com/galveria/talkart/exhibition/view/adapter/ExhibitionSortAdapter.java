/*
 * Lists sorted exhibitions as ExMainItemHolder rows, one per sortData map. setData replaces or
 * appends rows, and getLastId and getItemData look rows up.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.dialog.TalkartCommentPop;
import com.galveria.talkart.exhibition.view.holder.ExMainItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 展译排序界面
 */
public class ExhibitionSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    TalkartCommentPop.TalkartContrtactPresenter presenter;

    private LayoutInflater inflater;

    private List<Map<String, String>> sortData;

    public ExhibitionSortAdapter(Activity activity, TalkartCommentPop.TalkartContrtactPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(activity);
        this.sortData = new ArrayList<>();
    }


    /**
     * False replaces all rows and redraws. True appends after reading the old count: 8 rows plus 4
     * gives notifyItemRangeInserted(8, 4). A null page clears the list on replace and inserts zero
     * rows on append.
     */
    public void setData(List<Map<String, String>> data, boolean isLoadMore) {
        if (!isLoadMore) {
            this.sortData.clear();
            if (data != null)
                this.sortData.addAll(data);
            notifyDataSetChanged();
        } else {
            int itemCount = getItemCount();
            if (data != null)
                this.sortData.addAll(data);
            notifyItemRangeInserted(itemCount, data == null ? 0 : data.size());
        }
    }

    /**
     * Id of the last row, or an empty string when the list is empty.
     */
    public String getLastId() {
        if (this.sortData == null || this.sortData.size() == 0) {
            return "";
        }
        return this.sortData.get(this.sortData.size()-1).get("id");
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public Map<String, String> getItemData(int position) {
        try {
            return this.sortData.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd ones type 1. onCreateViewHolder ignores the type, so
        // both build the same holder, and holders are recycled only within their own parity.
        return position % 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.layout_ex_main_list_item, parent, false);
        return new ExMainItemHolder(convertView, activity, presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExMainItemHolder exMainItemHolder = (ExMainItemHolder) holder;
        exMainItemHolder.setData(this.sortData.get(position));
    }

    @Override
    public int getItemCount() {
        return this.sortData.size();
    }
}
