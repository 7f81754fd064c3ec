/*
 * Square item variant for two pictures. It looks up image1 and image2, and on each bind hands each
 * slot, with its index 0 or 1 and the model's picture list, to loadPics from SquareBaseHolder.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.SquareAdapter;
import com.galveria.talkart.mvp.model.SquareModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 广场2图
 */

public class SquareViewHolder2 extends SquareBaseHolder {

    SimpleDraweeView image1;
    SimpleDraweeView image2;


    public SquareViewHolder2(View itemView, Activity context, SquareAdapter squareAdapter) {

        super(itemView,context,squareAdapter);
    }

    @Override
    public void initViews() {
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
    }

    /**
     * 2张图平均展示
     * @param model
     */
    @Override
    public void setImages(SquareModel model) {
        // Slot order follows list order, so image1 gets index 0 and image2 gets index 1.
        loadPics(image1,0,(ArrayList<String>)model.getPic());
        loadPics(image2,1,(ArrayList<String>)model.getPic());
    }
}
