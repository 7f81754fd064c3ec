/*
 * Stand-in for the Huawei push SDK, com.huawei.hms (not served). There is no push service here:
 * nothing registers and nothing arrives.
 */
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static HmsMessaging instance;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
    }
}
