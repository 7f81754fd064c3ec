/*
 * Draws a white label over a progress bar: either a centred percentage set by setProgress or free
 * text set by setText. Both setters store the text and call invalidate, and onDraw picks one-line
 * or wrapped drawing by whether the text contains "%".
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

public class ProcessView extends ProgressBar {

    private TextPaint mPaint;
    /**
     * While this is empty, the wrapped branch lays out nothing, so only the bar shows.
     */
    String text = "";

    public ProcessView(Context context) {
        super(context);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(DensityUtils.sp2px(context, 12));

        mPaint.setTypeface(MyApplication.face);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(DensityUtils.sp2px(context, 12));

        mPaint.setTypeface(MyApplication.face);
    }

    public ProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(DensityUtils.sp2px(context, 12));

        mPaint.setTypeface(MyApplication.face);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text with "%" is centred by its measured bounds: in a 200px-wide view, bounds with
        // centerX 15 give x = 100 - 15 = 85.
        if (text.contains("%")) {
            Rect rect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), rect);
            int x = (getWidth() / 2) - rect.centerX();
            int y = (getHeight() / 2) - rect.centerY();
            canvas.drawText(this.text, x, y, this.mPaint);
        } else {
            // Other text wraps to the view width, centred per line, and is shifted down by half
            // the spare height; save and restore undo the translate.
            StaticLayout mLayout = new StaticLayout(this.text, mPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
            int j = (getHeight() - mLayout.getHeight()) / 2;
            canvas.save();
            canvas.translate(0, j);
            mLayout.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public synchronized void setProgress(int progress) {
        // The fill is inverted: progress 30 shows "30%" over a bar set to 70, so the fill shrinks
        // as progress grows, assuming a 0 to 100 range.
        text = progress + "%";
        super.setProgress(100 - progress);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // Free text always sits on a full bar.
        super.setProgress(100);
        invalidate();
    }

}
