/*
 * Page-change listener that hands the indicator titles and context to
 * MySmileGroupOnPageChangeListener unchanged and adds nothing of its own.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.content.Context;
import android.widget.TextView;

/**
 * 表情面板翻页时高亮当前组的标题（ExpressionGrid.createIndicators 建立的标题）
 */
public class ExpressionPageListener extends MySmileGroupOnPageChangeListener {

    public ExpressionPageListener(TextView[] indicators, Context context) {
        super(indicators, context);
    }
}
