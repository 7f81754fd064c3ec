/*
 * A Fresco drawee view whose constructors all forward unchanged to SimpleDraweeView; its one
 * change is to measuring, where the width spec is reused for the height.
 */
package com.galveria.talkart.exhibition.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExSceneImageView extends SimpleDraweeView {
    public ExSceneImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ExSceneImageView(Context context) {
        super(context);
    }

    public ExSceneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExSceneImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExSceneImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    // square: height follows the width spec
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 300 px the height spec is also exact 300 px, so the height given
        // in the layout has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
