/*
 * Shows a general alert with a title, an optional icon, a content text and a row of buttons built
 * at runtime. Button clicks report their index to an AlertDialogOnclick callback. The title falls
 * back to a default text when none is given, and the constructor applies it at once. setButtons
 * rebuilds the button row on each call and splits mWidth from the base class evenly between the
 * buttons. With no buttons it adds a single cancel button that only dismisses the dialog.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.utils.DensityUtils;

public class TalkartAlertDialog extends TalkArtDialog {

    AlertDialogOnclick alertDialogOnclick;
    Activity ac;
    /**
     * Used whenever setTitle receives null or an empty string.
     */
    String defaultTitle = "温馨提示";

    public TalkartAlertDialog(Activity context) {
        super(context, R.layout.layout_dialog_alert);
        ac = context;
        setTitle("");
    }

    public void setAlertDialogOnclick(AlertDialogOnclick alertDialogOnclick) {
        this.alertDialogOnclick = alertDialogOnclick;
    }

    public void setTitle(String title) {
        TextView tv_session_title = (TextView) findChildById(R.id.tv_dialog_alert_title);
        if (title == null || TextUtils.isEmpty(title)) {
            tv_session_title.setText(defaultTitle);
        } else {
            tv_session_title.setText(title);
        }
    }

    /**
     * ico is a drawable resource id, resolved through the activity's resources.
     */
    public void setIcon(int ico) {
        ImageView iv_dialog_icon = (ImageView) findChildById(R.id.iv_dialog_icon);
        iv_dialog_icon.setImageDrawable(ac.getResources().getDrawable(ico));
    }


    /**
     * Null is shown as empty text. The TextView is returned so callers can style it further.
     */
    public TextView setContent(CharSequence textContent) {
        if (textContent == null)
            textContent = "";
        TextView tv_text_content = (TextView) findChildById(R.id.tv_dialog_alert_text);
        tv_text_content.setText(textContent);
        return tv_text_content;
    }

    public void setButtons(TalkartAlertButton... buttons) {
        setParameter(Gravity.BOTTOM, 0);
        LinearLayout ll_dialog_alert_cilck = (LinearLayout) findChildById(R.id.ll_dialog_alert_cilck);
        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        ll_dialog_alert_cilck.removeAllViews();
        // The fallback button spans the full width, dismisses the dialog directly and never
        // reaches alertDialogOnclick.
        if (buttons.length == 0) {
            TextView cancle = new TextView(ac);
            cancle.setLayoutParams(new ViewGroup.LayoutParams(mWidth, -1));
            cancle.setText("取消");
            cancle.setTextColor(ac.getResources().getColor(R.color.title_bg));
            cancle.setGravity(Gravity.CENTER);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            DensityUtils.applyFont(ac,cancle);
            ll_dialog_alert_cilck.addView(cancle, 0);
        } else {
            // This is integer division. For example, an mWidth of 900 with 2 buttons gives 450
            // each, and the 3-pixel dividers take space on top of that.
            int width = mWidth / buttons.length;
            for (int i = 0; i < buttons.length; i++) {
                TalkartAlertButton button = buttons[i];
                TextView textView = new TextView(ac);
                textView.setLayoutParams(new ViewGroup.LayoutParams(width, -1));
                textView.setText(button.getText());
                // Zero means keep the default color or size. A non-zero color is treated as a
                // color resource id.
                if (button.getTextColor() != 0) {
                    textView.setTextColor(getContext().getResources().getColor(button.getTextColor()));
                }
                if (button.getTextSize() != 0) {
                    textView.setTextSize(button.getTextSize());
                }
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new myOnclick(i));
                DensityUtils.applyFont(ac,textView);
                // Each view is inserted at index 0, so the order is reversed. Buttons A, B end up
                // as B, divider, A. The callback index is still the array index.
                ll_dialog_alert_cilck.addView(textView, 0);
                if (i < buttons.length - 1) {
                    View view = new View(ac);
                    view.setLayoutParams(new ViewGroup.LayoutParams(3, -2));
                    view.setBackgroundColor(ac.getResources().getColor(R.color.qianhui));
                    ll_dialog_alert_cilck.addView(view, 0);
                }
            }
        }
    }


    public interface AlertDialogOnclick {
        void onAlertDialogClick(int index);
    }

    /**
     * Remembers the button's array index. A click does nothing without a listener and never
     * dismisses the dialog by itself.
     */
    class myOnclick implements View.OnClickListener {

        int index = -1;

        public myOnclick(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (alertDialogOnclick != null) {
                alertDialogOnclick.onAlertDialogClick(index);
            }
        }
    }
}
