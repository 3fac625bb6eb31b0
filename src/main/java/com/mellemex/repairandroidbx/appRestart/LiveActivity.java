/*
 * Shows a one-pixel window in the top-left corner, registers itself with KeepLiveManager and posts
 * message 300 to the handler stored under CacheKeys.LIVE_RESTART_KEY once created. On each resume
 * it finishes if the app is not in the foreground or if it has been paused before.
 */
package com.mellemex.repairandroidbx.appRestart;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.base.MyBaseactivityActivity;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.hyphenate.util.EasyUtils;

/**
 * 保活界面
 */

public class LiveActivity extends MyBaseactivityActivity{
    /**
     * Set on the first onPause and never cleared, so every later onResume finishes the activity.
     */
    private boolean paused = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("live_app_restart","报修端：LiveActivity onCreate");
        // 窗口缩为左上角 1 像素
        Window window = getWindow();
        // START|TOP gravity makes x and y count from the top-left corner, so x=0, y=0 with a 1x1
        // size leaves a single pixel there.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        KeepLiveManager.getInstance(this).register(this);
        Myapplication.getHandler(CacheKeys.LIVE_RESTART_KEY).sendEmptyMessage(300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("live_app_restart","报修端：LiveActivity onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EasyUtils.isAppRunningForeground(this)){
            finish();
        }
        if (paused){
            finish();
        }
    }
}
