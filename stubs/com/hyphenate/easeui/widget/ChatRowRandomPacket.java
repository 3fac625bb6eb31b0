/*
 * Stand-in for the EaseUI demo row com.hyphenate.easeui.widget.ChatRowRandomPacket (outside library
 * module, not served): a fixed-amount ("const") red packet, see util.RedPacketUtil.isRandomRedPacket.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowRandomPacket extends EaseChatRow {

    public ChatRowRandomPacket(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText("[定额红包] " + EaseCommonUtils.getMessageDigest(message));
    }
}
