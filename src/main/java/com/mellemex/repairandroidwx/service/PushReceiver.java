/*
 * Reacts to push broadcasts from the JPush SDK, choosing the work by the intent action in
 * onReceive. Received messages and notifications are handed to receivingNotification, which posts
 * the message text and refresh keys on EventBus and, if the voice setting is on, plays a sound
 * named in the JSON extra. Opened notifications go to openNotification, which starts the welcome
 * or home screen depending on the stored login token. Registration and any other action are only
 * logged.
 */
package com.mellemex.repairandroidwx.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.home.NotificationMessageEntity;
import com.mellemex.repairandroidwx.util.PreferenceStore;
import com.mellemex.repairandroidwx.util.SoundPlayer;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.login.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    /**
     * Set on every broadcast in onReceive so that wakeLockAndKeyguard can reach system services
     * without taking a parameter.
     */
    private Context context;
    /**
     * Looked up on the first broadcast only, then reused for later broadcasts to this instance.
     */
    private NotificationManager nm;
    private final static String TAG = "PushService";
    private static final String NOTIFICATION_SERVICE = "1";

    /**
     * An empty stored token sends the user to the welcome screen and any other token to the home
     * screen; the whole push bundle is forwarded as extras.
     */
    private void openNotification(Context context, Bundle bundle) {
        Intent mainIntent;
        String token = PreferenceStore.getStringData(context.getString(R.string.pf_token));
        if (token.length() == 0) {
            mainIntent = new Intent(context, WelcomeActivity.class);

        } else {
            mainIntent = new Intent(context, HomeActivity.class);
        }
        mainIntent.putExtras(bundle);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //在广播中启动Activity需要新的任务栈
        context.startActivity(mainIntent);
    }

    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");

        // Subscribers get the message text first, then the order-list refresh key as a plain
        // string event.
        NotificationMessageEntity messageEntity = new NotificationMessageEntity(message);
        EventBus.getDefault().post(messageEntity);
        EventBus.getDefault().post(context.getString(R.string.pf_updateOrderList));
        try {
            // The extra is parsed separately in each try block, so a missing sound key does not
            // stop the friend-list check below.
            JSONObject obj = new JSONObject(extra);
            String PushMusicKey = obj.getString("PushMusicKey");
            if (PushMusicKey != null) {//去掉文件后缀
                // Only the part before the first dot is kept, e.g. "ding.mp3" becomes "ding" and
                // "a.b.mp3" becomes "a".
                if (PushMusicKey.indexOf(".") > -1) {
                    PushMusicKey = PushMusicKey.substring(0, PushMusicKey.indexOf("."));
                }
            }
            // The sound plays only when the voice preference is on; any parse or playback
            // exception is logged and ignored.
            if (PreferenceStore.isBooleanData(context.getString(R.string.pf_voice_ck))) {
                SoundPlayer.playmusic(context, PushMusicKey);
            }
        } catch (Exception e) {
            Log.i(TAG, "解析数据失败：" + e);
        }
        try {
            JSONObject obj = new JSONObject(extra);
            String type = obj.getString("type");
            if (type != null) {
                // Only a push whose type is the add-friend value triggers the friend-list refresh
                // event that FriendListFragment listens for.
                if ("添加好友".equals(type)) {
                    //更新好友列表
                    EventBus.getDefault().post(context.getString(R.string.pf_update_userFriendList));
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点亮屏幕
     */
    private void wakeLockAndKeyguard() {
        //得到电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        // The lock is acquired and released straight away, so it only turns the screen on and does
        // not hold it awake.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String log;
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        Bundle extras = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = extras.getString("cn.jpush.android.REGISTRATION_ID");
            log = "JPush用户注册成功，用户的REGISTRATION_ID：" + regId;

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Message and notification broadcasts share the same handling; the return skips the
            // log at the end.
            receivingNotification(context, extras);
            return;
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            receivingNotification(context, extras);
            return;
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            openNotification(context, extras);
            return;
        } else {
            // Registration and unknown actions fall through to the single log call below.
            log = "Unhandled intent - " + intent.getAction();
        }
        Log.i(TAG, log);
    }

}
