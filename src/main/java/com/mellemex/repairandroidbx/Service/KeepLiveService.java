package com.mellemex.repairandroidbx.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 守护服务: sticky, so the system starts it again after killing the process; each start
 * brings LiveService back up with it.
 */
public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("live_app_restart", "报修端：KeepLiveService onStartCommand");
        startService(new Intent(this, LiveService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
