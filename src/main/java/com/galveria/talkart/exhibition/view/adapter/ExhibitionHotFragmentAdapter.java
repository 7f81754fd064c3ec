/*
 * Backs a plain RecyclerView list of ExOrgItemHolder rows, each bound to one string map from
 * menuData. Callers replace the list or append a page through setData, and read rows back through
 * getLastId and getItemData.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.view.holder.ExOrgItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 展译热门界面
 */
public class ExhibitionHotFragmentAdapter extends RecyclerView.Adapter<ExOrgItemHolder>{
    private Context context;
    private LayoutInflater inflater;

    private List<Map<String, String>> menuData;


    public ExhibitionHotFragmentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuData = new ArrayList<>();
    }

    /**
     * False isLoadMore replaces the rows and redraws everything. True appends, reading the old
     * count first so the insert range starts at the old end: 20 rows plus 10 new gives
     * notifyItemRangeInserted(20, 10). A null page clears the list on replace and inserts zero
     * rows on append.
     */
    public void setData(List<Map<String, String>> data, boolean isLoadMore) {
        if (!isLoadMore) {
            this.menuData.clear();
            if (data != null)
                this.menuData.addAll(data);
            notifyDataSetChanged();
        } else {
            int itemCount = getItemCount();
            if (data != null)
                this.menuData.addAll(data);
            notifyItemRangeInserted(itemCount, data == null ? 0 : data.size());
        }
    }

    /**
     * Returns the id key of the last row, or an empty string when there are no rows.
     */
    public String getLastId() {
        if (this.menuData == null || this.menuData.size() == 0) {
            return "";
        }
        return this.menuData.get(this.menuData.size()-1).get("id");
    }

    /**
     * Out-of-range positions yield null instead of throwing.
     */
    public Map<String, String> getItemData(int position) {
        try {
            return this.menuData.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    @Override
    public ExOrgItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.layout_ex_org_item, null);
        return new ExOrgItemHolder(context, convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ExOrgItemHolder holder, int position) {
        holder.setData(this.menuData.get(position));
    }

    @Override
    public int getItemCount() {
        return this.menuData.size();
    }
}
