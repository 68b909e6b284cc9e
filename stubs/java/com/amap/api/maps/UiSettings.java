/*
 * Stand-in for the AMap map SDK (a renderer): which controls the map shows.
 */
package com.amap.api.maps;

public class UiSettings {
    boolean myLocationButtonEnabled;
    boolean scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
