/*
 * Grid adapter for the children of one label row. It draws each child on an inflated item with one
 * of three rounded backgrounds, chosen from the parent TalkartLableAdapter's lableSelectMap and
 * temporaryLinkSelectMap. Rows with more than eight children start folded to eight, and the toggle
 * text view switches between eight and all, storing the choice on the row model. Taps are
 * forwarded to the parent's click handler with the row link and the row's getSelectedNum, and the
 * parent updates the maps and redraws.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.utils.LimitQueue;
import com.galveria.talkart.works.model.InfoLableModel;

import java.util.ArrayList;
import java.util.List;

public class TalkartLableItemAdapter extends RecyclerView.Adapter<TalkartLableItemAdapter.LableItemHolder> {
    /**
     * Whether all children are shown; forced true when a row has eight or fewer.
     */
    private boolean isOpen = false;
    /**
     * Number of children shown while a row is folded.
     */
    private int MAX_LENGH = 8;

    /**
     * The row currently bound. Its isOpen flag keeps the folded state across rebinds.
     */
    InfoLableModel lableModels;
    List<InfoLableModel> lables;
    Context context;
    LayoutInflater inflater;
    TextView itemSelectTv;
    TalkartLableAdapter adapter;
    /**
     * Link of the bound row. It is the key into the parent's lableSelectMap and is passed with
     * each tap.
     */
    String value;


    public TalkartLableItemAdapter(Context context, TextView itemSelectTv, TalkartLableAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        this.itemSelectTv = itemSelectTv;
        lables = new ArrayList<>();
        initBg();
    }

    GradientDrawable dashedBorderBg;
    GradientDrawable solidBorderBg;
    GradientDrawable grayBg;

    /**
     * Three backgrounds: dashedBorderBg has a dashed yellow border (16 on, 8 off), solidBorderBg
     * has a solid yellow border, grayBg has a gray fill.
     */
    private void initBg() {

        dashedBorderBg = new GradientDrawable();
        dashedBorderBg.setShape(GradientDrawable.RECTANGLE);
        dashedBorderBg.setColor(0xffffffff);
        dashedBorderBg.setUseLevel(true);
        dashedBorderBg.setCornerRadius(5);
        dashedBorderBg.setStroke(2, ContextCompat.getColor(context, R.color.talkart_level_yellow), 16, 8);

        solidBorderBg = new GradientDrawable();
        solidBorderBg.setShape(GradientDrawable.RECTANGLE);
        solidBorderBg.setColor(0xffffffff);
        solidBorderBg.setUseLevel(true);
        solidBorderBg.setCornerRadius(5);
        solidBorderBg.setStroke(2, ContextCompat.getColor(context, R.color.talkart_level_yellow));

        grayBg = new GradientDrawable();
        grayBg.setShape(GradientDrawable.RECTANGLE);
        grayBg.setColor(ContextCompat.getColor(context, R.color.shuohua_gray_5));
        grayBg.setCornerRadius(5);
        grayBg.setUseLevel(true);
    }

    /**
     * Binding the same object again only redraws and keeps the open state. A new row replaces the
     * child list and reads its open state from the model. Example: 12 children with isOpen false
     * show 8 and the toggle reads 打开, while 5 children show all of them and hide the toggle.
     */
    public void setData(InfoLableModel lableModel) {
        if (this.lableModels != null && this.lableModels == lableModel) {
            notifyDataSetChanged();
            return;
        }
        this.value = lableModel.getLink();
        this.lableModels = lableModel;
        List<InfoLableModel> lables = lableModel.getLables();
        // Children are copied into this adapter's own list, so a null getLables leaves the list
        // empty.
        this.lables.clear();
        if (lables != null) {
            this.lables.addAll(lables);
        }
        if (this.lables.size() > MAX_LENGH) {
            isOpen = lableModels.isOpen();
            itemSelectTv.setVisibility(View.VISIBLE);
            // A new listener is set for each new row, so the toggle always acts on the row bound
            // last.
            itemSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuOpen();
                    if (lableModels.isOpen()) {
                        itemSelectTv.setText("收起");
                    } else {
                        itemSelectTv.setText("打开");
                    }
                }
            });
            if (isOpen) {
                itemSelectTv.setText("收起");
            } else {
                itemSelectTv.setText("打开");
            }
        } else {
            this.isOpen = true;
            itemSelectTv.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the folded state and writes it to the row model, so the state survives when the row is
     * rebound.
     */
    public void menuOpen() {
        isOpen = !isOpen;
        lableModels.setOpen(isOpen);
        notifyDataSetChanged();
    }

    @Override
    public LableItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_info_search_lable, viewGroup, false);
        LableItemHolder holder = new LableItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LableItemHolder viewHolder, int i) {
        InfoLableModel lableModel = lables.get(i);
        viewHolder.setData(lableModel);
    }

    @Override
    public int getItemCount() {
        try {
            // Folded rows with more than eight children report 8, and all other rows report their
            // full size. For example, 12 folded gives 8 and 12 open gives 12.
            return lables.size() > MAX_LENGH && !isOpen ? MAX_LENGH : lables.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    class LableItemHolder extends SquareMainBaseHolder {
        public TextView tv_info_lable_name;
        RelativeLayout rl_info_lable;


        public LableItemHolder(@NonNull View view) {
            super(view);
            tv_info_lable_name = (TextView) view.findViewById(R.id.tv_info_lable_name);
            rl_info_lable = (RelativeLayout) view.findViewById(R.id.rl_info_lable);
        }

        /**
         * A child without a link is solid when it is in the row's queue and gray otherwise. A
         * linked child is solid when it is also the opened child in temporaryLinkSelectMap, dashed
         * when it is only selected, and gray otherwise.
         */
        public void setData(InfoLableModel lableModel) {
            tv_info_lable_name.setText(lableModel.getName());

            if (TextUtils.isEmpty(lableModel.getLink())) {
                LimitQueue<InfoLableModel> selectLabelList = adapter.lableSelectMap.get(value);
                if (selectLabelList != null && selectLabelList.contains(lableModel)) {
                    rl_info_lable.setBackground(solidBorderBg);
                } else {
                    rl_info_lable.setBackground(grayBg);
                }
            } else {//当前标签可以关联子标签
                LimitQueue<InfoLableModel> links = adapter.lableSelectMap.get(value);
                if (links != null) {
                    if (links.contains(lableModel)) {//该标签被选中
                        if (adapter.temporaryLinkSelectMap.containsValue(lableModel)) {
                            rl_info_lable.setBackground(solidBorderBg);
                        } else {
                            rl_info_lable.setBackground(dashedBorderBg);
                        }
                    } else {
                        rl_info_lable.setBackground(grayBg);
                    }
                } else {
                    rl_info_lable.setBackground(grayBg);
                }
            }

            // Each bind sets a fresh listener for this child. The row's getSelectedNum is read at
            // tap time and passed as the selection limit.
            rl_info_lable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != adapter.getLableItemOnClickListen()) {
                        adapter.getLableItemOnClickListen().lableItemUpdateClickListen(lableModel, value,lableModels.getSelectedNum());
                    }
                }
            });

        }
    }

    /**
     * Implemented by TalkartLableAdapter; selectedSize is the row's selection limit.
     */
    public interface LableItemOnClickListen {
        void lableItemUpdateClickListen(InfoLableModel lableModel, String value,int selectedSize);
    }
}
