/*
 * Fills a caller-supplied Dialog with the sign-in reward layout. The constructor binds the layout,
 * the bottom animation and four text views. setData later writes the reward title and a status
 * line whose level, points-to-next-level and streak values are recoloured, then wires the two
 * buttons. Nothing here calls show(), so the caller shows the Dialog after setData. Both buttons
 * dismiss it, and one opens a web page through TalkartWebActivity first.
 */
package com.galveria.talkart.jpush.jpushDialog;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.DensityUtils;

public class SignDialog {

    private Dialog alertDialog;
    /**
     * Window of the wrapped dialog; its context is reused for fonts, colours and starting the web
     * page.
     */
    private Window contentView;
    private TextView tv_sign_dialog_level_title;
    private TextView tv_sign_dialog_level_count;
    private TextView tv_sign_dialog_help;
    private TextView tv_sign_dialog_receive;

    /**
     * Format templates for setData: with in_value "10" the title becomes ^_^ 恭喜阁下 +10积分, and
     * content takes level, distance and day in that order.
     */
    String title = "^_^ 恭喜阁下 +%s积分";
    String content = "当前等级%s，距离升级还差%s积分，您已连续签到%s天";

    public SignDialog(Dialog alertDialog) {
        this.alertDialog = alertDialog;
        // The views looked up below exist only once this layout is set, so this call must come
        // before the findViewById lookups.
        alertDialog.setContentView(R.layout.item_sign_dialog);
        contentView = alertDialog.getWindow();
        contentView.setWindowAnimations(R.style.AnimBottom2);
        tv_sign_dialog_level_title = contentView.findViewById(R.id.tv_sign_dialog_level_title);
        tv_sign_dialog_level_count = contentView.findViewById(R.id.tv_sign_dialog_level_count);
        tv_sign_dialog_help = contentView.findViewById(R.id.tv_sign_dialog_help);
        tv_sign_dialog_receive = contentView.findViewById(R.id.tv_sign_dialog_receive);
        DensityUtils.applyFont(contentView.getContext(), tv_sign_dialog_level_title);
        DensityUtils.applyFont(contentView.getContext(), tv_sign_dialog_level_count);
        DensityUtils.applyFont(contentView.getContext(), tv_sign_dialog_help);
        DensityUtils.applyFont(contentView.getContext(), tv_sign_dialog_receive);
    }

    /**
     * @param in_value 积分
     * @param level    当前等级
     * @param distance 距离升级距离
     * @param day      连续签到时间
     */
    public void setData(String in_value, final String level, String distance, final String day) {

        tv_sign_dialog_level_title.setText(String.format(title, in_value));
        // With level "5", distance "120" and day "3" the line reads 当前等级5，距离升级还差120积分，您已连续签到3天,
        // and the four-character prefix puts the level span at indices 4 to 5.
        String contents = String.format(content, level, distance, day);
        SpannableString spannableString = new SpannableString(contents);
        // Each span's onClick is empty; the ClickableSpan serves only through updateDrawState,
        // which draws its range in pai_color with MyApplication.face and no underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(contentView.getContext().getResources().getColor(R.color.pai_color));
                ds.setUnderlineText(false);
            }
        }, contents.indexOf(level), contents.indexOf(level) + level.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(contentView.getContext().getResources().getColor(R.color.pai_color));
                ds.setUnderlineText(false);
            }
        }, contents.indexOf(distance), contents.indexOf(distance) + distance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(contentView.getContext().getResources().getColor(R.color.pai_color));
                ds.setUnderlineText(false);
            }
        }, contents.lastIndexOf(day), contents.lastIndexOf(day) + day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_sign_dialog_level_count.setText(spannableString);


        // The listeners are set again on every setData call, and each setOnClickListener replaces
        // the earlier listener rather than adding another.
        tv_sign_dialog_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartWebActivity.start(contentView.getContext(), "https://www.sample.example/?r=default/news/score");
                alertDialog.dismiss();
            }
        });
        tv_sign_dialog_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
