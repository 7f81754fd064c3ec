/*
 * Receives callbacks from the Huawei HMS push service. A new token is logged and passed with the
 * label "huawei" to PushTokenDao, and an incoming push message clears the JPush notification whose
 * id comes from the message bundle.
 */
package com.galveria.talkart.jpush;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galveria.talkart.dao.PushTokenDao;
import com.galveria.talkart.utils.DebugLog;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {


    @Override
    public void onToken(Context context, String pushToken, Bundle bundle) {
        String belongId = bundle.getString("belongId");
        DebugLog.log("dev----push:" + pushToken);
        PushTokenDao.getInstance().saveToken("huawei", pushToken);

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        int notifyId;
        try {
            String content = new String(msg, "UTF-8");

            // getInt yields 0 when the bundle has no pushNotifyId, the same id the catch branch
            // falls back to.
            notifyId = bundle.getInt("pushNotifyId", 0);

        } catch (Exception e) {
            e.printStackTrace();
            notifyId = 0;
        }
        // Falls back to id 0 when the message could not be read
        JPushInterface.clearNotificationById(context, notifyId);

        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {

    }

    /**
     * Every event is handed to the PushReceiver base implementation unchanged.
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);


    }
}
