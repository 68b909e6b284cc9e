/*
 * Stand-in for the AMap location SDK (a device service that can't be had here):
 * a location fix, as the device's LocationManager reports it.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
