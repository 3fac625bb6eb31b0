/*
 * Classifies the active network as none, Wi-Fi, mobile or other and returns the constants below;
 * getNetworkState is an alias.
 */
package com.allevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * @return 0 没有网络，1 WIFI，2 移动网络，3 其他网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or one that is not connected all count as
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other connected type, such as Ethernet, returns NETWORK_OTHER (3).
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * 同 getNetworkType，0 表示没有网络
     */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
