/*
 * Initialises the JPush and Baidu Map SDKs. A static flag is set only after both calls return, so
 * later calls are skipped, and an exception leaves the flag unset.
 */
package com.allevel.sdk.core;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

import cn.jpush.android.api.JPushInterface;

/**
 * 第三方 SDK（极光推送、百度地图）的初始化，每个进程只做一次
 */
public class SdkInitializer {

    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        JPushInterface.init(application);
        SDKInitializer.initialize(application);
        initialized = true;
    }
}
