/*
 * Shows a one-button alert that announces a level-up. The constructor builds the dialog from
 * layout_dialog_alert and swaps the layout's button row for a single dismiss label. setMessage
 * then fills in the level text and displays the dialog in one call.
 */
package com.galveria.talkart.jpush.jpushDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class LevelDialog extends Dialog {


    public LevelDialog(final Context context) {
        super(context, R.style.dialog_style2);
        setContentView(R.layout.layout_dialog_alert);
        getWindow().setWindowAnimations(R.style.AnimBottom2);
        LinearLayout click_linear_parent = (LinearLayout) getWindow().findViewById(R.id.ll_dialog_alert_cilck);
        // Clears whatever the layout placed in the button row, so the label added below is the
        // only tappable child.
        click_linear_parent.removeAllViews();

        TextView textView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setText("知道了");
        textView.setBackgroundResource(R.color.trans);
        textView.setTextColor(getContext().getResources().getColor(R.color.title_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DensityUtils.applyFont(getContext(), textView);
        click_linear_parent.addView(textView);
    }


    public void setMessage(String message) {
        TextView tv_dialog_alert_text = (TextView) getWindow().findViewById(R.id.tv_dialog_alert_text);
        // For setMessage("7") the text reads 恭喜，你的等级提升了 and then, on a second line, （当前等级7级）, so
        // callers pass only the level number. The dialog is shown right here, so callers need no
        // separate show call.
        tv_dialog_alert_text.setText("恭喜，你的等级提升了\n（当前等级" + message + "级）");
        show();
    }
}
