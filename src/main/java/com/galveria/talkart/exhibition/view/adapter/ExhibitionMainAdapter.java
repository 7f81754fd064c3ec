/*
 * Feeds the main exhibition list. Position 0 is one top-menu holder built from the testimonial,
 * hot and to-begin lists, and every later position shows one exMainData row through
 * ExMainItemHolder. Because of that header, list indices are the position minus one in binding, in
 * getItemData and in the insert ranges. Nothing shows until setData has run once, since
 * getItemCount reports zero while exMainData is null.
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
import com.galveria.talkart.exhibition.view.holder.ExMainTopMenuHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 展译主界面
 */
public class ExhibitionMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;

    TalkartCommentPop.TalkartContrtactPresenter presenter;

    LayoutInflater inflater;

    private ArrayList<HashMap<String, String>> exMainData;
    private ArrayList<HashMap<String, String>> mainTestimonialList;
    private ArrayList<HashMap<String, String>> hotData;
    private ArrayList<HashMap<String,String>> tobeginlist;

    public ExhibitionMainAdapter(Activity activity, TalkartCommentPop.TalkartContrtactPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(this.activity);
    }

    /**
     * With addShow true, rows are appended, and the count read first already includes the top row:
     * with 10 rows (count 11), adding 5 calls notifyItemRangeInserted(11, 5), the positions of
     * list indices 10 to 14. Otherwise the rows are replaced and the whole list is redrawn.
     */
    public void setData(ArrayList<HashMap<String, String>> exMainData, boolean addShow) {
        if (this.exMainData == null) {
            this.exMainData = new ArrayList<>();
        }
        if (addShow) {
            int itemCount = getItemCount();
            this.exMainData.addAll(exMainData);
            notifyItemRangeInserted(itemCount,exMainData.size());
        } else {
            this.exMainData.clear();
            this.exMainData.addAll(exMainData);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the top row depends on this list, so just position 0 is rebound.
     */
    public void setMainTestimonial(ArrayList<HashMap<String,String>> mtList){
        this.mainTestimonialList = mtList;
        notifyItemChanged(0);
    }

    /**
     * This setter and setTobeginData only store the list without notifying. The top row picks it
     * up the next time position 0 is bound, such as after setMainTestimonial or setData.
     */
    public void setHotData(ArrayList<HashMap<String,String>> data) {
        this.hotData = data;
    }

    public void setTobeginData(ArrayList<HashMap<String, String>> tobeginlist) {
        this.tobeginlist = tobeginlist;
    }

    // Position 0 is the top menu (type 1), all others are list items (type 2)
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View topConvertView = inflater.inflate(R.layout.layout_exmain_top_holder,parent,false);
            return new ExMainTopMenuHolder(activity,topConvertView);
        }
        View convertView = inflater.inflate(R.layout.layout_ex_main_list_item, parent, false);
        return new ExMainItemHolder(convertView,activity,this.presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExMainTopMenuHolder) {//主界面精选专题
            ExMainTopMenuHolder tmHolder = (ExMainTopMenuHolder) holder;
            tmHolder.setData(mainTestimonialList,hotData, tobeginlist);
        } else {
            ExMainItemHolder itemHolder = (ExMainItemHolder) holder;
            // Shift back by one to skip the top row.
            itemHolder.setData(this.exMainData.get(position - 1));
        }

    }

    @Override
    public int getItemCount() {
        if (this.exMainData == null)
            return 0;
        // Rows plus one for the top menu.
        return this.exMainData.size()+1;
    }

    /**
     * Id of the last list row, or an empty string when none are loaded.
     */
    public String getLastId() {
        if (this.exMainData == null || this.exMainData.size() == 0) {
            return "";
        }
        return this.exMainData.get(this.exMainData.size()-1).get("id");
    }

    /**
     * Takes an adapter position. Position 0 (the top row) maps to index -1, and any index past the
     * end also throws inside the try, so both give null.
     */
    public HashMap<String, String> getItemData(int position) {
        try {
            return this.exMainData.get(position-1);
        } catch (Exception e) {
            return null;
        }
    }

}
