/*
 * Draws a text label inside a rounded outline in place of the characters a span covers. Android
 * calls getSize during layout, which stores the covered width in mSize, and only then calls draw,
 * which reads mSize to size the outline and center the label.
 */
package com.galveria.talkart.works.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.galveria.talkart.utils.DensityUtils;

/**
 * 自定义标签样式
 */

public class MainReplacementSpan extends ReplacementSpan {
    private Paint mBgPaint;  //背景色画笔
    int mSize;     //文本宽度
    String text;   //标签文本
    int textHeight;  //文本高度
    private Paint mTextPaint;
    private int textColor;   //文字颜色
    private Context context;
    private int bgColor;    //背景颜色
    private int mRadius;  //圆角半径

    /**
     * @param context 上下文
     */
    public MainReplacementSpan(Context context, int textColor, int bgColor, int mRadius, String text) {
        this.context = context;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.mRadius = mRadius;
        this.text = text;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        //绘制TAG背景的画笔
        mBgPaint = new Paint();
        mBgPaint.setColor(bgColor);
        // Stroke style, so only the rounded border is drawn in bgColor and the inside stays
        // unfilled.
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setAntiAlias(true);
        //绘制TAG文字的画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true);
        // Label size is fixed at 13sp converted to pixels, independent of the paint the text
        // layout passes in.
        mTextPaint.setTextSize(DensityUtils.sp2px(context, 13));
        // 文字居中
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 重写getSize()方法，返回rect的宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Width comes from the covered characters start..end, not from the label, so the outline
        // is as wide as the replaced text; fm is left untouched, keeping the line height.
        mSize = (int) paint.measureText(text, start, end);
        //获取文本的基本信息保存到fontMetrics中
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        return mSize;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        //画圆角背景 设置比默认少画1像素边缘
        RectF mRect = new RectF(x + 1, top + 1, x + mSize, bottom - 1);
        //设置tag背景的圆角半径xy
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBgPaint);
        // Center alignment with anchor x + mSize / 2 centers the label; with mSize 41 the anchor
        // is x + 20 by integer division, and the baseline sits 1px above y.
        canvas.drawText(this.text, 0, this.text.length(), (x + mSize / 2), (y - 1), mTextPaint);
    }
}
