/*
 * Square item variant for three pictures. It looks up image1 to image3, and on each bind passes
 * each slot with its index 0 to 2 and the model's picture list to the inherited loadPics.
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
 * 广场3图
 */

public class SquareViewHolder3 extends SquareBaseHolder {

    SimpleDraweeView image1;
    SimpleDraweeView image2;
    SimpleDraweeView image3;


    public SquareViewHolder3(View itemView, Activity context, SquareAdapter squareAdapter) {
        super(itemView,context,squareAdapter);
    }

    @Override
    public void initViews() {
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
    }

    @Override
    public void setImages(SquareModel model) {
        // Each call receives the same list and a fixed index, so slot n always shows the entry at
        // position n - 1.
        loadPics(image1,0,(ArrayList<String>)model.getPic());
        loadPics(image2,1,(ArrayList<String>)model.getPic());
        loadPics(image3,2,(ArrayList<String>)model.getPic());
    }
}
