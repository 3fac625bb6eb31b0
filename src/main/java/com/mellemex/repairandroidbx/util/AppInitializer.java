package com.mellemex.repairandroidbx.util;

import android.app.Application;
import android.content.Context;

import com.allevel.util.ToastUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * Readies the push layer: registers the current user with the push service under the user's push
 * alias, so pushes for that user reach this device, and readies the tips that show them. Runs on
 * start-up, again after each user-info answer, and when a push arrives before either.
 */
public class AppInitializer {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context) {
        if (!ToastUtil.isInitialized()) {
            ToastUtil.init((Application) context.getApplicationContext());
        }
        String pushAlias = UserSession.instance.getUser().getPushAlias();
        if (pushAlias != null && pushAlias.length() > 0) {
            JPushInterface.setAlias(context.getApplicationContext(), pushAlias, null);
            UserSession.alias.set(pushAlias);
        }
        initialized = true;
    }
}
