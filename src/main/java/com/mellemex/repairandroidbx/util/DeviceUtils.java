package com.mellemex.repairandroidbx.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;

/**
 * The app icon badge (unread system messages plus unread chat messages) and the user data kept on
 * the device.
 */
public class DeviceUtils {

    /**
     * Shows the current unread count on the app icon. Every caller passes the client flag "0"
     * (this Android client).
     */
    public static void updateBadge(Context context, String clientFlag) {
        int count = UserSession.unreadCount.get();
        if (EMClient.getInstance().chatManager() != null) {
            count += EMClient.getInstance().chatManager().getUnreadMessageCount();
        }
        sendBadge(context, count);
    }

    /**
     * Clears the app icon badge.
     */
    public static void release(Context context) {
        sendBadge(context, 0);
    }

    /**
     * Forgets the logged-out user: the token, the stored user record and the badge.
     */
    public static void clearUserData(Context context) {
        UserSession.TOKEN.set("");
        UserSession.instance.clear();
        sendBadge(context, 0);
    }

    /**
     * The badge broadcast that launchers with icon badges listen for.
     */
    private static void sendBadge(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
