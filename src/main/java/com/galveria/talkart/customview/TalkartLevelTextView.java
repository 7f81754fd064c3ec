/*
 * Draws a short level text over a background drawable, with a filled rounded rectangle on top and
 * the whole sized tightly around the text. Nothing is set up at construction. setText creates the
 * paints and loads the drawable and the default colour, then calculate derives the size from the
 * text plus fixed margins, and a layout and a redraw follow. onMeasure reports that computed size
 * regardless of the parent's constraints.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

/**
 * 等级
 */
public class TalkartLevelTextView extends View {
    public TalkartLevelTextView(Context context) {
        this(context, null);
    }

    public TalkartLevelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No setup happens here; until setText runs, the size is 0x0 and onDraw returns early because
     * the text is null.
     */
    public TalkartLevelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Paint backPain;
    TextPaint textPain;
    Drawable drawablebg;
    int spacing;
    int color;

    /**
     * Text size in sp; it is only applied the next time init runs.
     */
    int textSize = 10;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored and the size comes only from calculate; before the first
        // setText both values are 0.
        setMeasuredDimension((int) textWidth, (int) textHeight);
    }

    /**
     * Runs on every setText, so the paints and drawable are recreated each time, and color is
     * reset to the level_bg resource, replacing any earlier setColor value.
     */
    private void init() {
        spacing = DensityUtils.dip2px(getContext(), 2);
        drawablebg = getResources().getDrawable(R.drawable.back_talkart_level_1);
        color = getResources().getColor(R.color.level_bg);
        backPain = new Paint();
        backPain.setAntiAlias(true);
        textPain = new TextPaint();
        textPain.setAntiAlias(true);
        textPain.setTextSize(DensityUtils.sp2px(getContext(), textSize));
        textPain.setTypeface(MyApplication.face);
        textPain.setColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
        calculate();
    }

    float textWidth;
    float textHeight;
    String text;
    RectF rect;

    private void calculate() {
        // With empty or null text this returns before anything changes, so the previous size and
        // rect stay in place.
        if (TextUtils.isEmpty(text)) return;
        textWidth = textPain.measureText(text);
        // Adds dip2px(10) to the width and dip2px(3) to the height around the measured text.
        textWidth = textWidth + DensityUtils.dip2px(getContext(), 10);
        Paint.FontMetrics fm = textPain.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        textHeight = textHeight + DensityUtils.dip2px(getContext(), 3);
        // The drawable covers the whole view, while rect is inset by spacing on every side, so a
        // rim of the drawable shows around the coloured fill.
        drawablebg.setBounds(0, 0, (int) textWidth, (int) textHeight);
        rect = new RectF();
        rect.left = spacing;
        rect.right = textWidth - spacing;
        rect.top = spacing;
        rect.bottom = textHeight - spacing;
    }

    public void setText(String text) {
        this.text = text;
        init();
        // The size follows the text, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }


    /**
     * The textSize field stays set, so later single-argument setText calls keep using this size,
     * because init reads the field.
     */
    public void setText(String text, int textSize) {
        this.textSize = textSize;
        this.text = text;
        init();
        requestLayout();
        invalidate();
    }

    /**
     * Nothing here requests a redraw, so the new colour shows only at the next draw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) return;

        // Drawing order matters: the drawable first, then the rounded fill, then the text on top.
        drawablebg.draw(canvas);

        backPain.setStyle(Paint.Style.FILL);
        backPain.setColor(color);
        canvas.drawRoundRect(rect, DensityUtils.dip2px(getContext(), 1), DensityUtils.dip2px(getContext(), 1), backPain);

        Paint.FontMetricsInt fontMetrics = textPain.getFontMetricsInt();   //获取画笔水平对齐时的baseline
        // Uses the same vertical centring as the label view, applied to rect after it is inset by
        // spacing.
        int baseline = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        textPain.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, textPain);


    }
}
