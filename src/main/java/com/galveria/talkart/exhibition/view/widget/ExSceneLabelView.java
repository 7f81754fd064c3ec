/*
 * Draws a title centered in a rounded box, filled in the given color with white text when
 * selected, otherwise outlined with text in that color. setText stores the inputs, sets radius and
 * padding, then calls calculate to style both paints and size the box; setSelect reruns only
 * calculate, so it needs setText first. The computed size is read through getTextWidth and
 * getTextHeight.
 */
package com.galveria.talkart.exhibition.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 在文字上方上绘制一个框框
 */

public class ExSceneLabelView extends View {

    String title;
    @ColorInt
    int color;

    Paint bgPaint;
    boolean isSelect;
    RectF bgRect;

    int round;
    Paint textPaint;


    int paddingLeft;
    int paddingRight;
    int paddingTop;
    int paddingBottom;

    public ExSceneLabelView(Context context) {
        this(context, null);
    }

    public ExSceneLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExSceneLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.BLACK);
        bgPaint.setStrokeWidth(2f);
        bgPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 14f));
    }

    public void setText(String title, int color, boolean isSelect) {
        this.title = title;
        this.color = color;
        this.isSelect = isSelect;

        // Radius and padding are converted from dp on every setText call, so they follow the
        // screen density.
        round = DensityUtils.dip2px(getContext(), 20f);

        paddingLeft = DensityUtils.dip2px(getContext(), 10f);
        paddingRight = DensityUtils.dip2px(getContext(), 10f);
        paddingTop = DensityUtils.dip2px(getContext(), 5f);
        paddingBottom = DensityUtils.dip2px(getContext(), 5f);
        calculate();
        invalidate();
    }

    private void calculate() {

        if (isSelect) {
            bgPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            bgPaint.setColor(this.color);
        } else {
            bgPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(this.color);
            bgPaint.setColor(this.color);
        }


        // At density 2, 80 px of text plus two 20 px paddings gives a textWidth of 120.
        textWidth = textPaint.measureText(this.title) + paddingLeft + paddingRight;

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Uses the full font box from top to bottom, not just ascent to descent.
        textHeight = metrics.bottom - metrics.top + paddingTop + paddingBottom;

        bgRect = new RectF();
        // The 2 px stroke is centered on the rectangle edge, so insetting by 1 px keeps it inside
        // the 0 to textWidth area.
        bgRect.left = 1f;
        bgRect.right = textWidth - 1f;
        bgRect.top = 1f;
        bgRect.bottom = textHeight - 2f;


    }

    public void setSelect(boolean select) {
        isSelect = select;
        calculate();
        invalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // An empty title draws nothing. This also skips bgRect before setText has created it.
        if (TextUtils.isEmpty(title)) {
            return;
        }


        canvas.drawRoundRect(bgRect, round, round, bgPaint);

        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Centers the font box in bgRect. For example, bgRect from 1 to 60 with metrics top -40 and bottom
        // 10 gives (61 + 30) / 2, so a baseline of 45.
        int baseline = (int) ((bgRect.bottom + bgRect.top - metrics.bottom - metrics.top) / 2.0f);
        // With center alignment the x passed to drawText is the text's midpoint, here the center
        // of the box.
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, bgRect.centerX(), baseline, textPaint);
    }

    /**
     * Both stay 0 until calculate has run.
     */
    float textWidth;
    float textHeight;

    public float getTextWidth() {
        return textWidth;
    }

    public float getTextHeight() {
        return textHeight;
    }
}
