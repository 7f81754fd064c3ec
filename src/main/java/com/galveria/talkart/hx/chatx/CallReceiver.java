/*
 * Handles an incoming-call broadcast by opening the video or voice call screen for the caller.
 * Nothing happens if the SDK helper's flags say a voice or video call is already in progress.
 */
package com.galveria.talkart.hx.chatx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galveria.talkart.dao.MyApplication;

/**
 * 环信来电广播：extras "from" 来电者，"type" 为 "video" 时是视频通话，否则语音通话。
 * 正在通话时不再打开通话页面。
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.getInstance().getHXSDKHelper().isVoiceCalling
                || MyApplication.getInstance().getHXSDKHelper().isVideoCalling) {
            return;
        }
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        // Any type other than exactly "video", including a missing extra, opens the voice screen.
        Class<?> callActivity = "video".equals(type) ? VideoCallActivity.class : VoiceCallActivity.class;
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an Activity.
        context.startActivity(new Intent(context, callActivity)
                .putExtra("username", from)
                .putExtra("isComingCall", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
