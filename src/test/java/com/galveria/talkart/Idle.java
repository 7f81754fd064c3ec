package com.galveria.talkart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the app's background work (requests to the stand-in backend, timers) finishes;
 * the looper's clock goes on with real time, so the app's delayed posts come due too.
 */
public final class Idle {
    private Idle() {
    }

    /** Until the condition holds, for 30 s at most; tells whether it held. */
    public static boolean until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Runs the main looper for that many milliseconds, while the app's work goes on. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }
}
