/*
 * Starts and stops LiveService through the application context. A static flag records only whether
 * this class started it and has not stopped it, not whether the service is actually alive.
 */
package com.allevel.service.helper;

import android.content.Context;
import android.content.Intent;

import com.mellemex.repairandroidbx.Service.LiveService;

/**
 * 启动和停止应用的后台常驻服务（LiveService）
 */
public class ServiceHelper {

    private static Context appContext;
    private static boolean running = false;

    /**
     * @return 是否已由本类启动且未停止
     */
    public static boolean isServiceRunning() {
        return running;
    }

    public static void startService(Context context) {
        appContext = context.getApplicationContext();
        appContext.startService(new Intent(appContext, LiveService.class));
        running = true;
    }

    public static void start(Context context) {
        startService(context);
    }

    public static void stop() {
        // Calling stop before any start sends nothing and only resets the flag.
        if (appContext != null && running) {
            appContext.stopService(new Intent(appContext, LiveService.class));
        }
        running = false;
    }
}
