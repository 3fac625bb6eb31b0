/*
 * Stand-in for the EaseUI demo row com.hyphenate.easeui.widget.ChatRowRedPacket (outside library
 * module, not served): a red-packet message (attribute "is_money_msg"), shown with its greeting.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowRedPacket extends EaseChatRow {

    public ChatRowRedPacket(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText("[红包] " + EaseCommonUtils.getMessageDigest(message));
    }
}
