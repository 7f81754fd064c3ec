/*
 * Holder for object list rows with five image slots. After the base class binds the shared fields,
 * setData passes each slot, its index from 0 to 4, and the row's "pictures" list to loadPics.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ObjectAlLlistHolderFive extends ObjectAllListBaseViewHolder {
    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private SimpleDraweeView image4;
    private SimpleDraweeView image5;

    public ObjectAlLlistHolderFive(View itemView, Activity activity, Handler handler, RecyclerView.Adapter adapter) {
        super(itemView, activity, handler, adapter);
    }

    @Override
    public void initView() {
        // The base views are set up first, then the five image views are looked up.
        super.initView();
        image1 = itemView.findViewById(R.id.image1);
        image2 = itemView.findViewById(R.id.image2);
        image3 = itemView.findViewById(R.id.image3);
        image4 = itemView.findViewById(R.id.image4);
        image5 = itemView.findViewById(R.id.image5);
    }

    @Override
    public void setData(BaseRecyclerViewHolder holder, Map<String, Object> user) {
        super.setData(holder, user);
        // The holder argument is cast instead of using this, so it must be an instance of this
        // class.
        ObjectAlLlistHolderFive holderAlLlistFive = (ObjectAlLlistHolderFive) holder;
        // "pictures" must hold a list of image urls. The cast is unchecked, so a wrong type fails
        // only where the list is used.
        ArrayList<String> pictures = (ArrayList<String>) (user.get("pictures"));
        // The same count 4 is passed for every slot, including the fifth at index 4.
        int count = 4;
        loadPics(holderAlLlistFive.image1, 0, pictures, count);
        loadPics(holderAlLlistFive.image2, 1, pictures, count);
        loadPics(holderAlLlistFive.image3, 2, pictures, count);
        loadPics(holderAlLlistFive.image4, 3, pictures, count);
        loadPics(holderAlLlistFive.image5, 4, pictures, count);
    }


}
