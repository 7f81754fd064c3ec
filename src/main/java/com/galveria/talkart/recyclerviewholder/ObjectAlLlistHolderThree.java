/*
 * Binds a list item with three picture slots: the base class binds the shared fields, then
 * loadPics fills image1 to image3 from "pictures" at indexes 0, 1 and 2, with 3 as the last
 * argument each time.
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

public class ObjectAlLlistHolderThree extends ObjectAllListBaseViewHolder  {

    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;

    public ObjectAlLlistHolderThree( View itemView, Activity context, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, context, handler,adapter);
    }

    @Override
    public void initView() {
        super.initView();
        image1 = itemView.findViewById(R.id.image1);
        image2 = itemView.findViewById(R.id.image2);
        image3 = itemView.findViewById(R.id.image3);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> map) {
        super.setData(holder, map);

        // The views come from the holder argument, not from this, and the cast throws
        // ClassCastException for any other holder type.
        ObjectAlLlistHolderThree usermainholder = (ObjectAlLlistHolderThree) holder;
        // A missing "pictures" key gives null, which is passed to all three slots.
        ArrayList<String> orderImages = (ArrayList<String>) map.get("pictures");

        loadPics(usermainholder.image1,0,orderImages,3);
        loadPics(usermainholder.image2,1,orderImages,3);
        loadPics(usermainholder.image3,2,orderImages,3);
    }
}
