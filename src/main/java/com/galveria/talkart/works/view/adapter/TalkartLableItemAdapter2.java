/*
 * Grid adapter used by each row of TalkartLableAdapter. Each child is a LableTagView built in code
 * and given the child's name plus a state number taken from the parent's lableSelectMap and
 * temporaryLinkSelectMap. Folding and the toggle text work as in TalkartLableItemAdapter: more
 * than eight children start folded to eight. Each tap hands the child, the row link and the row's
 * getSelectedNum to the parent's click handler.
 */
package com.galveria.talkart.works.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.utils.LimitQueue;
import com.galveria.talkart.works.model.InfoLableModel;
import com.galveria.talkart.works.view.widget.LableTagView;

import java.util.ArrayList;
import java.util.List;

public class TalkartLableItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isOpen = false;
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
     * Link of the bound row, used as the key into the parent's lableSelectMap.
     */
    String value;


    public TalkartLableItemAdapter2(Context context, TextView itemSelectTv, TalkartLableAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        this.itemSelectTv = itemSelectTv;
        lables = new ArrayList<>();
    }


    /**
     * Binding the same object again only redraws. Otherwise the children are copied and the folded
     * state is restored from the model; for example, 10 children with isOpen false show 8 and the
     * toggle is visible.
     */
    public void setData(InfoLableModel lableModel) {
        if (this.lableModels != null && this.lableModels == lableModel) {
            notifyDataSetChanged();
            return;
        }
        this.value = lableModel.getLink();
        this.lableModels = lableModel;
        List<InfoLableModel> lables = lableModel.getLables();
        this.lables.clear();
        if (lables != null) {
            this.lables.addAll(lables);
        }
        if (this.lables.size() > MAX_LENGH) {
            isOpen = lableModels.isOpen();
            itemSelectTv.setVisibility(View.VISIBLE);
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
     * Flips the folded state and stores it on the row model for later rebinds.
     */
    public void menuOpen() {
        isOpen = !isOpen;
        lableModels.setOpen(isOpen);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // No layout is inflated; the holder only wraps the tag view.
        LableTagView view = new LableTagView(context);
        holder h = new holder(view);
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        InfoLableModel lableModel = lables.get(i);
        LableTagView tag = (LableTagView) viewHolder.itemView;
        tag.setText(lableModel.getName());
        // A plain child gets state 2 when it is in the row's queue and 3 otherwise. A linked child
        // gets 2 when it is also the opened child, 1 when it is only selected, and 3 otherwise.
        if (TextUtils.isEmpty(lableModel.getLink())) {
            LimitQueue<InfoLableModel> selectLabelList = adapter.lableSelectMap.get(value);
            if (selectLabelList != null && selectLabelList.contains(lableModel)) {
                tag.setState(2);
            } else {
                tag.setState(3);
            }
        } else {//当前标签可以关联子标签
            LimitQueue<InfoLableModel> links = adapter.lableSelectMap.get(value);
            if (links != null) {
                if (links.contains(lableModel)) {//该标签被选中
                    if (adapter.temporaryLinkSelectMap.containsValue(lableModel)) {
                        tag.setState(2);
                    } else {
                        tag.setState(1);
                    }
                } else {
                    tag.setState(3);
                }
            } else {
                tag.setState(3);
            }
        }

        // Each bind sets a fresh listener, and the row's limit is read when the child is tapped.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != adapter.getLableItemOnClickListen()) {
                    adapter.getLableItemOnClickListen().lableItemUpdateClickListen(lableModel, value,lableModels.getSelectedNum());
                }
            }
        });
    }
    class holder extends RecyclerView.ViewHolder {

        public holder(@NonNull View itemView) {
            super(itemView);
        }
    }
    @Override
    public int getItemCount() {
        try {
            // Folded rows with more than eight children report 8, and all other rows report their
            // full size. For example, 10 folded gives 8 and 10 open gives 10.
            return lables.size() > MAX_LENGH && !isOpen ? MAX_LENGH : lables.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
