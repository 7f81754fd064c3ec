/*
 * Draws items as text rows a fifth of the content height apart, with the selected index centered
 * between two divider lines and shifted by offset, the pixel distance of the current drag. Drags
 * add to offset, and normalize turns each whole row height of offset into a change of selected,
 * reporting selecting. On release, snap animates the leftover offset back to zero and reports
 * endSelect. Together, selected and offset fix what is drawn, so code that moves one must keep the
 * other consistent.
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
import java.util.HashMap;

/**
 * Wheel picker over a list of items (maps whose "name" is shown). The chosen item sits in the
 * middle row; dragging moves the wheel, and when the finger lifts it snaps to the nearest item and
 * reports it through OnSelectListener.endSelect (selecting while it moves). setDefault only moves
 * the wheel; select() reports the current item.
 */
public class TalkartScrollerNumberPicker extends View {

    private static final int SHOW_COUNT = 5;

    private final ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    private OnSelectListener onSelectListener;
    private int selected;
    private float offset;
    private float lastY;
    private ValueAnimator animator;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public TalkartScrollerNumberPicker(Context context) {
        super(context);
        init();
    }

    public TalkartScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TalkartScrollerNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Pixels per sp, so text sizes follow the user's font scale.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        normalPaint.setTextSize(14 * sp);
        normalPaint.setColor(Color.parseColor("#999999"));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setTextSize(16 * sp);
        selectPaint.setColor(Color.parseColor("#333333"));
        selectPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The divider stays at least 1 px thick on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, sp));
    }

    public void setData(ArrayList<HashMap<String, String>> list) {
        // Copies the entries into the view's own list and restarts at the first item without
        // calling the listener.
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // Out-of-range indexes, including any index on an empty list, are ignored, and no callback
        // is made.
        if (index >= 0 && index < itemList.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Reports the item now in the middle, as a finished choice.
     */
    public void select() {
        // Does nothing when there is no listener or the list is empty.
        if (onSelectListener != null && selected >= 0 && selected < itemList.size()) {
            onSelectListener.endSelect(selected, itemList.get(selected));
        }
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height is 0, so a row falls back to 2.5 times the normal text size.
        return h > 0 ? h / (float) SHOW_COUNT : normalPaint.getTextSize() * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of 2.5 × 14 sp each, 175 sp plus padding.
        int h = (int) (normalPaint.getTextSize() * 2.5f * SHOW_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, linePaint);
        canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, linePaint);
        for (int i = 0; i < itemList.size(); i++) {
            // Row i sits (i - selected) rows from the middle, moved by the drag. Example: with
            // selected 3, a row height of 100 and offset -30, row 4 is drawn 70 px below the
            // middle.
            float y = centerY + (i - selected) * ih + offset;
            // Rows more than one row height outside the view are skipped.
            if (y < -ih || y > getHeight() + ih) {
                continue;
            }
            String name = itemList.get(i).get("name");
            // Whichever row lies within half a row of the middle gets the larger, darker paint, so
            // the highlight follows the finger even before selected changes.
            Paint p = Math.abs(y - centerY) < ih / 2 ? selectPaint : normalPaint;
            Paint.FontMetrics fm = p.getFontMetrics();
            // Subtracting half of ascent plus descent puts the vertical middle of the text on y.
            canvas.drawText(name == null ? "" : name, cx, y - (fm.ascent + fm.descent) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemList.isEmpty()) {
            // With nothing to pick, events are still consumed so the parent does not act on them.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a snap stops it, leaving offset where the animation had it.
                if (animator != null) {
                    animator.cancel();
                }
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                normalize(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                break;
        }
        return true;
    }

    /**
     * Moves whole item steps from the offset into the selected index, within the list's bounds.
     */
    private boolean normalize(boolean quiet) {
        float ih = itemHeight();
        int old = selected;
        // Each pass moves one item and shifts offset back by a row. Example: with a row height of
        // 100 and offset -130 after a drag up, one step gives selected + 1 and offset -30. At the
        // first or last item the loops stop, so offset can grow past half a row there.
        while (offset > ih / 2 && selected > 0) {
            offset -= ih;
            selected--;
        }
        while (offset < -ih / 2 && selected < itemList.size() - 1) {
            offset += ih;
            selected++;
        }
        boolean changed = old != selected;
        // quiet suppresses the selecting callback, which fires once per call however many items
        // were passed.
        if (changed && !quiet && onSelectListener != null) {
            onSelectListener.selecting(selected, itemList.get(selected));
        }
        return changed;
    }

    private void snap() {
        normalize(false);
        // Animates the remaining offset to zero over 150 ms; after normalize this is at most half
        // a row, except at the ends of the list.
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
        // endSelect is reported at once, not when the animation finishes.
        select();
    }

    public interface OnSelectListener {
        void endSelect(int id, HashMap<String, String> text);

        void selecting(int id, HashMap<String, String> text);
    }
}
