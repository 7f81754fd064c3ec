package com.galveria.talkart.customview.cardstack;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout helpers of CardStack: cards are placed and sized through their RelativeLayout margins.
 */
public class CardUtils {

    /**
     * Grows the card by pixel on every side (a negative value shrinks it).
     */
    public static void scale(View v, int pixel) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.leftMargin -= pixel;
        params.rightMargin -= pixel;
        params.topMargin -= pixel;
        params.bottomMargin -= pixel;
        v.setLayoutParams(params);
    }

    /**
     * Moves the card down by upDown and right by leftRight pixels, keeping its size.
     */
    public static void move(View v, int upDown, int leftRight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.topMargin += upDown;
        params.bottomMargin -= upDown;
        params.leftMargin += leftRight;
        params.rightMargin -= leftRight;
        v.setLayoutParams(params);
    }

    /**
     * A copy of the params with the same size, margins and rules.
     */
    public static RelativeLayout.LayoutParams cloneParams(RelativeLayout.LayoutParams layoutParams) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        params.leftMargin = layoutParams.leftMargin;
        params.topMargin = layoutParams.topMargin;
        params.rightMargin = layoutParams.rightMargin;
        params.bottomMargin = layoutParams.bottomMargin;
        int[] rules = layoutParams.getRules();
        for (int i = 0; i < rules.length; i++) {
            params.addRule(i, rules[i]);
        }
        return params;
    }
}
