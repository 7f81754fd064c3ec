/*
 * Builds and shows three bottom-anchored prompts from fixed layouts, and returns each one already
 * showing so the caller can dismiss it later. Each factory creates the dialog, positions it with
 * setParameter, fills its views by id, and attaches the caller's listener to the main button only
 * when one is given; with null, that button gets no listener here.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.MyApplication;

public class GalleryInfoDialogUtil extends TalkArtDialog {

    /**
     * Format template with a single %s for the name; galleryClaim locates the name inside the
     * formatted result.
     */
    static String isOwnerText = "您的%s已成功入驻说画立刻免费认领！";

    public GalleryInfoDialogUtil(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    /**
     * Shows the claim prompt with the given name highlighted.
     */
    public static GalleryInfoDialogUtil galleryClaim(final Activity activity, String username, View.OnClickListener bk) {
        final GalleryInfoDialogUtil dialogUtil = new GalleryInfoDialogUtil(activity,
                R.layout.dialog_isowner);
        dialogUtil.setParameter(Gravity.BOTTOM, 35);
        TextView ownerNameTv = (TextView) dialogUtil.findChildById(R.id.owner_name_tv);
        // The name is inserted into the template, and the span below then covers the name's first
        // occurrence in the result.
        String string = String.format(isOwnerText, username);

        SpannableString ss = new SpannableString(string);
        // Clickable span used only for styling, since its onClick is empty; for a name of length 3
        // found at index k, it covers k to k+3.
        ss.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // Applies the app typeface and pai_color and removes the default link underline.
                super.updateDrawState(ds);
                ds.setTypeface(MyApplication.face);
                ds.setColor(activity.getResources().getColor(
                        R.color.pai_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, string.indexOf(username), string.indexOf(username)
                + username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ownerNameTv.setText(ss);

        ((Button) dialogUtil.findChildById(R.id.later_bt)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogUtil.dismiss();
                    }
                });
        Button renlingButton = (Button) dialogUtil
                .findChildById(R.id.claim_bt);
        if (bk != null) {
            renlingButton.setOnClickListener(bk);
        }
        dialogUtil.show();
        return dialogUtil;
    }

    /**
     * Variant that shows the name as plain text and wires only the claim button.
     */
    public static GalleryInfoDialogUtil galleryClaim2(final Activity activity, String username, View.OnClickListener bk) {
        final GalleryInfoDialogUtil dialogUtil = new GalleryInfoDialogUtil(activity,
                R.layout.dialog_renling);
        dialogUtil.setParameter(Gravity.BOTTOM, 35);
        TextView renlingNameTv = (TextView) dialogUtil
                .findChildById(R.id.renling_name_tv);
        renlingNameTv.setText(username);
        Button renlingButton = (Button) dialogUtil
                .findChildById(R.id.renling_bt);
        if (bk != null) {
            renlingButton.setOnClickListener(bk);
        }
        dialogUtil.show();
        return dialogUtil;
    }

    /**
     * Variant with no name, which wires only its single action button.
     */
    public static GalleryInfoDialogUtil galleryClaimDingwei(final Activity activity, View.OnClickListener bk) {
        final GalleryInfoDialogUtil dialogUtil = new GalleryInfoDialogUtil(activity,
                R.layout.dialog_dingwei);
        dialogUtil.setParameter(Gravity.BOTTOM, 35);
        Button renlingButton = (Button) dialogUtil
                .findChildById(R.id.dingwei_bt);
        if (bk != null) {
            renlingButton.setOnClickListener(bk);
        }
        dialogUtil.show();
        return dialogUtil;
    }

}
