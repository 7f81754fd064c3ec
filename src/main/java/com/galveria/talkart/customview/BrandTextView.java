/*
 * A TextView that applies the bundled fonts/fzy.ttf asset in each constructor. The typeface is
 * cached in the static MyApplication.face, so later instances reuse it instead of reading the
 * asset again.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galveria.talkart.dao.MyApplication;

/**
 * Description:字体
 */
public class BrandTextView extends TextView {
    public BrandTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    public BrandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public BrandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    public void initTypeface(Context context)
    {
        Typeface typeface=MyApplication.face;
        if (typeface==null)
        {
            // Only the first view built with an empty cache calls createFromAsset. The stored
            // result is reused by every later view.
            typeface=Typeface.createFromAsset(context.getAssets(), "fonts/fzy.ttf");
            MyApplication.face=typeface;
        }
        super.setTypeface(typeface, Typeface.NORMAL);
    }
}
