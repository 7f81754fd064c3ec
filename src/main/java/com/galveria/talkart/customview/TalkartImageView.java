/*
 * An ImageView that drops its drawable when it is detached from a window, so a detached view stops
 * holding the image it showed.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TalkartImageView extends ImageView {
    public TalkartImageView(Context context) {
        super(context);
    }

    public TalkartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach, so a view that is attached again shows nothing until a
        // new image is set.
        this.setImageDrawable(null);
    }
}
