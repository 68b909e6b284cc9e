/*
 * Holds one callback in a static slot shared by all instances. Each set replaces the previous
 * callback, and BaseApplication skips forwarding while the slot is null.
 */
package com.garnoza.worker.bean;

import com.garnoza.worker.utils.LocationCallBackUtil;

/**
 * 定位结果的接收方：BaseApplication 把每次定位交给这里登记的回调
 */
public class LocationModel {

    private static LocationCallBackUtil locationCallBackUtil;

    public void setLocationCallBackUtil(LocationCallBackUtil callBack) {
        locationCallBackUtil = callBack;
    }

    public static LocationCallBackUtil getLocationCallBackUtil() {
        return locationCallBackUtil;
    }
}
