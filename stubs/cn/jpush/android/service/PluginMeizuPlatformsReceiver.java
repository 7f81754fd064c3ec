/*
 * Stand-in for the JPush (Jiguang) Android push SDK, cn.jpush.android (not served). There is no
 * push service here: JPushInterface says what arrives and how.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * JPush's handler for the Meizu channel; with no push service it has nothing to pass on.
 */
public class PluginMeizuPlatformsReceiver extends MzPushMessageReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onRegister(Context context, String pushId) {
    }

    @Override
    public void onMessage(Context context, String message) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }
}
