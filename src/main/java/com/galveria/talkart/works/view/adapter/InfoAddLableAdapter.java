/*
 * Vlayout grid section of selectable labels, four to a row with 5dp gaps and margins. Selection is
 * kept in a set that may start with a preselected label. A tap either replaces it in radio mode or
 * toggles the tapped label in multi mode, then all rows are redrawn. If the adapter is marked as
 * the main one and has a listener, the tapped position is also reported through
 * MainLableChangeListen.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.works.model.InfoAddLableModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InfoAddLableAdapter extends DelegateAdapter.Adapter<InfoAddLableAdapter.AddLableHolder> {
    private List<InfoAddLableModel.Lable> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Selected labels in a HashSet, so membership uses the label's equals and hashCode.
     */
    private Set<InfoAddLableModel.Lable> selectModel;
    /**
     * Only when this flag is set does a tap notify mainLableChangeListen.
     */
    private boolean isMain;
    private boolean isRadio = true;
    GridLayoutHelper gridLayoutHelper;
    MainLableChangeListen mainLableChangeListen;
    InfoAddLableModel.Lable defaultLable;

    public InfoAddLableAdapter(Context context, List<InfoAddLableModel.Lable> list, boolean isRadio, boolean isMain, InfoAddLableModel.Lable lable) {
        this.context = context;
        this.list = list;
        selectModel = new HashSet<>();
        inflater = LayoutInflater.from(context);
        this.isRadio = isRadio;
        this.isMain = isMain;
        // A non-null initial label is selected before the first bind; null means nothing starts
        // selected.
        if (lable != null) {
            selectModel.add(lable);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is built once and reused, so the layout keeps the same object on every call.
        if (gridLayoutHelper == null) {
            // Four fixed columns; auto-expand is off, so a short last row keeps its cells at one
            // column width instead of stretching them.
            gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setHGap(DensityUtils.dip2px(context,5));
            gridLayoutHelper.setVGap(DensityUtils.dip2px(context,5));
            gridLayoutHelper.setMargin(DensityUtils.dip2px(context,5),DensityUtils.dip2px(context,5),DensityUtils.dip2px(context,5),DensityUtils.dip2px(context,5));
        }
        return gridLayoutHelper;
    }

    @NonNull
    @Override
    public AddLableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_search_lable, parent, false);
        return new AddLableHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddLableHolder holder, int position) {
        // Selection state is read from the set on every bind, so recycled holders show the right
        // state.
        InfoAddLableModel.Lable model = list.get(position);
        holder.setData(model, selectModel.contains(model));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In radio mode the tapped label always ends up as the only selection, even when
                // it was already selected.
                if (isRadio) {
                    selectModel.clear();
                    selectModel.add(model);
                } else {
                    if (selectModel.contains(model)) {
                        selectModel.remove(model);
                    } else {
                        selectModel.add(model);
                    }
                }
                if(mainLableChangeListen!=null&&isMain) {
                    // Reports the position captured at bind time.
                    mainLableChangeListen.lableChange(position);
                }
                // Rebinds every row, because in radio mode the previously selected row must lose
                // its highlight as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class AddLableHolder extends SquareMainBaseHolder {
        public TextView tv_info_lable_name;
        RelativeLayout rl_info_lable;

        public AddLableHolder(View view) {
            super(view);
            tv_info_lable_name = view.findViewById(R.id.tv_info_lable_name);
            rl_info_lable = view.findViewById(R.id.rl_info_lable);
        }

        public void setData(InfoAddLableModel.Lable lable, boolean isClick) {
            tv_info_lable_name.setText(lable.getName());
            // Selected labels mark the container as selected, so the layout's state-based
            // drawables can style it.
            if (isClick) {
                rl_info_lable.setSelected(true);
            } else {
                rl_info_lable.setSelected(false);
            }


        }
    }

    public void setMainLableChangeListen(MainLableChangeListen mainLableChangeListen) {
        this.mainLableChangeListen = mainLableChangeListen;
    }
    public interface MainLableChangeListen {
       void lableChange(int position);
    }
}
