/*
 * Stand-in for Umeng's MobclickAgent (analytics cloud; the app reports page resume/pause).
 * Nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
