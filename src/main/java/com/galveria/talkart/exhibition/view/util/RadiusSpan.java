/*
 * Draws a span's text inside a stroked rounded rectangle, padded and followed by a gap. The text
 * layout calls getSize before draw, and getSize stores the width and height that draw then uses
 * for the outline, so draw relies on that order.
 */
package com.galveria.talkart.exhibition.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

public class RadiusSpan extends ReplacementSpan {
    private int mBackgroundColor;
    private int mTextColor;
    /**
     * 圆角大小
     */
    private int mRadius;
    /**
     * 绘制内容宽度
     */
    private int mSize;
    /**
     * 左右边距
     */
    private int mPaddingLR = DensityUtils.dip2px(MyApplication.getInstance(), 20);
    /**
     * 上下边距
     */
    private int mPaddingTB = DensityUtils.dip2px(MyApplication.getInstance(), 10);

    /**
     * 与下一个tag之间的距离
     */
    private int spacing = DensityUtils.dip2px(MyApplication.getInstance(), 10);

    public int getPaddingLR() {
        return mPaddingLR;
    }

    public void setPaddingLR(int mPaddingLR) {
        this.mPaddingLR = mPaddingLR;
    }

    public int getPaddingTB() {
        return mPaddingTB;
    }

    public void setPaddingTB(int mPaddingTB) {
        this.mPaddingTB = mPaddingTB;
    }

    public RadiusSpan(int backgroundColor, int textColor, int radius) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the measured text plus the spacing gap plus the full horizontal padding; for
        // 100 px of text, spacing at 30 px and mPaddingLR at 60 px, mSize is 190.
        mSize = (int) paint.measureText(text, start, end) +spacing+ mPaddingLR;

        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Height is the font's ascent-to-descent span rounded up, plus 2 px, plus the vertical
        // padding, and it is kept only for draw.
        textHeight = (int) (Math.ceil(metricsInt.descent - metricsInt.ascent) + 2)+ mPaddingTB;
        return mSize;
    }
    int textHeight;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        paint.setColor(mBackgroundColor);
        paint.setAntiAlias(true);
        // The passed paint is switched to stroke style in the background color, so only the
        // outline is drawn, and the text below reuses this paint with only its color changed.
        paint.setStyle(Paint.Style.STROKE);

        RectF rect = new RectF(x, top, x + mSize, top + textHeight);

        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mPaddingLR/2, top +textHeight/2+mPaddingTB/2, paint);
    }
}
