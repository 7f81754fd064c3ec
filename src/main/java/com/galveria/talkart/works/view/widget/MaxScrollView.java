/*
 * A scroll view whose height can be pinned to a size given in dp through setMaxHeight.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galveria.talkart.utils.DensityUtils;

public class MaxScrollView extends ScrollView {
    public MaxScrollView(Context context) {
        super(context);
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stored in pixels; zero, the default, leaves the parent's height spec untouched.
     */
    int maxHeight = 0;
    public void setMaxHeight(int maxHeight){
        this.maxHeight =DensityUtils.dip2px(getContext(),maxHeight);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if(maxHeight != 0){
                // The height is forced exactly rather than capped, so the view is this tall even
                // when its content is shorter.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
