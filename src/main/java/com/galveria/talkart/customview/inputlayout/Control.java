package com.galveria.talkart.customview.inputlayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.galveria.talkart.R;

/**
 * Switches an RSoftInputLayout between the soft keyboard and its emoji panel (the child with id
 * panel_root): the panel takes the keyboard's height, so the input row does not jump.
 */
public class Control {

    private final RSoftInputLayout layout;
    private final Context context;
    private View emojiLayout;

    public Control(RSoftInputLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    /**
     * Finds the emoji panel and hides it until it is asked for.
     */
    public void initContentLayout() {
        emojiLayout = layout.findViewById(R.id.panel_root);
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With the keyboard up: hides it and shows the emoji panel in its place. With the panel up:
     * hides the panel.
     */
    public void onShowClick() {
        if (emojiLayout == null) {
            return;
        }
        if (layout.isSoftKeyboardShow() || emojiLayout.getVisibility() != View.VISIBLE) {
            int height = layout.getKeyboardHeight();
            if (height <= 0) {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                        context.getResources().getDisplayMetrics());
            }
            ViewGroup.LayoutParams lp = emojiLayout.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                emojiLayout.setLayoutParams(lp);
            }
            emojiLayout.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(layout.findFocusedInput().getWindowToken(), 0);
            }
        } else {
            emojiLayout.setVisibility(View.GONE);
        }
    }
}
