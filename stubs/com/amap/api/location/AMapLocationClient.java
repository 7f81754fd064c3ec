/*
 * Stand-in for the Amap location client, com.amap.api.location (served in com.amap.api:navi-3dmap, left out of
 * the class path by pom.xml: the served client won't start before updatePrivacyShow/updatePrivacyAgree, which
 * the app never calls). The fixes are the device's own, from its LocationManager (the providers of the chosen
 * mode): the last known one first, then each new one, on the main thread as Amap answers.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = location -> {
        if (listener != null) listener.onLocationChanged(new AMapLocation(location));
    };

    public AMapLocationClient(Context context) throws Exception {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        for (String provider : option.mode.providers) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) main.post(() -> updates.onLocationChanged(last));
            manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
