/*
 * Stand-in for Tencent X5 (TBS) QbSdk. The X5 core is a downloaded native engine, so it is never
 * loaded here: initX5Environment reports the core step finished and the X5 view as not loaded,
 * which is X5's own signal that the system WebView is used (see WebView in this package).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean downloadWithoutWifi;

    public static void setDownloadWithoutWifi(boolean enable) {
        downloadWithoutWifi = enable;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
