/*
 * Adapts the Meizu push SDK receiver to JPush's Meizu plugin: every overridden callback passes its
 * arguments unchanged to one PluginMeizuPlatformsReceiver and adds no logic of its own.
 * Registration, messages, notification arrival and clicks, status results and notification builder
 * updates all go through that single delegate.
 */
package com.galveria.talkart.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PluginMeizuPlatformsReceiver;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * MEIZU 魅族推送自启动插件 广播接收方
 */

public class MEIZUPushReceiver extends MzPushMessageReceiver {

    /**
     * Created along with this receiver and shared by every callback, so all forwarded calls reach
     * the same delegate instance.
     */
    final PluginMeizuPlatformsReceiver receiver=new PluginMeizuPlatformsReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive is not called, so the raw intent is handled by the delegate's onReceive
        // and not by MzPushMessageReceiver's own dispatch.
        receiver.onReceive(context,intent);
    }

    @Override
    public void onRegister(Context context, String s) {
        // The registration id only goes to the delegate; nothing in this class posts it to the
        // server.
        receiver.onRegister(context,s);
    }

    @Override
    public void onMessage(Context context, String s) {
        receiver.onMessage(context,s);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        receiver.onNotificationArrived(context,mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        receiver.onNotificationClicked(context,mzPushMessage);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        receiver.onUnRegister(context,b);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        receiver.onPushStatus(context,pushSwitchStatus);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        receiver.onRegisterStatus(context,registerStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        receiver.onUnRegisterStatus(context,unRegisterStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        receiver.onSubTagsStatus(context,subTagsStatus);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        receiver.onSubAliasStatus(context,subAliasStatus);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Unlike the other callbacks this one has no Context, so only the builder is forwarded.
        receiver.onUpdateNotificationBuilder(pushNotificationBuilder);
    }
}
