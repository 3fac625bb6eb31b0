/*
 * Reads the status bar height from the platform's status_bar_height dimension resource.
 */
package com.allevel.util;

import android.content.Context;

/**
 * 屏幕相关
 */
public class ScreenUtil {

    /**
     * @return 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, and the height is then 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
