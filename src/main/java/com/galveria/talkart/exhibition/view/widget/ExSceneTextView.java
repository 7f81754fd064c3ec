/*
 * A text view measured with its width spec passed for both dimensions, so its height follows the
 * width constraint rather than its own layout height.
 */
package com.galveria.talkart.exhibition.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExSceneTextView extends AppCompatTextView {

    public ExSceneTextView(Context context) {
        super(context);
    }

    public ExSceneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExSceneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact 200 px width also yields an exact 200 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
