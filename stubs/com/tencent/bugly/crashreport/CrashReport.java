/*
 * Stand-in for Tencent Bugly's CrashReport (crash reporting cloud; the app only starts it).
 * Nothing is reported anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
