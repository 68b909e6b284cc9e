/*
 * Stand-in for the AMap map SDK (a renderer): a move of the camera (a new centre, a new zoom, or
 * both).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
