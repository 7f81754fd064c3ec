/*
 * A RecyclerView whose height is always fixed at 65% of the screen height left after subtracting
 * 100 dp, whatever the parent asks for.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.utils.DensityUtils;

public class MenuRecyclerView extends RecyclerView {

    public MenuRecyclerView(Context context) {
        super(context);
        init();
    }

    public MenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    int maxHeight;
    public void init(){
        // Computed once at construction. Example: a 1920 px display where 100 dp converts to 300
        // px gives (1920 - 300) * 0.65 = 1053 px, truncated by the int cast.
        maxHeight = (int)((getResources().getDisplayMetrics().heightPixels- DensityUtils.dip2px(getContext(),100))*0.65F);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
