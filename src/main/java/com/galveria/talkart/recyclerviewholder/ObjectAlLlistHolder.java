/*
 * Holder for the plain row type of the object list; it adds nothing, so
 * ObjectAllListBaseViewHolder does all the building and binding.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class ObjectAlLlistHolder extends ObjectAllListBaseViewHolder {
    public ObjectAlLlistHolder(View itemView, Activity activity, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, activity, handler, adapter);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> user) {
        super.setData(holder, user);
    }


}
