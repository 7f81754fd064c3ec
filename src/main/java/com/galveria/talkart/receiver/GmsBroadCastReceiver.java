/*
 * Registers itself in its constructor for two string actions and forwards each matching Intent to
 * one callback.
 */
package com.galveria.talkart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * 接收GMS消息的一条广播
 */
public class GmsBroadCastReceiver extends BroadcastReceiver {

    /**
     * 解析广播信息回调
     */
    private GmsBroadCastReceiver.OnIntentReceiver mIntentReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback, received broadcasts are ignored.
        if (mIntentReceiver == null) {
            return;
        }
        mIntentReceiver.onReceive(intent);
    }

    /**
     * 构造方法，注册广播
     */
    public GmsBroadCastReceiver(Context context, GmsBroadCastReceiver.OnIntentReceiver intentReceiver) {
        mIntentReceiver = intentReceiver;
        IntentFilter filter = new IntentFilter();
        // Priority only affects the delivery order of ordered broadcasts.
        filter.setPriority(500);
        filter.addAction("is_forbidden");
        filter.addAction("is_logout");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; registration is tied
        // to the given context, which is where it must be unregistered.
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * class:解析出来的数据
     */
    public interface OnIntentReceiver {
        public void onReceive(Intent intent);
    }
}
