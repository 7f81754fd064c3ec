/*
 * Lists sort-order choices built from InfoLableModel items and tracks the chosen ones in a set.
 * The first item starts selected, and areaReset returns to that state. Each row's click handler
 * changes the set according to radio or multi mode, reports the whole set through
 * LableOrderCallback, and redraws every row so the title colour and icon match the selection.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.model.InfoLableModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LableOrderAdapter extends RecyclerView.Adapter<LableOrderAdapter.OrderViewHolder> {
    private List<InfoLableModel> areaModels;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Selected items, keyed by the model's equals and hashCode; the same set object is passed to
     * the callback.
     */
    private Set<InfoLableModel> selectModel;
    LableOrderCallback callback;
    boolean isRadio = false;

    public LableOrderAdapter(Context context, List<InfoLableModel> areaModels, boolean isRadio) {
        this.context = context;
        this.areaModels = areaModels;
        this.isRadio = isRadio;
        selectModel = new HashSet<>();
        // The first item is preselected, so the list must have at least one item or this call
        // throws.
        selectModel.add(areaModels.get(0));
        inflater = LayoutInflater.from(context);
    }

    /**
     * Restores the default of only the first item selected and reports it, rather than leaving the
     * set empty.
     */
    public void areaReset() {
        selectModel.clear();
        selectModel.add(areaModels.get(0));
        if (callback != null) {
            callback.lableOrderCallback(selectModel);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same sort menu layout, so the view type is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ex_sort_menu_item, null);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        // Binding also attaches the click handler, since it lives in the holder's setData.
        holder.setData(areaModels.get(position));
    }

    @Override
    public int getItemCount() {
        return areaModels.size();
    }

    public void setLabelCallback(LableOrderCallback callback) {
        this.callback = callback;
    }


    class OrderViewHolder extends SquareMainBaseHolder {
        RelativeLayout rl_ex_sort_menu_item;
        TextView tv_ex_sort_menu_item_title;
        ImageView iv_ex_sort_menu_item_pic;

        public OrderViewHolder(View view) {
            super(view);
            rl_ex_sort_menu_item = view.findViewById(R.id.rl_ex_sort_menu_item);
            tv_ex_sort_menu_item_title = view.findViewById(R.id.tv_ex_sort_menu_item_title);
            iv_ex_sort_menu_item_pic = view.findViewById(R.id.iv_ex_sort_menu_item_pic);

        }

        public void setData(InfoLableModel model) {
            tv_ex_sort_menu_item_title.setText(model.getName());
            // Selected rows get the title_bg colour and a visible icon, the others grey text and
            // no icon.
            if (selectModel.contains(model)) {
                tv_ex_sort_menu_item_title.setTextColor(ContextCompat.getColor(context, R.color.title_bg));
                iv_ex_sort_menu_item_pic.setVisibility(View.VISIBLE);
            } else {
                tv_ex_sort_menu_item_title.setTextColor(ContextCompat.getColor(context, R.color.shuohua_gray_1));
                iv_ex_sort_menu_item_pic.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Radio mode keeps exactly one selection; tapping the selected row clears the
                    // set and adds it back, so it stays selected.
                    if (isRadio) {
                        selectModel.clear();
                        selectModel.add(model);
                    } else {
                        // In multi mode any item can be toggled off, including the first, so the
                        // set can end up empty.
                        if (selectModel.contains(model)) {
                            selectModel.remove(model);
                        } else {
                            selectModel.add(model);
                        }
                    }
                    if (callback != null) {
                        callback.lableOrderCallback(selectModel);
                    }
                    // Redraws all rows, because a tap can also change rows other than the one
                    // tapped.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the adapter's full selection set after each tap or reset.
     */
    public interface  LableOrderCallback{
        void lableOrderCallback(Set<InfoLableModel> set);
    }
}
