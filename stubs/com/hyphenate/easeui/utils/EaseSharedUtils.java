/*
 * Stand-in for this project's EaseUI helper com.hyphenate.easeui.utils.EaseSharedUtils (outside
 * library module, not served): whether a user hears and is notified of a group's messages, kept in
 * shared preferences per user and group; on unless switched off.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EaseSharedUtils {
    private static final String PREFERENCES = "ease_shared";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isEnableMsgRing(Context context, String userId, String groupId) {
        return preferences(context).getBoolean("msg_ring_" + userId + "_" + groupId, true);
    }

    public static void setEnableMsgRing(Context context, String userId, String groupId, boolean enable) {
        preferences(context).edit().putBoolean("msg_ring_" + userId + "_" + groupId, enable).apply();
    }
}
