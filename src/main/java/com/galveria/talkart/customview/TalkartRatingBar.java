/*
 * Draws five filled star shapes sized from 24 dp, the first countSelected in a highlight color and
 * the rest in gray, and turns touch positions into a count. Touch sets the count, redraws and
 * notifies the listener only when the count changes; setCountSelected changes it without
 * notifying.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars for a rating: touching or dragging over the row selects up to the star under
 * the finger (at least one) and reports the count through OnRatingChangeListener.
 */
public class TalkartRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;
    private final float starSize;
    private final float starPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public TalkartRatingBar(Context context) {
        this(context, null);
    }

    public TalkartRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each star is 24 dp square, with a gap of a third of that (8 dp) between stars.
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        starPadding = starSize / 3;
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        // Clamped to 0..5 with no listener call; zero is reachable only here, since touch always
        // selects at least one star.
        this.countSelected = Math.max(0, Math.min(STAR_COUNT, countSelected));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps: 5 × 24 + 4 × 8 = 152 dp wide and 24 dp high, before padding.
        int w = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            buildStar(left + starSize / 2, top + starSize / 2, starSize / 2);
            paint.setColor(i < countSelected ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
        }
    }

    /**
     * Ten vertices alternate between the outer radius and 0.4 of it, 36° apart, starting at -90°
     * so the first point is straight up.
     */
    private void buildStar(float cx, float cy, float r) {
        star.reset();
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each star plus its gap is one slot, and the slot under the finger, counted from 1,
            // is the count. Example at 3 px per dp: the slot is 96 px, x = 250 gives 250 / 96 = 2,
            // so 3 stars.
            int count = (int) ((event.getX() - getPaddingLeft()) / (starSize + starPadding)) + 1;
            // Touches left of the first star or right of the last clamp to 1 and 5.
            count = Math.max(1, Math.min(STAR_COUNT, count));
            if (count != countSelected) {
                countSelected = count;
                invalidate();
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onChange(countSelected);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
