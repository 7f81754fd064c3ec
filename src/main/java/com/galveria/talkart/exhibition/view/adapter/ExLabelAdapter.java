/*
 * Shows a paged list of label entries, each a string map, bound by ExLabelHolder together with the
 * shared presenter. setData either replaces the list or appends a page to it. getLastId gives the
 * id of the last loaded row. refreshShare and refreshLove change counters in a row's map in place
 * and then redraw only that row.
 */
package com.galveria.talkart.exhibition.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.exhibition.presenter.ExLablePresenter;
import com.galveria.talkart.exhibition.view.holder.ExLabelHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExLabelAdapter extends RecyclerView.Adapter<ExLabelHolder>{
    private List<Map<String,String>> lableData;
    private Activity activity;
    private LayoutInflater inflater;
    private ExLablePresenter presenter;

    public ExLabelAdapter(Activity activity, ExLablePresenter presenter) {
        this.activity=activity;
        this.inflater=LayoutInflater.from(activity);
        this.lableData=new ArrayList<>();
        this.presenter=presenter;
    }

    public void setData(List<Map<String,String>> data, boolean isMore){
        // A first or reload call clears the list before copying data in, so a null page leaves the
        // list empty.
        if (!isMore){
            lableData.clear();
            if (data!=null){
                lableData.addAll(data);
            }
            notifyDataSetChanged();

        }else {
            // The offset is read before appending. For example, 20 rows plus 10 new ones report an
            // insertion at positions 20 to 29.
            int offset=getItemCount();
            if (data!=null){
                lableData.addAll(data);
            }
            notifyItemRangeInserted(offset,data==null?0:data.size());
        }
    }

    /**
     * Returns the "id" of the last loaded row, or an empty string when nothing is loaded.
     */
    public String getLastId(){
        if (lableData ==null|| lableData.size()==0){
            return "";
        }
        return lableData.get(lableData.size()-1).get("id");
    }

    /**
     * 通过获取点击的item来拿该item的数据
     * @param itemPosition
     * @return
     */
    public Map<String,String> getItemData(int itemPosition){
        Map<String,String> data=null;
        try {
            // An out-of-range position is caught, so null is returned instead of an exception.
            data=lableData.get(itemPosition);
        }catch (Exception ex){}
        return data;
    }

    @Override
    public ExLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout parameters of the item's root
        // element are not applied.
        View view= inflater.inflate(R.layout.layout_ex_field_info_item,null);
        ExLabelHolder holder=new ExLabelHolder(view,activity,presenter);
        return holder;
    }

    @Override
    public void onBindViewHolder(ExLabelHolder holder, int position) {
        holder.setData(lableData.get(position));
    }

    @Override
    public int getItemCount() {
        return lableData.size();
    }

    public void refreshShare(int position) {
        try {
            // For example, a share_num of "3" becomes "4". An unparseable value leaves the map
            // unchanged, but the row is still redrawn.
            int shareNum = Integer.valueOf(lableData.get(position).get("share_num")) + 1;
            lableData.get(position).put("share_num", shareNum + "");
        }catch (Exception e){}

        notifyItemChanged(position);
    }

    /**
     * A fav of "1" adds one to praisenum and any other value subtracts one. ispraise is stored
     * before parsing, so it changes even when the count cannot be parsed.
     */
    public void refreshLove(String fav, int position) {
        Map<String, String> map = lableData.get(position);
        map.put("ispraise", fav);
        try {
            int praise_num = Integer.valueOf(map.get("praisenum"));
            if (fav.equals("1"))
                praise_num = praise_num + 1;
            else
                praise_num = praise_num - 1;
            map.put("praisenum", praise_num + "");
        }catch (Exception e){}

        notifyItemChanged(position);
    }
}
