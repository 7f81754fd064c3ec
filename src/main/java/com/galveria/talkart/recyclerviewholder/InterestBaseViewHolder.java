package com.galveria.talkart.recyclerviewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.bean.InterestBean;

/**
 * Base for the interest list rows: the row finds its views in initView (called once, when it is
 * built) and shows one InterestBean in setData.
 */
public abstract class InterestBaseViewHolder extends RecyclerView.ViewHolder {

    public InterestBaseViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public abstract void initView();

    public abstract void setData(InterestBean bean);
}
