package com.mellemex.repairandroidbx.utils;

import android.content.Context;

import com.allevel.util.ToastUtil;

/**
 * Network check before a screen that needs the server is opened.
 */
public class ConnectionHelper {

    /**
     * @param showTip whether to tell the user when there is no network
     */
    public static boolean checkNetwork(Context context, boolean showTip) {
        if (AppState.isNetworkAvailable()) {
            return true;
        }
        if (showTip) {
            ToastUtil.showNoNetwork();
        }
        return false;
    }
}
