/*
 * Passes debug messages straight to Android's Log.d under the caller's tag.
 */
package com.allevel.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
