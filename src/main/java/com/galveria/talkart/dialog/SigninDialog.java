/*
 * Sign-in reward dialog that fills the item_sign_dialog layout with the points earned and a level
 * line whose three numbers are recoloured. setData must be called after construction: it looks up
 * the views, formats both strings, applies the spans and wires the help and close buttons.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.dao.MyApplication;

/**
 * 签到奖励
 */

public class SigninDialog extends TalkArtDialog {
    public SigninDialog(Activity activity) {
        super(activity, R.layout.item_sign_dialog);
    }

    /**
     * In the title, %s takes the points; in the content, the three %s take the level, the
     * remaining points and the streak days, in that order.
     */
    String title = "^_^ 恭喜阁下 +%s积分";
    String content = "当前等级%s，距离升级还差%s积分，您已连续签到%s天";

    public void setData(String points, String levels, String dpoints, String seriesNumber) {
        TextView tv_sign_dialog_level_title = (TextView) findChildById(R.id.tv_sign_dialog_level_title);
        TextView tv_sign_dialog_level_count = (TextView) findChildById(R.id.tv_sign_dialog_level_count);
        TextView tv_sign_dialog_help = (TextView) findChildById(R.id.tv_sign_dialog_help);
        TextView tv_sign_dialog_receive = (TextView) findChildById(R.id.tv_sign_dialog_receive);
        tv_sign_dialog_level_title.setText(String.format(title, points));
        String first = String.format(content, levels, dpoints, seriesNumber);
        SpannableString stringSpan = new SpannableString(first);
        // The three spans only restyle their text with the app typeface and pai_color, without an
        // underline; their clicks do nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(getContext().getResources().getColor(R.color.pai_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        ClickableSpan gradespan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(getContext().getResources().getColor(R.color.pai_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }

        };
        ClickableSpan seriesspan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(getContext().getResources().getColor(R.color.pai_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // Spans are placed by searching the formatted text. The streak uses lastIndexOf because it
        // comes last: with level 3 and 3 days, indexOf would land on the level's 3, while
        // lastIndexOf finds the 3 just before the final character.
        stringSpan.setSpan(clickableSpan, first.indexOf(levels), first.indexOf(levels) + levels.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(gradespan, first.indexOf(dpoints), first.indexOf(dpoints) + dpoints.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(seriesspan, first.lastIndexOf(seriesNumber), first.lastIndexOf(seriesNumber) + seriesNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_sign_dialog_level_count.setText(stringSpan);
        setParameter(80, 0);
        tv_sign_dialog_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help opens the score page in the in-app web activity.
                TalkartWebActivity.start(getContext(), "https://www.signin-help.example/?r=default/news/score");
            }
        });
        tv_sign_dialog_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receive only closes the dialog and sends nothing.
                dismiss();
            }
        });
    }
}
