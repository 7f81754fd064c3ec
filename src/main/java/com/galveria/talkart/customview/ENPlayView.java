/*
 * Draws a white play mark scaled to the smaller side of the view: a stroked ring and a filled
 * triangle pointing right. All sizes are recomputed in onDraw from that side, so the mark follows
 * any layout size.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play mark drawn over a video thumbnail: a white ring with a play triangle in its middle.
 */
public class ENPlayView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // For an 80 px view, the stroke is 5, the ring radius is 35 and t is 16.
        float stroke = size / 16f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, size / 2f - stroke, ringPaint);
        float t = size / 5f;
        triangle.reset();
        // The triangle spans from 0.7 t left of the centre to its tip t right of it, and 2 t in
        // height. This places its bulk slightly right of centre inside the ring.
        triangle.moveTo(cx - t * 0.7f, cy - t);
        triangle.lineTo(cx + t, cy);
        triangle.lineTo(cx - t * 0.7f, cy + t);
        triangle.close();
        canvas.drawPath(triangle, fillPaint);
    }
}
