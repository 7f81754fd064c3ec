package com.com.youth.banner.indicator.circlenavigator;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Dots of the square's sticky banner, whose other dots take a colour of the page's background
 * (setBackgrounk, a colour resource).
 */
public class CircleNavigator3 extends CircleNavigator2 {

    public CircleNavigator3(Context context) {
        super(context);
    }

    public void setBackgrounk(int colorRes) {
        mNormalColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }
}
