/*
 * Stand-in for Amap's AMapLocation (see AMapLocationClient): a device fix. Amap finds an address by asking its
 * own servers, which can't be reached here, so there is none (as Amap gives for a plain GPS fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
