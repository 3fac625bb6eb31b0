/*
 * Stand-in for the EaseUI demo row com.hyphenate.easeui.widget.ChatRowVoiceCall (outside library
 * module, not served): the record of a voice call (attribute "is_voice_call") or video call
 * ("is_video_call") left in the chat by the call screens.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowVoiceCall extends EaseChatRow {

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        String kind = message.getBooleanAttribute("is_video_call", false) ? "[视频通话] " : "[语音通话] ";
        contentView.setText(kind + EaseCommonUtils.getMessageDigest(message));
    }
}
