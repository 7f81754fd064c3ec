/*
 * A GridView that measures with an effectively unbounded AT_MOST height, so every row is laid out
 * and the grid takes its full content height instead of scrolling inside itself.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//表情
@SuppressLint("WrongCall")
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }



    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, and a larger size would spill into those bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // 高度不受限制，展开显示全部行
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
