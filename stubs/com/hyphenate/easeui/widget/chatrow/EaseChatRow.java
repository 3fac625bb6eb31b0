/*
 * Stand-in for EaseUI's com.hyphenate.easeui.widget.chatrow.EaseChatRow (outside library module,
 * not served): one message in the chat list (time, sender's avatar and name, bubble), sent messages
 * mirrored to the right. Subclasses fill the bubble in onSetUpView.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;

public abstract class EaseChatRow extends LinearLayout {
    /** Messages closer together than this share one time stamp. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView userNameView;
    protected TextView contentView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        // Every row here inflates the same layout, ease_row_message, whereas each EaseUI row
        // inflates its own layout through onInflateView.
        LayoutInflater.from(context).inflate(R.layout.ease_row_message, this);
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        userNameView = findViewById(R.id.tv_userid);
        contentView = findViewById(R.id.tv_chatcontent);
    }

    public EMMessage getMessage() {
        return message;
    }

    /**
     * Binds the row to a message; avatar clicks go to the listener.
     */
    public void setUpView(EMMessage message, int position, final EaseChatMessageList.MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        EMMessage previous = position > 0 ? (EMMessage) adapter.getItem(position - 1) : null;
        if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP) {
            timeStampView.setText(DateUtils.formatDateTime(getContext(), message.getMsgTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            timeStampView.setVisibility(VISIBLE);
        } else {
            timeStampView.setVisibility(GONE);
        }
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        findViewById(R.id.bubble_row).setLayoutDirection(sent ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        contentView.setBackgroundResource(sent ? R.drawable.ease_chat_bubble_sent : R.drawable.ease_chat_bubble_received);
        EaseUserUtils.setUserAvatar(getContext(), message.getFrom(), userAvatarView);
        if (!sent && message.getChatType() != EMMessage.ChatType.Chat) {
            EaseUserUtils.setUserNick(message.getFrom(), userNameView, null, getContext());
            userNameView.setVisibility(VISIBLE);
        } else {
            userNameView.setVisibility(GONE);
        }
        final String from = message.getFrom();
        userAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserAvatarClick(from);
                }
            }
        });
        userAvatarView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onUserAvatarLongClick(from);
                }
                return true;
            }
        });
        // EaseUI's row also passes bubble clicks to the listener and shows the send progress, the
        // failure status and the delivery or read receipts; this stub wires only the avatar and
        // shows none of these.
        onSetUpView();
    }

    /**
     * Fills contentView for the current message.
     */
    protected abstract void onSetUpView();
}
