/*
 * A scroll view fixed at 65% of the screen height minus 100 dp that reports size changes to an
 * optional listener. The height is computed once in init from the display metrics and applied as
 * an EXACTLY spec on every measure. onSizeChanged forwards the new and old sizes after the base
 * class has handled them.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galveria.talkart.utils.DensityUtils;

/**
 * 重置大小Scollview
 */
public class ResizeScrollView extends ScrollView{
    public interface  OnResizeListener{
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public ResizeScrollView(Context context) {
        super(context);
        init();
    }

    public ResizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResizeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    int maxHeight;
    public void init(){
        maxHeight = (int)((getResources().getDisplayMetrics().heightPixels- DensityUtils.dip2px(getContext(),100))*0.65F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is discarded, so the measured height never depends on the
        // parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(null != listener){
            listener.OnResize(w, h, oldw, oldh);
        }
    }

    /**
     * Optional; while it is null, size changes are simply not reported.
     */
    OnResizeListener listener;

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }
}
