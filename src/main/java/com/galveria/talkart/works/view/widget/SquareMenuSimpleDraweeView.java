/*
 * An image view whose height follows its measured width by a ratio set through setSize.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareMenuSimpleDraweeView extends SimpleDraweeView {
    float ratio,width,height;
    public SquareMenuSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SquareMenuSimpleDraweeView(Context context) {
        super(context);
    }

    public SquareMenuSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
        // Float division, so setSize(200, 300) gives ratio 1.5, and a 400 px wide spec then
        // measures 600 px tall. Before setSize is called the ratio is 0, which gives a zero
        // height.
        ratio = this.height / this.width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize=MeasureSpec.getSize(widthMeasureSpec);
        // The height spec and its mode are ignored; only the width size is used.
        setMeasuredDimension(widthSpecSize, (int)(widthSpecSize*ratio));
    }

}
