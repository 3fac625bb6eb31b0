/*
 * Converts dp to pixels, reads screen and status bar sizes, and reads the app version code. adapt
 * and initScreenSize copy the default display's pixel size into ScreenInfo's static fields, which
 * stay 0 until one of them runs.
 */
package com.allevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 尺寸换算、屏幕尺寸与版本号
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue, Context context) {
        return dip2px(dpValue, context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    /**
     * @return 应用的版本号，取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is the value callers get when the package lookup fails.
            return 0;
        }
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /**
     * 记录屏幕宽高到 ScreenInfo.width / height
     */
    public static void adapt(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display through the activity's window manager; the two methods differ
        // only in which ScreenInfo pair they fill.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenInfo.width = metrics.widthPixels;
        ScreenInfo.height = metrics.heightPixels;
    }

    /**
     * 记录屏幕宽高到 ScreenInfo.screenWidth / screenHeight
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenInfo.screenWidth = metrics.widthPixels;
        ScreenInfo.screenHeight = metrics.heightPixels;
    }
}
