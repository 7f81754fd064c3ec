/*
 * Binds a list item with two picture slots: the base class binds the shared fields, then loadPics
 * fills image1 and image2 from the first two entries of "pictures".
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

public class ObjectAlLlistHolderTwo extends ObjectAllListBaseViewHolder  {

    private SimpleDraweeView image1;
    private SimpleDraweeView image2;

    public ObjectAlLlistHolderTwo( View itemView, Activity context, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, context, handler,adapter);
    }

    @Override
    public void initView() {
        super.initView();
        image1 = itemView.findViewById(R.id.image1);
        image2 = itemView.findViewById(R.id.image2);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        super.setData(holder, map);

        // The cast throws ClassCastException if the adapter passes a holder of another type.
        ObjectAlLlistHolderTwo usermainholder = (ObjectAlLlistHolderTwo) holder;

        // This is an unchecked cast; a missing key gives null, and a value that is not an
        // ArrayList throws ClassCastException here.
        ArrayList<String> orderImages = (ArrayList<String>) map.get("pictures");

        loadPics(usermainholder.image1,0,orderImages,2);
        loadPics(usermainholder.image2,1,orderImages,2);
    }
}
