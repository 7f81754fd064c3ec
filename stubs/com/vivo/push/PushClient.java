/*
 * Stand-in for the vivo push SDK, com.vivo.push (not served). There is no push service here:
 * turning push on reports a failure state and the registration id is "".
 */
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    /**
     * State 0 would mean push is on; without the vivo service it cannot be, so 1 is reported.
     */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(1);
        }
    }

    public String getRegId() {
        return "";
    }
}
