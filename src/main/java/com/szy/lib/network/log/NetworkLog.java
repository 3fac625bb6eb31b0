package com.szy.lib.network.log;

import android.util.Log;

/**
 * Debug log for the network layer, under one tag.
 */
public class NetworkLog {
    private static final String TAG = "NetworkLog";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
