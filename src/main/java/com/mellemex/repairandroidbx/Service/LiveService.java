package com.mellemex.repairandroidbx.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.mellemex.repairandroidbx.appRestart.KeepLiveManager;

/**
 * 保活服务: while the screen is off the one-pixel LiveActivity is kept in front, so the process
 * keeps a foreground activity; it closes again when the screen comes on.
 */
public class LiveService extends Service {
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                KeepLiveManager.getInstance(context).startLiveActivity();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                KeepLiveManager.getInstance(context).finishLiveActivity();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("live_app_restart", "报修端：LiveService onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // System broadcasts still arrive at a receiver that is not exported.
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        KeepLiveManager.getInstance(this).finishLiveActivity();
        super.onDestroy();
    }
}
