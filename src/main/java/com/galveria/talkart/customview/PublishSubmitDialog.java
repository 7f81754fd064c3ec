package com.galveria.talkart.customview;

import android.content.Context;

/**
 * Last step of publishing: the label sheet (PublishLabelView) under the publish screen's names.
 * Its two buttons submit the chosen labels, one of them with a red show (withSenseid).
 */
public class PublishSubmitDialog extends PublishLabelView {

    public PublishSubmitDialog(Context context) {
        super(context);
    }

    public void setSubmitListener(final SubmitListener submitListener) {
        setPublishLabelOnClick(submitListener == null ? null : new PublishLabelOnClick() {
            @Override
            public void labelOnClick(String label1, String label2, String label3, boolean isRed) {
                submitListener.onSubmit(label1, label2, label3, isRed);
            }
        });
    }

    /**
     * 0 submits at once with no labels; other types open the sheet with their labels.
     */
    public void showForType(int type) {
        show(type);
    }

    /**
     * A label written in the tag editor.
     */
    public void addTag(String tag) {
        setRedactTag(tag);
    }

    public interface SubmitListener {
        void onSubmit(String dynastyCode, String artTypeCode, String artStyleCode, boolean withSenseid);
    }
}
