package com.galveria.talkart.customview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.galveria.talkart.customview.TagListView;

/**
 * Wrapping row of label views (exhibition tags): children are placed left to right and move to
 * the next line when the width is used up.
 */
public class FlowLayout extends TagListView {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
