package com.galveria.talkart.dialog;

import android.app.Activity;

/**
 * Buy button of the artwork detail page: the work's purchase sheet (ObjectPayDialog), opened by
 * open().
 */
public class BuyDialog extends ObjectPayDialog {

    public BuyDialog(Activity context, String objectId) {
        super(context, objectId);
    }

    public void open() {
        showObjectPayDialog();
    }
}
