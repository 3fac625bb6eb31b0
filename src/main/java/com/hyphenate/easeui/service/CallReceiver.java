/*
 * Turns an incoming-call broadcast into a call screen: if a login has happened before, it opens
 * the video call activity when type is video and the voice call activity for any other or missing
 * type, passing the caller as username and marking the call as incoming.
 */
package com.hyphenate.easeui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return;
        }

        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        if ("video".equals(type)) {
            // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start one from here.
            context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", from)
                    .putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", from)
                    .putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
