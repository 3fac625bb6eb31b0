package com.mellemex.repairandroidwx.util;

import android.content.Context;

import com.szy.lib.network.log.ToastUtil;

/**
 * Start-up of the process: keeps the application context for the static helpers and opens the
 * preference store.
 */
public class AppInit {
    private static Context context;

    public static void init_ibraries(Context ctx) {
        context = ctx.getApplicationContext();
        PreferenceStore.init(context);
        ToastUtil.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
