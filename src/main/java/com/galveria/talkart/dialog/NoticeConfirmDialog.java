/*
 * Shows a confirm dialog whose body text turns the terms-of-use and privacy-notice titles into
 * tappable coloured links that open those pages. setData fills in the title and button labels,
 * strips anchor markup from the text, adds the two link spans, and wires the buttons. Confirm runs
 * the caller's listener; cancel finishes the host activity and dismisses.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.TalkartStartUtil;

public class NoticeConfirmDialog extends TalkArtDialog {
    /**
     * The host activity, used for colours, for opening the linked pages and for finishing on
     * cancel.
     */
    private Activity ac;
    public NoticeConfirmDialog(Activity ac) {
        super(ac, R.layout.item_notice_comfirm);
        this.ac=ac;
    }

    /**
     * text must not be null, since replace is called on it; each markup snippet is removed only
     * when it matches exactly, otherwise its tags stay in the shown text.
     */
    public void setData(String title, String text, String cancel, String confim, View.OnClickListener onClickListener){
        TextView tv_notice_confirm_title=(TextView) findChildById(R.id.tv_notice_confirm_title);
        Button tv_notice_confirm_cancel=(Button) findChildById(R.id.tv_notice_confirm_cancel);
        Button tv_notice_confirm_ok=(Button) findChildById(R.id.tv_notice_confirm_ok);
        TextView tv_notice_confirm_content=(TextView) findChildById(R.id.tv_notice_confirm_content);
        tv_notice_confirm_title.setText(title);
        tv_notice_confirm_cancel.setText(cancel);
        tv_notice_confirm_ok.setText(confim);
        text=text.replace("<a href=\"https://www.app-site.example/terms-of-use.html\" target=\"_blank\">《服务协议》</a>","《服务协议》");
        text=text.replace("<a href=\"https://www.app-site.example/privacy-notice.html\" target=\"_blank\">《隐私政策》</a>","《隐私政策》");
        SpannableString spannableString=new SpannableString(text);
        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling; the colour set after it replaces only
                // the colour.
                super.updateDrawState(ds);
                //设置链接文字颜色
                ds.setColor(ac.getResources().getColor(R.color.talkart_level_yellow));
            }

            @Override
            public void onClick(View widget) {
                TalkartStartUtil.startActivity(ac,12,"https://www.app-site.example/terms-of-use.html");
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either end is not pulled into the span.
        spannableString.setSpan(clickableSpan,text.indexOf("《服务协议》")+21,text.indexOf("《服务协议》")+27,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2=new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置链接文字颜色
                ds.setColor(ac.getResources().getColor(R.color.talkart_level_yellow));
            }

            @Override
            public void onClick(View widget) {
                TalkartStartUtil.startActivity(ac,12,"https://www.app-site.example/privacy-notice.html");
            }
        };
        // Covers the six characters that start 21 after the first occurrence of the privacy title;
        // setSpan throws if that range runs past the end of the text.
        spannableString.setSpan(clickableSpan2,text.indexOf("《隐私政策》")+21,text.indexOf("《隐私政策》")+27,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        tv_notice_confirm_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_notice_confirm_content.setText(spannableString);
        tv_notice_confirm_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_notice_confirm_ok.setOnClickListener(onClickListener);
        // Replaces the listener set just above, so cancel finishes the host activity and then
        // dismisses.
        tv_notice_confirm_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ac.finish();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
