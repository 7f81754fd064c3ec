/*
 * Stand-in for the Xiaomi push SDK, com.xiaomi.mipush.sdk (not served). There is no push service
 * here: nothing registers and the registration id is "".
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return "";
    }
}
