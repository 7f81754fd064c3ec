/*
 * A ScrollView that turns down every touch event delivered to it, so the user cannot drag it to
 * scroll.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HeaderScrollView extends ScrollView {
    public HeaderScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
