/*
 * Builds its whole view tree in code. A white rounded panel holds a title and a message, each
 * hidden until given non-empty text, above a column of choice rows that setItems rebuilds on each
 * call. The panel is four fifths of the screen wide.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.bean.DialogItem;

/**
 * Message dialog with a column of choices (DialogItem); a tap on a choice reports its index to the
 * ActionListener. The caller dismisses the dialog.
 */
public class ActionDialog extends Dialog {

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout itemLayout;
    /**
     * May stay null, in which case taps on rows are ignored.
     */
    private ActionListener actionListener;

    public ActionDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android requires window features to be set
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        titleView = newText(context, 17, Color.parseColor("#333333"));
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = newText(context, 15, Color.parseColor("#666666"));
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout);
        // Integer width, multiplied before dividing: a screen 1080 px wide gives 864 px.
        setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the panel's rounded corners show instead of the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Converts dip to pixels and truncates; at density 3, dp(8) is 24.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    private TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(14), dp(16), dp(14));
        return tv;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the choices; index i of the array is reported for the i-th row.
     */
    public void setItems(DialogItem... items) {
        // Clearing first makes each call replace the rows instead of adding to them.
        itemLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            DialogItem item = items[i];
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // Every row gets a 1 px divider above it, including the first, which separates the
            // choices from the message.
            itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView tv = newText(getContext(), 16, Color.parseColor("#1E88E5"));
            tv.setText(item.getText());
            // A non-zero text color is read as a color resource id; 0 keeps the default blue.
            if (item.getTextColor() != 0) {
                tv.setTextColor(getContext().getResources().getColor(item.getTextColor()));
            }
            // A final copy of i lets each listener report its own row.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemClick(index);
                    }
                }
            });
            itemLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Reports the tapped choice. Callers implement either method; onItemClick hands on to onAction.
     */
    public interface ActionListener {
        /**
         * Because both methods have defaults, the interface has no abstract method and cannot be
         * written as a lambda, and an implementation that overrides neither does nothing on tap.
         */
        default void onItemClick(int index) {
            onAction(index);
        }

        default void onAction(int index) {
        }
    }
}
