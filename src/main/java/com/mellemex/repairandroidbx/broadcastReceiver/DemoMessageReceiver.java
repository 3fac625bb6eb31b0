/*
 * Receives MiPush callbacks and keeps the latest registration id, alias, topic, accept-time window
 * and message id in instance fields. The three message callbacks share one rule for picking topic,
 * alias or content. The two command callbacks update fields only for known command names that
 * carry a success code. Nothing is returned or forwarded; each callback only overwrites fields of
 * this receiver instance.
 */
package com.mellemex.repairandroidbx.broadcastReceiver;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class DemoMessageReceiver extends PushMessageReceiver {
    private String registrationId;
    private String messageId;
    private String topic;
    private String alias;
    private String content;
    private String acceptStart;
    private String acceptEnd;
    @SuppressWarnings("unused")
	private long lastEventTime = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        // Only the first non-empty value of topic, alias, content, checked in that order, is
        // stored. The other fields keep their earlier values.
        messageId = message.getMessageId();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getContent())) {
            content = message.getContent();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        // Same selection rule as for pass-through messages, applied to a notification the user
        // tapped.
        messageId = message.getMessageId();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getContent())) {
            content = message.getContent();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Same selection rule again, applied to a notification that arrived.
        messageId = message.getMessageId();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getContent())) {
            content = message.getContent();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or shorter than two; a missing first or second argument reads as
        // null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command's argument is stored only when the result code is 0.
        if (TextUtils.equals(command, "register")) {
            if (message.getResultCode() == 0L) {
                registrationId = cmdArg1;
            }
        } else if (TextUtils.equals(command, "set-alias")) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if (TextUtils.equals(command, "unset-alias")) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if (TextUtils.equals(command, "subscribe-topic")) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if (TextUtils.equals(command, "unsubscibe-topic")) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if (TextUtils.equals(command, "accept-time")) {
            if (message.getResultCode() == 0L) {
                acceptStart = cmdArg1;
                acceptEnd = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // The register result also arrives here; on code 0 the first argument becomes
        // registrationId, matching onCommandResult.
        if (TextUtils.equals(command, "register")) {
            if (message.getResultCode() == 0L) {
                registrationId = cmdArg1;
            }
        }
    }
}
