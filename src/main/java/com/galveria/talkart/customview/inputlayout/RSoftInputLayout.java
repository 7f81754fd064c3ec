package com.galveria.talkart.customview.inputlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galveria.talkart.R;

/**
 * Root of an input panel (comment box). It watches the window's visible frame to know whether the
 * soft keyboard is up and how tall it is, so an emoji panel can take the keyboard's place at the
 * same height (see Control).
 */
public class RSoftInputLayout extends LinearLayout {

    private int keyboardHeight;
    private boolean softKeyboardShow;
    private final Rect frame = new Rect();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getWindowVisibleDisplayFrame(frame);
            int screenHeight = getRootView().getHeight();
            int hidden = screenHeight - frame.bottom;
            // Less than a fifth of the screen is the navigation bar, not a keyboard.
            softKeyboardShow = screenHeight > 0 && hidden > screenHeight / 5;
            if (softKeyboardShow) {
                keyboardHeight = hidden;
                // The keyboard came back: the emoji panel gives its place up again.
                View panel = findViewById(R.id.panel_root);
                if (panel != null && panel.getVisibility() == VISIBLE) {
                    panel.setVisibility(GONE);
                }
            }
        }
    };

    public RSoftInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public boolean isSoftKeyboardShow() {
        return softKeyboardShow;
    }

    /**
     * Height of the keyboard when it was last seen, or 0 before it has been shown.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    View findFocusedInput() {
        View focus = findFocus();
        return focus != null ? focus : this;
    }
}
