/*
 * Stand-in for the Xiaomi push SDK class com.xiaomi.mipush.sdk.PushMessageReceiver. Xiaomi push is
 * a vendor service (its messages come only from the phone maker's push service, which is not
 * present here), so no broadcast reaches this receiver with a message; subclasses override the
 * callbacks the SDK would call.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
