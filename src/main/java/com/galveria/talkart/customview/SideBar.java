/*
 * Letter index bar that splits its padded height into equal cells, one for each letter passed to
 * init. The chosen letter is drawn bold and orange. dispatchTouchEvent maps the touch Y to a cell.
 * Each time the finger enters a new cell, it reports the letter to the listener and shows it in
 * the optional TextView. Lifting the finger clears the highlight and hides that TextView.
 * setSelectedLight lets the list set the highlight from its scroll position.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index bar at the side of a list: it shows the list's initial letters; touching or
 * dragging over a letter reports it (OnTouchingLetterChangedListener) and shows it large in the
 * TextView given by setTextView.
 */
public class SideBar extends View {

    private final List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private View listView;
    /**
     * Index of the highlighted letter, or -1 for none. Both setSelectedLight and touches write it.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the given letters for the list, in their order.
     */
    public void init(View listView, List<String> chars) {
        this.listView = listView;
        letters.clear();
        if (chars != null) {
            letters.addAll(chars);
        }
        choose = -1;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the letter of the section the list shows at the top.
     */
    public void setSelectedLight(String letter) {
        // An unknown or null letter gives -1 and clears the highlight. The view redraws only when
        // the index actually changes.
        int index = letter == null ? -1 : letters.indexOf(letter);
        if (index != choose) {
            choose = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = letters.size();
        if (size == 0) {
            return;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        float cell = height / (float) size;
        // Text fills 80% of a cell but never goes above 12 sp, so short letter lists do not get
        // huge letters.
        float textSize = Math.min(cell * 0.8f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < size; i++) {
            paint.setTextSize(textSize);
            paint.setColor(i == choose ? Color.parseColor("#FFB400") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String s = letters.get(i);
            float x = width / 2f - paint.measureText(s) / 2f;
            // The baseline is the cell centre plus a third of the text size, a rough way to centre
            // the glyphs vertically.
            float y = getPaddingTop() + cell * i + cell / 2f + textSize / 3f;
            canvas.drawText(s, x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int size = letters.size();
        if (size == 0) {
            return super.dispatchTouchEvent(event);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The touch offset is scaled to a cell index. With 26 letters and a padded height of 260,
        // y = 55 below the padding gives 5.5, which truncates to cell 5.
        int index = (int) ((event.getY() - getPaddingTop()) / height * size);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the finger always clears the highlight, including one set by
                // setSelectedLight.
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // A letter is reported only when the finger enters a different cell. Moving within
                // one cell sends nothing, and indexes outside the bar are ignored.
                if (index != choose && index >= 0 && index < size) {
                    String letter = letters.get(index);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Every touch is consumed here, so onTouchEvent and the parent never handle it while
        // letters are shown.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
