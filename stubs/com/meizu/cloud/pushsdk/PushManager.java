/*
 * Stand-in for the Meizu (Flyme) push SDK, com.meizu.cloud.pushsdk (not served). There is no push
 * service here: nothing registers and nothing arrives.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String getPushId(Context context) {
        return "";
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean switcher) {
    }
}
