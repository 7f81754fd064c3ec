/*
 * Two-thumb slider over an integer scale from 0 to 100, drawn as a grey track with an orange span
 * between the thumbs. Touch positions are mapped to scale values across the padded track. The
 * thumb nearest the finger is dragged and is clamped so that left never exceeds right. Each move
 * reports both values to the listener. getPrice converts a scale value to a price with the radix
 * and coefficient from setPriceCoefficient.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Price slider with two thumbs on a 0..100 scale. A scale value v stands for the price
 * radix + v * coefficient (setPriceCoefficient); prices of 100000 and more read "10W" (no upper
 * limit). Moving a thumb reports the range through OnRangeChangedListener.
 */
public class RangeSeekBar extends View {

    private static final int MAX = 100;
    private static final long TOP_PRICE = 100000;

    private int leftValue = 0;
    private int rightValue = MAX;
    private int radix = 0;
    private int coefficient = 1;
    private OnRangeChangedListener listener;
    /**
     * Which thumb a drag moves: 0 left, 1 right, -1 none.
     */
    private int dragging = -1;
    private final float thumbRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        linePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(thumbRadius / 4, 0, 0, Color.GRAY);
        // Software rendering is used so that the thumbs' shadow layer is drawn. Hardware
        // acceleration ignores shadow layers on shapes on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setValue(int left, int right) {
        leftValue = Math.max(0, Math.min(MAX, left));
        // The right value is clamped to at least the left one, so setValue(80, 20) gives 80 and
        // 80. The listener is not called here.
        rightValue = Math.max(leftValue, Math.min(MAX, right));
        invalidate();
    }

    public void setPriceCoefficient(int radix, int coefficient) {
        this.radix = radix;
        this.coefficient = coefficient;
        invalidate();
    }

    /**
     * The price a scale value (0..100) stands for, as text.
     */
    public String getPrice(int value) {
        // The multiplication is done in long so a large coefficient cannot overflow int. With
        // radix 0 and coefficient 1000, a value of 50 gives "50000" and 100 gives "10W".
        long price = radix + (long) value * coefficient;
        return price >= TOP_PRICE ? "10W" : String.valueOf(price);
    }

    public int[] getCurrentRange() {
        return new int[]{leftValue, rightValue};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for a thumb (two radii) plus half a radius above and below, for example 30
        // dp with the 10 dp radius.
        int h = (int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * The track is inset by one thumb radius at each end so that thumbs at 0 and 100 are drawn
     * fully inside the padding.
     */
    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
    }

    private float xOf(int value) {
        return lineStart() + lineWidth() * value / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(lineStart(), cy, lineStart() + lineWidth(), cy, linePaint);
        linePaint.setColor(Color.parseColor("#FFB400"));
        canvas.drawLine(xOf(leftValue), cy, xOf(rightValue), cy, linePaint);
        canvas.drawCircle(xOf(leftValue), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(rightValue), cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || lineWidth() <= 0) {
            return false;
        }
        // Maps x onto the scale. With lineStart 30 and lineWidth 300, x = 180 gives (150 / 300) ×
        // 100 = 50. Positions beyond the track clamp to 0 or 100.
        int value = Math.round((event.getX() - lineStart()) / lineWidth() * MAX);
        value = Math.max(0, Math.min(MAX, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb is taken, and a tie goes to the left one.
                dragging = Math.abs(event.getX() - xOf(leftValue)) <= Math.abs(event.getX() - xOf(rightValue)) ? 0 : 1;
                if (leftValue == rightValue) {
                    // Overlapping thumbs are equally near, so the side of the touch decides. A
                    // touch left of them drags the left thumb, any other touch drags the right.
                    dragging = value < leftValue ? 0 : 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the thumbs overlap, moving the finger to one side switches to that side's
                // thumb so they can separate either way.
                if (leftValue == rightValue && value != leftValue) {
                    dragging = value < leftValue ? 0 : 1;
                }
                if (dragging == 0) {
                    leftValue = Math.min(value, rightValue);
                } else if (dragging == 1) {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                break;
        }
        return true;
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    }
}
