/*
 * Stand-in for the EaseUI demo's call screen base com.hyphenate.easeui.ui.CallActivity (outside
 * library module, not served). Voice and video calls are a device and vendor feature this app
 * cannot place, so the screen only shows whom the call is with, an answer button for a call that
 * comes in, and a hang-up button (which refuses a call not answered). Hanging up leaves the call's
 * record in the chat, as the SDK's call screens do: a text message flagged
 * "is_voice_call" or "is_video_call", which ChatRowVoiceCall shows.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.DemoHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;

public abstract class CallActivity extends BaseActivity {
    protected String username;
    protected boolean isComingCall;
    private boolean answered;

    /**
     * True for a video call, false for a voice call.
     */
    protected abstract boolean isVideoCall();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_call);
        username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        setCalling(true);
        EaseUserUtils.setUserNick(username, (TextView) findViewById(R.id.tv_nick), null, this);
        ((TextView) findViewById(R.id.tv_call_state)).setText(isComingCall
                ? (isVideoCall() ? R.string.call_incoming_video : R.string.call_incoming_voice)
                : (isVideoCall() ? R.string.call_outgoing_video : R.string.call_outgoing_voice));
        final View answer = findViewById(R.id.btn_answer_call);
        answer.setVisibility(isComingCall ? View.VISIBLE : View.GONE);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                answer.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_call_state)).setText(R.string.call_in_progress);
            }
        });
        findViewById(R.id.btn_hangup_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCallRecord();
                finish();
            }
        });
    }

    private void setCalling(boolean calling) {
        if (isVideoCall()) {
            DemoHelper.getInstance().isVideoCalling = calling;
        } else {
            DemoHelper.getInstance().isVoiceCalling = calling;
        }
    }

    private void saveCallRecord() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || username == null) {
            return;
        }
        EMMessage message;
        if (isComingCall) {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
            message.setUnread(false);
            message.addBody(new EMTextMessageBody(getString(answered ? R.string.call_ended : R.string.call_refused)));
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setTo(username);
            message.addBody(new EMTextMessageBody(getString(R.string.call_cancelled)));
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setAttribute(isVideoCall() ? "is_video_call" : "is_voice_call", true);
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    @Override
    protected void onDestroy() {
        setCalling(false);
        super.onDestroy();
    }
}
