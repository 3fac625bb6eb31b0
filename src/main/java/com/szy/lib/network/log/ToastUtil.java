package com.szy.lib.network.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any class or thread. init must run once with a context (the application's
 * init does it); until then nothing is shown.
 */
public class ToastUtil {
    private static Context appContext;
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show_toast(final String message) {
        if (appContext == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show_toast(message);
                }
            });
            return;
        }
        // One toast is reused, so a quick second message replaces the first instead of queueing.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastNotNet() {
        show_toast("网络异常，请检查您的网络");
    }
}
