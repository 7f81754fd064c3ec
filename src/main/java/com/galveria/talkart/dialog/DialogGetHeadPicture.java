/*
 * The constructor builds the sheet in code, and subclasses supply only the three actions. Each
 * row's click first dismisses the sheet and then runs its Runnable; the cancel row has none, so it
 * only dismisses. The window is pinned to the bottom of the screen at full width.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet of three choices and a cancel row, used to pick the map app for navigation: a tap
 * closes the sheet and calls gaode(), baidu() or tencent().
 */
public abstract class DialogGetHeadPicture extends Dialog {

    public DialogGetHeadPicture(Activity activity) {
        super(activity);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The order of these calls is the top-to-bottom order of the rows.
        addItem(root, "高德地图", new Runnable() {
            @Override
            public void run() {
                gaode();
            }
        });
        addItem(root, "百度地图", new Runnable() {
            @Override
            public void run() {
                baidu();
            }
        });
        addItem(root, "腾讯地图", new Runnable() {
            @Override
            public void run() {
                tencent();
            }
        });
        // A 6 dp grey band sets the cancel row apart from the three choices.
        View gap = new View(activity);
        gap.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(6)));
        addItem(root, "取消", null);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout root, String text, final Runnable action) {
        // Dividers go only between choice rows: the first row has no child before it, and the
        // cancel row has a null action, so neither gets one.
        if (root.getChildCount() > 0 && action != null) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(14), 0, dp(14));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because dismiss runs before the action, the sheet is already closing when the
                // subclass method opens anything else.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Dip to pixels, truncated; for example, dp(14) is 42 at density 3.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Called on the UI thread from the row's click, after dismiss().
     */
    public abstract void gaode();

    public abstract void baidu();

    public abstract void tencent();
}
