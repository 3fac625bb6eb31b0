package com.mellemex.repairandroidbx;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.allevel.network.api.ApiConfig;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.mellemex.repairandroidwx.base.MyApplicaition;
import com.mellemex.repairandroidbx.model.apiservice.HttpModel;
import com.mellemex.repairandroidbx.ui.activity.activity_login.LoginActivity;
import com.mellemex.repairandroidbx.util.DeviceUtils;
import com.mellemex.repairandroidbx.util.UserSession;
import com.mellemex.repairandroidbx.utils.AppPrefs;
import com.mellemex.repairandroidbx.utils.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Application of the request side. Besides the start-up it keeps the handlers screens register
 * under CacheKeys names (so one screen can tell another to refresh), the activities that close
 * together, and the ids of the points inspected in this process.
 */
public class Myapplication extends MyApplicaition {
    private static Myapplication instance;
    private static final Map<String, Handler> handlers = new HashMap<>();
    private static final List<Activity> activities = new ArrayList<>();
    private final List<String> inspectedIds = new ArrayList<>();

    public static Myapplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Requests go out from here on, to the server address stored by the last domain answer.
        AppState.init(this);
        ApiConfig.setBaseUrl(UserSession.DOMAIN_NAME.get());
        ApiConfig.setTokenProvider(new ApiConfig.TokenProvider() {
            @Override
            public String getToken() {
                return UserSession.TOKEN.get();
            }
        });
        HttpModel.removeVirtualService();
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    // LoginActivity tells the user when it opens.
                    UserSession.LOGGED_IN_ELSEWHERE.set(true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            logout2();
                        }
                    });
                }
            }
        });
    }

    public static void putHandler(String key, Handler handler) {
        handlers.put(key, handler);
    }

    /**
     * The handler registered under key; before a screen has registered one (a page not created
     * yet), one that drops what it is sent.
     */
    public static Handler getHandler(String key) {
        Handler handler = handlers.get(key);
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /**
     * Asks the handler under key to refresh (message 100); nothing happens when none is registered.
     */
    public static void sendMessageToHandler(String key) {
        Handler handler = handlers.get(key);
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
    }

    public static void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    public static void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Ends the session, as the logout on the mine page does, and opens the login screen. Runs when
     * the server reports the session expired or the account logs in elsewhere.
     */
    public void logout2() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(false);
        }
        UserSession.loggedIn.set(false);
        JPushInterface.setAlias(this, "", null);
        JPushInterface.stopPush(this);
        AppPrefs.firstCount.set(0);
        AppPrefs.secondCount.set(0);
        AppPrefs.thirdCount.set(0);
        AppPrefs.fourthCount.set(0);
        AppPrefs.hasNewMessage.set(false);
        DeviceUtils.clearUserData(this);
        finishAllActivities();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The tag id of the point inspected last in this process, "" before the first.
     */
    public String getToken() {
        return inspectedIds.isEmpty() ? "" : inspectedIds.get(inspectedIds.size() - 1);
    }

    public void addInspectedId(String nfcId) {
        inspectedIds.add(nfcId);
    }
}
