/*
 * Shows a list of area options in three row styles and tracks which of them the user has selected.
 * The view type comes from each model's type. Type 1 rows use AreaHolder and type 3 rows use the
 * nested SortViewHolder; both toggle membership in one shared selection set when tapped. Type 2
 * rows are plain text rows that cannot be selected. After each change the whole set goes to the
 * registered TalkartInfoAreaLabelCallback, and every row is redrawn so its highlight matches the
 * set.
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
import com.galveria.talkart.works.contract.TalkartInfoAreaLabelCallback;
import com.galveria.talkart.works.model.InfoAreaModel;
import com.galveria.talkart.works.view.holder.AreaHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaPopAdapter extends RecyclerView.Adapter<SquareMainBaseHolder> {
    private List<InfoAreaModel> areaModels;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Selected models, held in a HashSet, so membership follows the model's equals and hashCode
     * rather than its list position; the same set object is handed to the callback.
     */
    private Set<InfoAreaModel> selectModel;
    TalkartInfoAreaLabelCallback callback;
    /**
     * When true a tap replaces the whole selection with the tapped model, so at most one model is
     * ever selected; when false a tap toggles only the tapped model.
     */
    boolean isRadio = false;

    public AreaPopAdapter(Context context, List<InfoAreaModel> areaModels, boolean isRadio) {
        this.context = context;
        this.areaModels = areaModels;
        this.isRadio = isRadio;
        selectModel = new HashSet<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears every selection, tells the callback with the now empty set, then rebinds all rows so
     * no highlight stays behind.
     */
    public void areaReset() {
        selectModel.clear();
        if (callback != null) {
            callback.infoLabelCallback(selectModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own row style, so a list can mix headers (2), labels (1) and sort
        // entries (3).
        return areaModels.get(position).getType();
    }

    @NonNull
    @Override
    public SquareMainBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view types handled here are 1, 2 and 3; type 2 gets a text view built in code with
        // grey 13sp text.
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.item_info_search_lable, parent, false);
                return new AreaHolder(view);
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.layout_ex_sort_menu_item, null);
                return new SortViewHolder(view);
            case 2:
                TextView textView = new TextView(context);
                textView.setTextColor(ContextCompat.getColor(context,R.color.shuohua_gray_1));
                textView.setTextSize(13);
                return new SquareMainBaseHolder(textView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SquareMainBaseHolder holder, int position) {
        InfoAreaModel model = areaModels.get(position);
        if (holder instanceof AreaHolder) {
            AreaHolder areaHolder = (AreaHolder) holder;
            // The selected flag is looked up in the shared set on every bind, so a recycled holder
            // always shows the state of its current model.
            areaHolder.setData(model, selectModel.contains(model));
            // The listener is attached again on each bind because holders are reused, and the
            // captured model must be the one now bound.
            areaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Radio mode: tapping the already selected model clears the set and adds it
                    // back, so it stays selected instead of toggling off.
                    if(isRadio){
                        selectModel.clear();
                        selectModel.add(model);
                    }else {
                        if (selectModel.contains(model)) {
                            selectModel.remove(model);
                        } else {
                            selectModel.add(model);
                        }
                    }
                    if (callback != null) {
                        callback.infoLabelCallback(selectModel);
                    }
                    // A full rebind is needed because one tap can change other rows too, such as
                    // the row that was selected before in radio mode.
                    notifyDataSetChanged();
                }
            });
        }else if(holder instanceof SortViewHolder){
            ((SortViewHolder) holder).setData(model);
        }else{
            ((TextView) holder.itemView).setText(model.getName());
        }
    }

    @Override
    public int getItemCount() {
        return areaModels.size();
    }

    public void setLabelCallback(TalkartInfoAreaLabelCallback callback) {
        this.callback = callback;
    }


    class SortViewHolder extends SquareMainBaseHolder {
        RelativeLayout rl_ex_sort_menu_item;
        TextView tv_ex_sort_menu_item_title;
        ImageView iv_ex_sort_menu_item_pic;

        public SortViewHolder(View view) {
            super(view);
            rl_ex_sort_menu_item = view.findViewById(R.id.rl_ex_sort_menu_item);
            tv_ex_sort_menu_item_title = view.findViewById(R.id.tv_ex_sort_menu_item_title);
            iv_ex_sort_menu_item_pic = view.findViewById(R.id.iv_ex_sort_menu_item_pic);

        }

        public void setData(InfoAreaModel model) {
            tv_ex_sort_menu_item_title.setText(model.getName());
            // Same selection rules as the label rows: selected entries get the title_bg text
            // colour and a visible icon, the others grey text and a hidden icon.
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
                    if (isRadio) {
                        selectModel.clear();
                        selectModel.add(model);
                    }else {
                        if (selectModel.contains(model)) {
                            selectModel.remove(model);
                        } else {
                            selectModel.add(model);
                        }
                    }
                    if (callback != null) {
                        callback.infoLabelCallback(selectModel);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
