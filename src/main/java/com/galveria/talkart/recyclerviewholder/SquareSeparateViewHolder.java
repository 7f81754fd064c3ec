/*
 * Holder for a divider row that has no views or data to bind, so both hooks are empty and the
 * row's look comes only from its layout.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

//分割线
public class SquareSeparateViewHolder extends BaseRecyclerViewHolder{

    public SquareSeparateViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> object) {

    }
}
