/*
 * Handles the three kinds of OPPO push message, command, app and data, by running the SDK's base
 * handling and then logging the message text.
 */
package com.galveria.talkart.jpush;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.galveria.talkart.utils.LogUtil;

public class OppoPushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        LogUtil.i("jpush---oppo processMessage---" + commandMessage.toString());
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        appMessage.getContent();
        LogUtil.i("jpush---oppo processMessage---" + appMessage.toString());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // Only this overload hands the application context, rather than the service context, to
        // the base method.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        sptDataMessage.getContent();
        LogUtil.i("jpush---oppo processMessage---" + sptDataMessage.toString());
    }
}
