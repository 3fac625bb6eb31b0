/*
 * Keeps one manager per application context, and building it registers the handler, so the restart
 * route exists from the first getInstance call on. The shown activity is held only weakly through
 * register. finishLiveActivity closes that activity if it is still open and then forgets it.
 */
package com.mellemex.repairandroidbx.appRestart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.Service.KeepLiveService;
import com.mellemex.repairandroidbx.Service.LiveService;
import com.mellemex.repairandroidbx.constant.CacheKeys;

import java.lang.ref.WeakReference;

/**
 * Opens and closes the one-pixel LiveActivity for LiveService. Its handler, registered under
 * CacheKeys.LIVE_RESTART_KEY, gets 300 from each LiveActivity that comes up and starts the
 * keep-alive services again.
 */
public class KeepLiveManager {
    private static KeepLiveManager instance;
    private final Context context;
    private WeakReference<Activity> liveActivity;

    /**
     * Bound to the main looper, so the service starts run on the main thread whichever thread
     * sends the message; any code other than 300 is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 300) {
                context.startService(new Intent(context, LiveService.class));
                context.startService(new Intent(context, KeepLiveService.class));
            }
        }
    };

    private KeepLiveManager(Context context) {
        // The application context is kept so the manager, which outlives activities, holds no
        // activity, and so getInstance can compare contexts.
        this.context = context.getApplicationContext();
        Myapplication.putHandler(CacheKeys.LIVE_RESTART_KEY, handler);
    }

    /**
     * The manager of the running application (a new one when the application is a new one).
     */
    public static synchronized KeepLiveManager getInstance(Context context) {
        // A different application context means a new application object, so a fresh manager is
        // built and its handler is registered again.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new KeepLiveManager(context);
        }
        return instance;
    }

    public void register(Activity activity) {
        liveActivity = new WeakReference<>(activity);
    }

    public void startLiveActivity() {
        Log.d("live_app_restart", "报修端：start LiveActivity");
        Intent intent = new Intent(context, LiveActivity.class);
        // Needed because the context is the application's own, which has no task to start the
        // activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishLiveActivity() {
        Activity activity = liveActivity == null ? null : liveActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Cleared even when nothing was finished, so a second call does nothing until register is
        // called again.
        liveActivity = null;
    }
}
