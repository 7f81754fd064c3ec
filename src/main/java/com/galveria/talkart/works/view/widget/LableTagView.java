/*
 * A centered text tag with 10 dp of vertical padding and three prebuilt backgrounds that setState
 * switches between. State 1 is white with a dashed yellow border, state 2 is white with a solid
 * yellow border, and state 3 is a gray fill with no border.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class LableTagView extends AppCompatTextView {

    GradientDrawable gradientDrawable1;
    GradientDrawable gradientDrawable2;
    GradientDrawable gradientDrawable3;
    Context context;

    public LableTagView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setPadding(0, DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10));
        gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(Color.WHITE);
        gradientDrawable1.setUseLevel(true);
        // Corner radius and stroke sizes are raw pixels, not dp.
        gradientDrawable1.setCornerRadius(5);
        // The border is 2 px wide and drawn as 16 px dashes with 8 px gaps.
        gradientDrawable1.setStroke(2, ContextCompat.getColor(context, R.color.talkart_level_yellow), 16, 8);

        gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setColor(Color.WHITE);
        gradientDrawable2.setUseLevel(true);
        gradientDrawable2.setCornerRadius(5);
        gradientDrawable2.setStroke(2, ContextCompat.getColor(context, R.color.talkart_level_yellow));

        gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable3.setColor(ContextCompat.getColor(context,R.color.shuohua_gray_5));
        gradientDrawable3.setCornerRadius(5);
        gradientDrawable3.setUseLevel(true);
    }

    /**
     * Any state other than 1, 2 or 3 leaves the current background unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case 1:
                setBackground(gradientDrawable1);
                break;
            case 2:
                setBackground(gradientDrawable2);
                break;
            case 3:
                setBackground(gradientDrawable3);
                break;
        }
    }


}
