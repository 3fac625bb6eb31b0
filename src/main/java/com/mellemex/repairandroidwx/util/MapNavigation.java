/*
 * Starts driving routes in three map apps by building each app's URI and sending a view intent
 * bound to that app's package. The isXxxInstalled methods ask the package manager whether each app
 * is present, using the context stored by AppInit, so AppInit.init_ibraries must run first. Baidu
 * gets the coordinates as given, tagged bd09ll. The Gaode and Tencent builders pass every point
 * through bd09ToGcj02 first. Place names go through Uri.encode, with null becoming "".
 */
package com.mellemex.repairandroidwx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Route planning in an installed map app (Baidu, Gaode or Tencent). Coordinates are Baidu ones
 * (bd09ll); Gaode and Tencent get them converted to gcj02. A start of 0.0, 0.0 means "from where
 * I am".
 */
public class MapNavigation {
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE_PACKAGE);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(TENCENT_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which is mapped to
            // false.
            AppInit.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll");
        // The origin is left out only when both coordinates are exactly 0, and Baidu then plans
        // from the current location. A start with just one zero coordinate is still sent.
        if (slat != 0 || slon != 0) {
            uri.append("&origin=latlng:").append(slat).append(",").append(slon).append("|name:").append(encode(sname));
        }
        uri.append("&destination=latlng:").append(dlat).append(",").append(dlon).append("|name:").append(encode(dname));
        open(context, uri.toString(), BAIDU_PACKAGE);
    }

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // The app's own package name is sent as sourceApplication; every later parameter is
        // appended with a leading &.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=").append(encode(context.getPackageName()));
        if (slat != 0 || slon != 0) {
            double[] start = bd09ToGcj02(slat, slon);
            uri.append("&slat=").append(start[0]).append("&slon=").append(start[1]).append("&sname=").append(encode(sname));
        }
        double[] end = bd09ToGcj02(dlat, dlon);
        uri.append("&dlat=").append(end[0]).append("&dlon=").append(end[1]).append("&dname=").append(encode(dname));
        uri.append("&dev=0&t=0");
        open(context, uri.toString(), GAODE_PACKAGE);
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0 || slon != 0) {
            double[] start = bd09ToGcj02(slat, slon);
            uri.append("&from=").append(encode(sname)).append("&fromcoord=").append(start[0]).append(",").append(start[1]);
        } else {
            // With no start point, Tencent is sent the CurrentLocation keyword in place of from
            // coordinates.
            uri.append("&fromcoord=CurrentLocation");
        }
        double[] end = bd09ToGcj02(dlat, dlon);
        uri.append("&to=").append(encode(dname)).append("&tocoord=").append(end[0]).append(",").append(end[1]);
        uri.append("&referer=").append(encode(context.getPackageName()));
        open(context, uri.toString(), TENCENT_PACKAGE);
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. Because the package is set, startActivity throws
        // ActivityNotFoundException when that app is absent.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String encode(String text) {
        return Uri.encode(text != null ? text : "");
    }

    /**
     * Baidu bd09 to the gcj02 coordinates the other apps use: {lat, lon}.
     */
    static double[] bd09ToGcj02(double lat, double lon) {
        // Subtracts fixed offsets, converts to polar form, adjusts radius and angle by small sine
        // and cosine terms, and converts back. The result is {lat, lon}, the same order as the
        // arguments.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
