package com.com.youth.banner;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler for the banner's auto-play task: posts, delays and removes Runnables. The
 * banner clears it (removeCallbacksAndMessages(null)) when it is released, so the queue keeps no
 * task of a dropped banner.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
