/*
 * Builds a driving-route URI for one of three map apps and opens it with an intent restricted to
 * that app's package. The install checks use the same package names, and a caller should pass one
 * before calling the matching open method. Otherwise startActivity throws
 * ActivityNotFoundException when no activity in that package handles the URI. Coordinates are
 * written as plain doubles, and names are percent-encoded.
 */
package com.garnoza.worker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garnoza.worker.base.BaseApplication;

/**
 * 地图应用导航
 */
public class MapUtil {

    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that is turned into
     * false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 高德地图驾车路线；起点为 null 时从当前位置出发 */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // A destination at 30.5, 120.1 named A B gives dlat=30.5&dlon=120.1&dname=A%20B&dev=0&t=0.
        String uri = "amapuri://route/plan/?dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=0&t=0";
        if (sname != null) {
            uri += "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname);
        }
        open(context, uri, PN_GAODE_MAP);
    }

    /** 腾讯地图驾车路线 */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Tencent takes latitude and longitude in a single tocoord value, with the name in to.
        String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon;
        if (sname != null) {
            uri += "&from=" + Uri.encode(sname) + "&fromcoord=" + slat + "," + slon;
        }
        open(context, uri, PN_TENCENT_MAP);
    }

    /** 百度地图驾车路线 */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // The whole latlng:…|name:… value is encoded, so its colons, comma and bar travel as
        // percent escapes.
        String uri = "baidumap://map/direction?mode=driving&destination=" + Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + dname);
        if (sname != null) {
            uri += "&origin=" + Uri.encode("latlng:" + slat + "," + slon + "|name:" + sname);
        }
        open(context, uri, PN_BAIDU_MAP);
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
