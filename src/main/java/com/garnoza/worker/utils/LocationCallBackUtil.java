/*
 * Single-method callback through which an AMap location result is handed to its listener.
 */
package com.garnoza.worker.utils;

import com.amap.api.location.AMapLocation;

/**
 * 定位回调
 */
public interface LocationCallBackUtil {
    void onLocationBackData(AMapLocation location);
}
