/*
 * Image with a progress ring drawn around it on top of the picture. The ring is a grey full circle
 * overlaid by an orange arc that starts at twelve o'clock and covers progress out of 20 of the
 * turn. Progress is clamped to 0..20 and stored in a volatile field. Redraws are requested with
 * postInvalidate, so the setters can run off the UI thread.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Round icon with a progress ring around it (out of 20, one ring per 20 gifts). setProgress may be
 * called from any thread.
 */
public class RoundProgressImageBar extends ImageView {

    private static final int MAX = 20;

    private volatile int progress;
    private int roundColor = Color.parseColor("#E0E0E0");
    private int roundProgressColor = Color.parseColor("#FFB400");
    private final float roundWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressImageBar(Context context) {
        this(context, null);
    }

    public RoundProgressImageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The radius is pulled in by half the stroke width because strokes are centred on the
        // path, which keeps the whole ring inside the view.
        float r = size / 2f - roundWidth / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, r, paint);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(roundProgressColor);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. A progress of 5 gives 360
        // × 5 / 20 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
