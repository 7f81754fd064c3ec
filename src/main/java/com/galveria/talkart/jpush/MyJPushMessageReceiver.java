/*
 * Receives JPush callbacks, runs the base implementation first and logs each one. Custom messages
 * and opened notifications then go to the app-wide PushManager, reached through
 * MyApplication.instance and its JpushHelper, which creates that manager on first use. Tag, alias
 * and mobile number results are only logged.
 */
package com.galveria.talkart.jpush;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.utils.LogUtil;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        LogUtil.i("jpush---onMessage:" + customMessage.toString());
        // Requires MyApplication.instance to be set; only the message id and the raw extra string
        // are handed on, not the title or body.
        MyApplication.instance.getJpushHelper().getJpushManager().parsMessage(context,customMessage.messageId,customMessage.extra);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtil.i("jpush---onNotifyMessageOpened:" + notificationMessage.toString());
        // Follows the same path as onMessage, but the extras come from the tapped notification and
        // go to openNotification.
        MyApplication.instance.getJpushHelper().getJpushManager().openNotification(context,notificationMessage.msgId,notificationMessage.notificationExtras);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogUtil.i("jpush---onTagOperatorResult:" + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        LogUtil.i("jpush---onCheckTagOperatorResult:" + jPushMessage.toString());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtil.i("jpush---onAliasOperatorResult:" + jPushMessage.toString());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        LogUtil.i("jpush---onMobileNumberOperatorResult:" + jPushMessage.toString());
    }
}
