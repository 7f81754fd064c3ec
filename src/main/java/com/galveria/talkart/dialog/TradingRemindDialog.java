package com.galveria.talkart.dialog;

import android.content.Context;

/**
 * Trading tips shown on the first publish: the publish screen's name for the tips picture dialog
 * (TalkartPublishTradingRemindDialog).
 */
public class TradingRemindDialog extends TalkartPublishTradingRemindDialog {

    public TradingRemindDialog(Context context, String path) {
        super(context, path);
    }
}
