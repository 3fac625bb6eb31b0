package com.mellemex.repairandroidbx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellemex.repairandroidbx.util.UserSession;

/**
 * Process-wide state of the request side. The application initialises it with itself when the
 * process starts; from then on requests may go out, logged in or not (the guide, domain, product
 * and login requests come before any login).
 */
public class AppState {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /**
     * True once the process state is set up, which HttpModelBase requires before it sends a
     * request. It does not tell whether a user is logged in: see isLoggedIn.
     */
    public static boolean isLogin() {
        return isInitialized();
    }

    /**
     * A user has logged in and not logged out since.
     */
    public static boolean isLoggedIn() {
        return UserSession.loggedIn.get();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
