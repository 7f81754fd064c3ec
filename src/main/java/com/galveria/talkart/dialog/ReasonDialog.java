/*
 * Builds the panel in code: a title, a multi-line input and two equal-width buttons. Only cancel
 * dismisses. OK hands the trimmed text to the listener and leaves the dialog open, so the listener
 * must close it. The typed text stays in the field between shows of the same dialog.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks an editor for the (optional) reason of deleting a work. "确定" reports the typed text,
 * possibly empty, to the ReasonListener; "取消" closes the dialog.
 */
public class ReasonDialog extends Dialog {

    private final EditText reasonInput;
    /**
     * May be null, in which case OK does nothing.
     */
    private ReasonListener reasonListener;

    public ReasonDialog(Context context) {
        super(context);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setPadding(dp(16), dp(16), dp(16), dp(8));

        TextView title = new TextView(context);
        title.setText("删除原因");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        reasonInput = new EditText(context);
        reasonInput.setHint("请输入删除原因（选填）");
        reasonInput.setMinLines(3);
        // With at least three lines of height, top-start gravity keeps the typed text at the upper
        // left instead of the vertical middle.
        reasonInput.setGravity(Gravity.TOP | Gravity.START);
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLp.topMargin = dp(12);
        root.addView(reasonInput, inputLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = newButton(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView ok = newButton(context, "确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonListener != null) {
                    // trim() turns whitespace-only input into "", so an empty reason is a valid
                    // result.
                    reasonListener.onReason(reasonInput.getText().toString().trim());
                }
            }
        });
        // Width 0 with weight 1 on each button splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // Four fifths of the screen width in integer pixels; 1080 px gives 864 px.
        setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background lets the rounded white panel show without the
            // default frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Both buttons share this style; only their text and click handling differ.
     */
    private TextView newButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#1E88E5"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(12), 0, dp(12));
        return tv;
    }

    /**
     * Dip to pixels, truncated; at density 2, dp(16) is 32.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    public void setReasonListener(ReasonListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public interface ReasonListener {
        void onReason(String reasonResult);
    }
}
