/*
 * Scroll wheel of text items that draws the selected entry at the vertical centre and its
 * neighbours above and below. Neighbours shrink and fade with their distance from the centre. The
 * selection is held as currentSelected plus a pixel offset. During a drag, onTouchEvent moves the
 * offset and shifts the index whenever the offset passes half an item, so the two together give
 * each item's position in onDraw. On release, an animator eases the offset back to zero while the
 * listener receives the selected text.
 */
package com.galveria.talkart.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items (days, hours, minutes) with the chosen one in the middle, larger and darker.
 * Dragging turns the wheel; when the finger lifts it snaps to the nearest item and reports its text
 * through onSelectListener. setCanScroll(false) fixes the wheel.
 */
public class DatePickerView extends View {

    private static final int SHOW_COUNT = 5;

    private final List<String> dataList = new ArrayList<>();
    /**
     * Index of the centred item. setData and setSelected keep it inside the list, and it is 0 when
     * the list is empty.
     */
    private int currentSelected;
    /**
     * Pixel shift of all items from their rest positions. Between drag steps it stays within half
     * an item height, except at either end of the list.
     */
    private float offset;
    private float lastY;
    private boolean canScroll = true;
    private onSelectListener selectListener;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        maxTextSize = 18 * sp;
        minTextSize = 13 * sp;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        // Keeps the old selection if it still fits the new list, otherwise moves it to the last
        // item. With an empty list it becomes 0.
        currentSelected = Math.min(currentSelected, Math.max(0, dataList.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < dataList.size()) {
            currentSelected = selected;
            offset = 0;
            invalidate();
        }
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    private float itemHeight() {
        int h = getHeight();
        // The height is divided into five equal rows. Before layout (height 0) a row is assumed to
        // be 2.2 times the largest text size, the same figure onMeasure uses.
        return h > 0 ? h / (float) SHOW_COUNT : maxTextSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is five rows of 2.2 × 18 sp, about 198 sp. resolveSize still lets
        // an exact or smaller parent size win.
        int h = (int) (maxTextSize * 2.2f * SHOW_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < dataList.size(); i++) {
            // Each item sits whole rows away from the centre according to its index distance from
            // the selection, and all items move together by offset.
            float y = centerY + (i - currentSelected) * ih + offset;
            float distance = Math.abs(y - centerY);
            // Items more than one row beyond either edge are not drawn at all.
            if (distance > centerY + ih) {
                continue;
            }
            // f runs from 1 at the centre down to 0 at half a row past the edge. For example, with
            // height 500 the row is 100 and centerY is 250. The item just above the selection is
            // 100 away, so f = 1 - 100/300 ≈ 0.67. That gives about 16.3 sp text and alpha about
            // 203.
            float f = Math.max(0f, 1f - distance / (centerY + ih / 2));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * f);
            paint.setColor(Color.argb((int) (100 + 155 * f), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the glyphs' visual middle on y rather
            // than their baseline.
            canvas.drawText(dataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed when the wheel is fixed or empty, so they do not reach views
        // underneath.
        if (!canScroll || dataList.isEmpty()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float ih = itemHeight();
                // Each time the offset passes half a row, one row is moved into the index. With
                // rows of 100, a 130 px drag down from item 3 gives offset 30 and selection 2. The
                // loops stop at either end of the list, so the offset can keep growing there.
                while (offset > ih / 2 && currentSelected > 0) {
                    offset -= ih;
                    currentSelected--;
                }
                while (offset < -ih / 2 && currentSelected < dataList.size() - 1) {
                    offset += ih;
                    currentSelected++;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Animates whatever offset is left back to 0 over 150 ms. The selection is already
                // final, so the listener is told at once rather than when the animation ends.
                animator = ValueAnimator.ofFloat(offset, 0);
                animator.setDuration(150);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        offset = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
                offset = 0;
                if (selectListener != null) {
                    selectListener.onSelect(dataList.get(currentSelected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
