/*
 * Shows the user's trip list of ExTripModel rows, loaded a page at a time through setData and
 * trimmed one row at a time through delData. Each row is bound together with the model just before
 * it, which is null for the first row. getLastId returns the id of the last loaded trip.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.exmodel.ExTripModel;
import com.galveria.talkart.exhibition.view.holder.ExMeTripViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExMeTripAdapter extends RecyclerView.Adapter<ExMeTripViewHolder> {
    private List<ExTripModel> tripData;
    private Activity activity;
    private LayoutInflater inflater;

    public ExMeTripAdapter(Activity activity) {
        this.activity=activity;
        this.inflater=LayoutInflater.from(activity);
        this.tripData=new ArrayList<>();
    }

    public void setData(List<ExTripModel> data, boolean isMore){
        if (!isMore){
            tripData.clear();
            if (data!=null){
                tripData.addAll(data);
            }
            notifyDataSetChanged();

        }else {
            // The offset is taken before appending, so the reported range starts at the first new
            // row; for example, 15 trips plus 5 new ones give positions 15 to 19.
            int offset=getItemCount();
            if (data!=null){
                tripData.addAll(data);
            }
            notifyItemRangeInserted(offset,data==null?0:data.size());
        }
    }

    public String getLastId(){
        if (tripData==null||tripData.size()==0){
            return "";
        }
        return tripData.get(tripData.size()-1).getId();
    }

    /**
     * -1 is ignored. Any other invalid position throws inside the try and is swallowed there, so
     * no removal is reported.
     */
    public void delData(int position){
        if(position!=-1) {
            try {
                tripData.remove(position);
                notifyItemRemoved(position);
            }catch (Exception ex){}
        }
    }

    /**
     * 通过获取点击的item来拿该item的数据
     * @param itemPosition
     * @return
     */
    public ExTripModel getItemData(int itemPosition){
        // Returns null for an out-of-range index, and onBindViewHolder depends on that for its
        // previous-row lookup.
        ExTripModel data=null;
        try {
            data=tripData.get(itemPosition);
        }catch (Exception ex){}
        return data;
    }

    @Override
    public ExMeTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.layout_ex_me_trip_list_item,parent,false);
        ExMeTripViewHolder viewHolder=new ExMeTripViewHolder(activity,view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExMeTripViewHolder holder, int position) {
        // Position 0 asks for index -1, which yields null. Position 3 passes rows 3 and 2.
        holder.setData(getItemData(position),getItemData(position-1));
    }

    @Override
    public int getItemCount() {
        return tripData.size();
    }
}
