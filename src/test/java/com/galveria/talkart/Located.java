package com.galveria.talkart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

/**
 * Where the device is: fixes of its own location service (Robolectric's LocationManager), as its GPS gives them,
 * one a second while the main looper runs (Amap's client listens for new fixes, not the last one), each with its
 * elapsed-realtime stamp and accuracy as a GPS fix has them (the location service passes a listener only fixes at
 * least its interval apart by that stamp: without it, Amap's client would get the first fix alone).
 */
public final class Located {
    private static Handler main;
    private static Runnable gps;

    private Located() {
    }

    public static void at(double latitude, double longitude) {
        if (main != null) main.removeCallbacks(gps);
        main = new Handler(Looper.getMainLooper());
        gps = new Runnable() {
            @Override
            public void run() {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(latitude);
                fix.setLongitude(longitude);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                fix.setAccuracy(5);
                shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                main.postDelayed(this, 1000);
            }
        };
        gps.run();
    }
}
