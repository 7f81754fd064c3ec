/*
 * setCircleCount decides how many dots there are, onMeasure sizes the row from that count and the
 * 3 dp radius, and onPageSelected moves the highlight; onDraw then paints the dots left to right,
 * centred vertically. Scroll offsets and scroll state are ignored, so the highlight jumps from dot
 * to dot instead of sliding.
 */
package com.com.youth.banner.indicator.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.com.youth.banner.indicator.abs.IPagerNavigator;

/**
 * Row of dots under a banner, one per page: the current page's dot is drawn in the circle colour,
 * the others in the normal colour.
 */
public class CircleNavigator2 extends View implements IPagerNavigator {

    /**
     * Number of dots; with zero nothing is drawn and onPageSelected does nothing.
     */
    protected int mCircleCount;
    protected int mCircleColor = Color.WHITE;
    protected int mNormalColor = Color.parseColor("#88FFFFFF");
    /**
     * Index of the highlighted dot, kept below mCircleCount by setCircleCount and onPageSelected.
     */
    protected int mCurrentIndex;
    protected final float mRadius;
    /**
     * Gap between the edges of neighbouring dots, three radii wide.
     */
    protected final float mSpacing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator2(Context context) {
        super(context);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        mSpacing = mRadius * 3;
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        // Resets the highlight when it would point past the new last dot.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is dots plus gaps plus padding: with a 3 px radius and 5 dots, 5 × 6 + 4 × 9 = 66
        // px. Height is two diameters, leaving one radius of space above and below the row.
        int width = (int) (mCircleCount * mRadius * 2 + Math.max(0, mCircleCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2 + mRadius * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is smaller or exact.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x = getPaddingLeft() + mRadius;
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? mCircleColor : mNormalColor);
            canvas.drawCircle(x, cy, mRadius, mPaint);
            x += mRadius * 2 + mSpacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mCircleCount > 0) {
            // The modulo keeps any position inside the dot range: with 5 dots, position 7 lights
            // dot 2.
            mCurrentIndex = position % mCircleCount;
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
