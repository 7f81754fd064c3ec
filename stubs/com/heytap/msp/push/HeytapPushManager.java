/*
 * Stand-in for the Heytap (OPPO/OnePlus) push SDK, com.heytap.msp.push (not served). There is no
 * push service here: push is reported as unsupported and nothing registers.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }
}
