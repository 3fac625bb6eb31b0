/*
 * Shows short toasts through the Application context saved by init, from any thread. Each new
 * message cancels the one still showing. Calls made before init, and null messages, are ignored.
 */
package com.allevel.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局吐司，使用前须调用 init 保存 Application
 */
public class ToastUtil {

    /**
     * The application context, held statically, so no activity is kept by this class.
     */
    private static Context context;
    /**
     * The last toast made, kept so the next show() can cancel it.
     */
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /**
     * @return init 保存的 Application，未初始化时为 null
     */
    static Context getContext() {
        return context;
    }

    /**
     * 显示吐司，新的内容替换正在显示的内容；可在任意线程调用
     */
    public static void show(final String message) {
        if (context == null || message == null) {
            return;
        }
        // Off the main thread, the call re-posts itself to the main looper and the toast is made
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showNetworkError() {
        show("网络异常，请检查您的网络");
    }

    public static void showNoNetwork() {
        show("当前网络不可用，请检查网络设置");
    }
}
