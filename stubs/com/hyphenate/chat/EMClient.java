/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMClient. The vendor's chat cloud
 * and native SDK are not available, so this one process keeps the whole chat service in memory:
 * the account logged in here (login records it, logout clears it), every account's conversations
 * (EMChatManager), the groups (EMGroupManager) and the blacklists (EMContactManager). What reaches
 * an account that is not logged in waits and is handed to the listeners at that account's next
 * login. Callbacks run on the caller's thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Gives the client the application context its files live under (see PathUtil).
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Logs the account in. Another account must log out first; the same account logging in again
     * succeeds. Messages and group events that came while the account was away are delivered to
     * the listeners right after onSuccess.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "username is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(username)) {
                callback.onError(EMError.USER_ALREADY_LOGIN, currentUser + " is logged in");
                return;
            }
            currentUser = username;
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        chatManager.deliverWaiting(username);
        groupManager.deliverWaiting(username);
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
