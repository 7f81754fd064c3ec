/*
 * Shows a list of InfoAreaModel labels in which exactly one is selected, starting with the first.
 * Tapping a row makes it the selection, passes it to the label callback if one is set and rebinds
 * every row, and priceRangerReset returns the selection to the first label in the same way.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.works.contract.TalkartInfoLabelCallback;
import com.galveria.talkart.works.model.InfoAreaModel;
import com.galveria.talkart.works.view.holder.AreaHolder;

import java.util.List;

public class PriceRangerAdapter extends RecyclerView.Adapter<AreaHolder> {

    TalkartInfoLabelCallback callback;
    private List<InfoAreaModel> menus;
    private LayoutInflater inflater;
    private InfoAreaModel selectModel;

    public PriceRangerAdapter(Context context, List<InfoAreaModel> lables){
        menus  = lables;

        // The list must not be empty: get(0) throws on an empty list, here and in
        // priceRangerReset.
        selectModel = lables.get(0);

        inflater = LayoutInflater.from(context);
    }

    public void priceRangerReset(){
        selectModel = menus.get(0);
        if(callback!=null){
            callback.infoLabelCallback(selectModel);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_search_lable,parent,false);
        return new AreaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder holder, int position) {

        InfoAreaModel model = menus.get(position);
        try{
            // Selection is compared by reference, so an equal but separate model object is not
            // shown as selected.
            holder.setData(model,selectModel!=null&&selectModel==model);
        }catch (Exception e){
            holder.setData(model,false);
        }

        // Each bind sets a new listener that holds this row's model, so a tap selects the model
        // bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectModel = model;

                if(callback!=null){
                    callback.infoLabelCallback(selectModel);
                }

                // Rebinds every row so the old selection is cleared and the new one is shown.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public void setLabelCallback(TalkartInfoLabelCallback labelCallback){
        this.callback = labelCallback;
    }
}
