/*
 * Square item variant for four pictures. It finds image1 to image4 once, then on each bind gives
 * every slot its index 0 to 3 and the model's picture list through the inherited loadPics.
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
 * 广场4图
 */

public class SquareViewHolder4 extends SquareBaseHolder {
    SimpleDraweeView image1;
    SimpleDraweeView image2;
    SimpleDraweeView image3;
    SimpleDraweeView image4;


    public SquareViewHolder4(View itemView, Activity context, SquareAdapter squareAdapter) {
        super(itemView,context,squareAdapter);
    }

    @Override
    public void initViews() {
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
        image4 = (SimpleDraweeView) itemView.findViewById(R.id.image4);
    }

    @Override
    public void setImages(SquareModel model) {
        // The indexes are fixed at 0 to 3, so this layout relies on the model holding at least
        // four entries when this holder is chosen.
        loadPics(image1,0,(ArrayList<String>)model.getPic());
        loadPics(image2,1,(ArrayList<String>)model.getPic());
        loadPics(image3,2,(ArrayList<String>)model.getPic());
        loadPics(image4,3,(ArrayList<String>)model.getPic());
    }
}
