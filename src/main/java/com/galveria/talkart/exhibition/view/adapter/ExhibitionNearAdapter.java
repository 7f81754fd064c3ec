/*
 * Shows the nearby list in one of two layouts, chosen for the whole list by the type field. Type 1
 * uses ExMainItemHolder; any other value, including the initial 0, uses ExOrgItemHolder. Both bind
 * the same nearData map at each position. setData replaces or appends rows, and getLastId and
 * getItemData read them back.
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
import com.galveria.talkart.exhibition.presenter.ExNearPresenter;
import com.galveria.talkart.exhibition.view.holder.ExMainItemHolder;
import com.galveria.talkart.exhibition.view.holder.ExOrgItemHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 展译附近界面
 */
public class ExhibitionNearAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private TalkartCommentPop.TalkartContrtactPresenter presenter;

    private LayoutInflater inflater;
    private List<Map<String, String>> nearData;
    /**
     * Shared by every row: getItemViewType returns it for every position.
     */
    private int type = 0;

    /**
     * The ExNearPresenter is stored in the wider TalkartContrtactPresenter field and is handed
     * only to ExMainItemHolder rows.
     */
    public ExhibitionNearAdapter(Activity activity, ExNearPresenter presenter) {
        this.presenter = presenter;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.nearData = new ArrayList<>();
    }

    /**
     * Replace redraws everything. Append reads the count before adding so the insert range begins
     * at the old end, and a null page inserts nothing.
     */
    public void setData(List<Map<String, String>> data, boolean isLoadMore) {
        if (!isLoadMore) {
            this.nearData.clear();
            if (data != null)
                this.nearData.addAll(data);
            notifyDataSetChanged();
        } else {
            int itemCount = getItemCount();
            if (data != null)
                this.nearData.addAll(data);
            notifyItemRangeInserted(itemCount, data == null ? 0 : data.size());
        }
    }

    public String getLastId() {
        if (this.nearData == null || this.nearData.size() == 0) {
            return "";
        }
        return this.nearData.get(this.nearData.size()-1).get("id");
    }

    public Map<String, String> getItemData(int position) {
        try {
            return this.nearData.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Changing the type changes every row's view type, so a full notifyDataSetChanged makes
     * RecyclerView build holders of the new kind.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View convertView = inflater.inflate(R.layout.layout_ex_main_list_item, null);
            return new ExMainItemHolder(convertView,activity,this.presenter);

        } else {
            View convertView = inflater.inflate(R.layout.layout_ex_org_item, null);
            return new ExOrgItemHolder(activity, convertView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the current type, picks the branch, so each row binds through
        // whichever holder it was created as.
        if (holder instanceof ExMainItemHolder) {
            ExMainItemHolder itemHolder = (ExMainItemHolder) holder;
            itemHolder.setData(this.nearData.get(position));
        } else {
            ExOrgItemHolder orgItemHolder = (ExOrgItemHolder) holder;
            orgItemHolder.setData(this.nearData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.nearData.size();
    }
}
