/*
 * Stand-in for the EaseUI demo row com.hyphenate.easeui.widget.ChatRowRedPacketAck (outside library
 * module, not served): the notice that a red packet was opened (attribute "is_open_money_msg"),
 * naming receiver and sender from the attributes util.RedPacketUtil sets.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowRedPacketAck extends EaseChatRow {

    public ChatRowRedPacketAck(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(message.getStringAttribute("money_receiver", "") + " 领取了 "
                + message.getStringAttribute("money_sender", "") + " 的红包");
    }
}
