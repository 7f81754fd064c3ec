/*
 * Square item variant with no picture area: it only forwards its arguments to SquareBaseHolder and
 * leaves both hooks empty.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;

import com.galveria.talkart.adapter.SquareAdapter;
import com.galveria.talkart.mvp.model.SquareModel;

/**
 * 广场无图
 */

public class SquareViewHolder0 extends SquareBaseHolder {
    public SquareViewHolder0(View itemView, Activity context, SquareAdapter squareAdapter) {
        super(itemView,context,squareAdapter);
    }
    @Override
    public void initViews() {
    }

    @Override
    public void setImages(SquareModel model) {

    }
}
