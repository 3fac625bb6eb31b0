/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer (the Baidu SDK is a vendor
 * service with native libraries that no registry serves). Keeps the application context the other
 * map stand-ins (GeoCoder) work with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
