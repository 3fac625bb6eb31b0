/*
 * Collects brand, model, OS release, app version code and the Android ID into a string map for
 * upload.
 */
package com.allevel.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机设备信息，用于上传
 */
public class DeviceInfoUtils {

    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        // String.valueOf turns a null build field into the text "null" rather than failing.
        info.put("deviceBrand", String.valueOf(Build.BRAND));
        info.put("deviceModel", String.valueOf(Build.MODEL));
        info.put("systemVersion", String.valueOf(Build.VERSION.RELEASE));
        info.put("appVersion", String.valueOf(DensityUtil.getAppVersionCode(context)));
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android ID is sent as an empty string.
        info.put("deviceId", androidId == null ? "" : androidId);
        return info;
    }
}
