package com.galveria.talkart.camera.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Timers of the shutter button.
 */
public class ShutterTimer {

    /**
     * Progress ring of a long press: while running it sends the button's handler message 6 with the
     * ring's sweep angle (Float, 0..360) every frame; when the whole time has passed it sends
     * message 7 with the final angle (Long 360) and stops. stop() ends it where it is, cancel()
     * also empties the ring.
     */
    public static class ProgressTimer {

        private static final long FRAME = 16;

        private final Handler handler;
        private final long totalMillis;
        private long startTime;
        private boolean running;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                long passed = SystemClock.uptimeMillis() - startTime;
                if (passed >= totalMillis) {
                    running = false;
                    send(7, Long.valueOf(360L));
                } else {
                    send(6, Float.valueOf(360f * passed / totalMillis));
                    handler.postDelayed(this, FRAME);
                }
            }
        };

        public ProgressTimer(Handler handler, long totalMillis) {
            this.handler = handler;
            this.totalMillis = totalMillis;
        }

        public void start() {
            handler.removeCallbacks(tick);
            startTime = SystemClock.uptimeMillis();
            running = true;
            handler.post(tick);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(tick);
        }

        public void cancel() {
            stop();
            send(6, Float.valueOf(0f));
        }

        private void send(int what, Object value) {
            Message msg = Message.obtain(handler, what);
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }
}
