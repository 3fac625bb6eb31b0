/*
 * Exposes NetworkUtil.getNetworkType as getStatus and returns its value unchanged.
 */
package com.allevel.fypullrefresh;

import android.content.Context;

import com.allevel.util.NetworkUtil;

/**
 * 网络状态，0 表示没有网络（与 NetworkUtil 相同）
 */
public class NetworkStatus extends NetworkUtil {

    public static int getStatus(Context context) {
        return getNetworkType(context);
    }
}
