/*
 * Binds a list item with six picture slots: the base class binds the shared fields, then loadPics
 * fills image1 to image6 from "pictures" at indexes 0 to 5. setData reads the fields that initView
 * assigns, so initView has to run first.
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

public class ObjectAlLlistHolderSix extends ObjectAllListBaseViewHolder  {

    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private SimpleDraweeView image4;
    private SimpleDraweeView image5;
    private SimpleDraweeView image6;

    public ObjectAlLlistHolderSix( View itemView, Activity context, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, context, handler,adapter);
    }

    @Override
    public void initView() {
        super.initView();
        // Each of the six ids must exist in the inflated layout; a missing one leaves its field
        // null when setData uses it.
        image1 = itemView.findViewById(R.id.image1);
        image2 = itemView.findViewById(R.id.image2);
        image3 = itemView.findViewById(R.id.image3);
        image4 = itemView.findViewById(R.id.image4);
        image5 = itemView.findViewById(R.id.image5);
        image6 = itemView.findViewById(R.id.image6);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        super.setData(holder, map);

        // Throws ClassCastException if a holder of another type is passed.
        ObjectAlLlistHolderSix usermainholder = (ObjectAlLlistHolderSix) holder;
        // A missing "pictures" key gives null, which is passed to all six loadPics calls.
        ArrayList<String> orderImages = (ArrayList<String>) map.get("pictures");

        loadPics(usermainholder.image1,0,orderImages,4);
        loadPics(usermainholder.image2,1,orderImages,4);
        loadPics(usermainholder.image3,2,orderImages,4);
        loadPics(usermainholder.image4,3,orderImages,4);
        loadPics(usermainholder.image5,4,orderImages,4);
        loadPics(usermainholder.image6,5,orderImages,4);
    }
}
