/*
 * Builds a driving-route deep link for the AMap, Baidu or Tencent map app and starts that app with
 * it. The install checks query the package manager so callers can offer only the apps present.
 * Coordinates are passed through as given, and the Baidu link declares them as gcj02.
 */
package com.galveria.talkart.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.navi.model.NaviLatLng;
import com.galveria.talkart.dao.MyApplication;

/**
 * 用手机上安装的第三方地图（高德、百度、腾讯）导航到目的地。坐标为高德坐标（gcj02）。
 */
public class MapNaviUtils {

    /**
     * These package names serve both the install checks and the pinning of each intent to its app.
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception becomes false.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图驾车路线规划；起点坐标为 0 时从当前位置出发
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan?sourceApplication=").append(context.getPackageName());
        // Only a start latitude of exactly 0 drops the origin, so the map app plans from the
        // current location; the start longitude is not checked. For example, slat 0 with slon
        // 116.4 sends no origin.
        if (slat != 0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(Uri.encode(sname == null ? "" : sname));
        }
        // Names are percent-encoded with Uri.encode so spaces and Chinese characters survive in
        // the query string.
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(Uri.encode(dname))
                .append("&dev=0&t=0");
        start(context, uri.toString(), PN_GAODE_MAP);
    }

    /**
     * 百度地图驾车路线规划；起点坐标为 0 时从当前位置出发
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (slat != 0) {
            // Baidu takes the name and latlng in one origin value joined by "|", and the trailing
            // "&" joins it to destination. For example, name A at 39.9, 116.4 gives
            // origin=name:A|latlng:39.9,116.4&.
            uri.append("origin=name:").append(Uri.encode(sname == null ? "" : sname)).append("|latlng:").append(slat).append(",").append(slon).append("&");
        }
        uri.append("destination=name:").append(Uri.encode(dname)).append("|latlng:").append(dlat).append(",").append(dlon)
                .append("&coord_type=gcj02&mode=driving&src=").append(context.getPackageName());
        start(context, uri.toString(), PN_BAIDU_MAP);
    }

    /**
     * 腾讯地图驾车路线规划；start 为空时从当前位置出发
     */
    public static void openTencent(Context context, String sname, NaviLatLng start, String dname,
                                   double dlat, double dlon) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        // Tencent uses a null start instead of zero coordinates. Without a start,
        // fromcoord=CurrentLocation asks the app to begin at the device location.
        if (start != null) {
            uri.append("&from=").append(Uri.encode(sname == null ? "" : sname))
                    .append("&fromcoord=").append(start.getLatitude()).append(",").append(start.getLongitude());
        } else {
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(Uri.encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(context.getPackageName());
        start(context, uri.toString(), PN_TENCENT_MAP);
    }

    /**
     * setPackage pins the intent to the chosen app, and FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it. If the app is missing, startActivity throws ActivityNotFoundException, so
     * check the matching install method first.
     */
    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
