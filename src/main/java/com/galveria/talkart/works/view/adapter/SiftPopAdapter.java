/*
 * Builds the rows of a filter panel: one row per auxiliary label group, then one row for the main
 * labels, then one row per child group of the main label now chosen. Each row holds a four-column
 * grid whose SiftGridAdapter is given this adapter, which owns siftOnClickListen (also returned by
 * getSiftOnClickListen). That listener updates two shared selection sets, switches the child rows
 * when a main label is picked, and reports both sets to an optional SiftChangeListen. areaReset
 * puts the sets back to the default selection given at construction.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.model.InfoAddLableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SiftPopAdapter extends RecyclerView.Adapter<SiftPopAdapter.SiftHolder> {
    private Context context;
    List<InfoAddLableModel> auxModel;
    InfoAddLableModel mainModel;
    /**
     * Index into mainModel.getBean() of the chosen main label, and the same index picks the list
     * of child groups from mainModel.getData(). It falls back to 0 when the label is not found,
     * and in the constructor and areaReset also when the lookup throws, for example because
     * mainModel or its bean list is null.
     */
    private int mainSelect = 0;
    /**
     * selectAuxModel holds picks from the auxiliary rows, while selectMainModel holds picks from
     * both the main row and the child rows. The getters and the change callback hand out these
     * live sets themselves, not copies.
     */
    public Set<InfoAddLableModel.Lable> selectAuxModel, selectMainModel;
    LayoutInflater inflater;
    SiftOnClickListen siftOnClickListen;
    /**
     * Only the reference is kept. Its contents are copied into selectMainModel here and again on
     * each areaReset, so changes made to this set later show up at the next reset.
     */
    Set<InfoAddLableModel.Lable> select;//默认选择
    SiftChangeListen siftChangeListen;

    public SiftPopAdapter(Context context, List<InfoAddLableModel> model, InfoAddLableModel mainModel, Set<InfoAddLableModel.Lable> select) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectAuxModel = new HashSet<>();
        selectMainModel = new HashSet<>();
        this.select = select;
        if (select != null)
            selectMainModel.addAll(select);
        auxModel = new ArrayList<>();
        if (model != null)
            auxModel.addAll(model);
        this.mainModel = mainModel;
        // Starts on the default main label's position; with no default, or one not in the list,
        // the first main label (index 0) is used.
        try {
            mainSelect = mainModel.getBean().indexOf(mainModel.getDefaultSelect());
            mainSelect = mainSelect == -1 ? 0 : mainSelect;
        } catch (Exception e) {
            mainSelect = 0;
        }
        siftOnClickListen = new SiftOnClickListen() {
            @Override
            public void siftOnClickListen(boolean isAloneSelect, InfoAddLableModel.Lable bean, SiftType type) {
                switch (type) {
                    case aux:
                        // An aux row with single choice replaces the whole aux selection with the
                        // clicked label; otherwise the click toggles that label in or out.
                        if (isAloneSelect) {
                            selectAuxModel.clear();
                            selectAuxModel.add(bean);
                        } else {
                            if (selectAuxModel.contains(bean)) {
                                selectAuxModel.remove(bean);
                            } else
                                selectAuxModel.add(bean);
                        }
                        break;
                    case main:
                        // Picking a main label drops all earlier main and child picks, since the
                        // child rows are about to change. Example: with main labels [A, B, C],
                        // clicking B sets mainSelect to 1, and the full refresh then shows the
                        // groups in getData().get(1).
                        selectMainModel.clear();
                        selectMainModel.add(bean);
                        mainSelect = mainModel.getBean().indexOf(bean);
                        mainSelect = mainSelect == -1 ? 0 : mainSelect;
                        notifyDataSetChanged();
                        break;
                    case child:
                        if (isAloneSelect) {
                            selectAuxModel.clear();
                            selectMainModel.add(bean);
                        } else {
                            // A child row with multiple choice toggles the clicked label in
                            // selectMainModel.
                            if (selectMainModel.contains(bean)) {
                                selectMainModel.remove(bean);
                            } else {
                                selectMainModel.add(bean);
                            }
                        }
                        break;
                }
                // Sent after every click, whatever the type, with the live sets.
                if (siftChangeListen != null) {
                    siftChangeListen.siftChangeListen(selectAuxModel, selectMainModel);
                }
            }
        };
    }

    /**
     * 还原
     */
    public void areaReset() {
        // Clears both sets. If a default set was given, it is restored and mainSelect is
        // recomputed from the default main label; without one, mainSelect keeps its value, so the
        // same child rows stay. Listeners hear the reset before the list is redrawn.
        selectAuxModel.clear();
        selectMainModel.clear();
        if (select != null) {
            selectMainModel.addAll(select);
            try {
                mainSelect = mainModel.getBean().indexOf(mainModel.getDefaultSelect());
                mainSelect = mainSelect == -1 ? 0 : mainSelect;
            } catch (Exception e) {
                mainSelect = 0;
            }
        }
        if (siftChangeListen != null) {
            siftChangeListen.siftChangeListen(selectAuxModel, selectMainModel);
        }
        notifyDataSetChanged();
    }

    public SiftOnClickListen getSiftOnClickListen() {
        return siftOnClickListen;
    }

    public Set<InfoAddLableModel.Lable> getSelectAuxModel() {
        return selectAuxModel;
    }

    public Set<InfoAddLableModel.Lable> getSelectMainModel() {
        return selectMainModel;
    }

    @Override
    public SiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_sift_adapter_item, parent, false);
        return new SiftHolder(view);
    }

    @Override
    public void onBindViewHolder(SiftHolder holder, int position) {
        // Row order, with two aux groups: positions 0 and 1 are aux rows, position 2 is the main
        // row, and position 4 maps to child group 4 - 2 - 1 = 1 of the current main label.
        if (position < auxModel.size()) {
            InfoAddLableModel infoAddLableModel = auxModel.get(position);
            List<InfoAddLableModel.Lable> bean = infoAddLableModel.getBean();
            holder.setData(infoAddLableModel.getTitle(), bean, SiftType.aux);
        } else if (position == auxModel.size()) {
            String title = mainModel.getTitle();
            List<InfoAddLableModel.Lable> bean = mainModel.getBean();
            mainModel.getDefaultSelect();
            holder.setData(title, bean, SiftType.main);

        } else {
            InfoAddLableModel.LableModel lableModel = mainModel.getData().get(mainSelect).get(position - auxModel.size() - 1);
            holder.setData(lableModel.getTitle(), lableModel.getBean(), SiftType.child);
        }
    }

    /**
     * Tells the click handler which set and rule apply: aux rows use selectAuxModel, main rows
     * switch the child rows, and child rows add to selectMainModel.
     */
    public enum SiftType {
        aux,//辅助属性
        main,//主属性
        child,//子类
    }

    @Override
    public int getItemCount() {
        // One row per aux group, one per child group of the chosen main label, plus the main row.
        // mainModel and getData().get(mainSelect) must be non-null here, or this throws.
        return auxModel.size() + mainModel.getData().get(mainSelect).size() + 1;
    }

    public interface SiftOnClickListen {
        /**
         * Receives the clicked label, the type of its row, and whether that row allows only one
         * choice.
         */
        void siftOnClickListen(boolean isAloneSelect, InfoAddLableModel.Lable bean, SiftType type);
    }

    public void setSiftChangeListen(SiftChangeListen siftChangeListen) {
        this.siftChangeListen = siftChangeListen;
    }

    public interface SiftChangeListen {

        void siftChangeListen(Set<InfoAddLableModel.Lable> selectAuxModel, Set<InfoAddLableModel.Lable> selectMainModel);
    }

    /**
     * One filter row: a title, a second text view that is passed to the grid adapter, and the grid
     * of labels.
     */
    class SiftHolder extends SquareMainBaseHolder {
        @BindView(R.id.item_frameTv)
        TextView itemFrameTv;
        @BindView(R.id.item_selectTv)
        TextView itemSelectTv;
        @BindView(R.id.item_select_lay)
        LinearLayout itemSelectLay;
        @BindView(R.id.item_selectGv)
        RecyclerView itemSelectGv;

        public SiftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemSelectGv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int itemPosition = parent.getChildLayoutPosition(view);
                    // Both branches give the same offsets. Each cell gets 30 px above it; cells at
                    // positions 0, 4, 8 and so on, the first of the four columns, get no left gap,
                    // and the others get 30 px.
                    if (itemPosition < 3) {
                        outRect.top = 30;
                        if (itemPosition % 4 == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = 30;
                        }
                    } else {
                        outRect.top = 30;
                        if (itemPosition % 4 == 0) {
                            outRect.left = 0;
                        } else {
                            outRect.left = 30;
                        }
                    }
                }
            });
        }

        public void setData(String title, List<InfoAddLableModel.Lable> selectData, SiftType type) {
            itemFrameTv.setText(title);
            // The grid adapter is made once per holder, with a four-column layout, and reused when
            // the holder is bound to another row; only its labels and row type change.
            SiftGridAdapter siftAdapter = (SiftGridAdapter) itemSelectGv.getAdapter();
            if (siftAdapter == null) {
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                itemSelectGv.setLayoutManager(layoutManager);
                siftAdapter = new SiftGridAdapter(context, itemSelectTv, SiftPopAdapter.this);
                itemSelectGv.setAdapter(siftAdapter);
            }
            siftAdapter.setData(selectData, type);
        }
    }
}
