/*
 * Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseChatMessageList (outside library module,
 * not served): the list of one conversation's messages, oldest first. Messages a custom row
 * provider claims (type above 0) get its rows, the others EaseChatRowText.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {

    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final MessageAdapter adapter = new MessageAdapter();
    private List<EMMessage> messages = new ArrayList<>();
    private EMConversation conversation;
    private EaseCustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider rowProvider,
                     MessageListItemClickListener listener) {
        this.conversation = conversation;
        this.rowProvider = rowProvider;
        this.itemClickListener = listener;
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onBubbleClick(messages.get(position));
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onBubbleLongClick(messages.get(position));
                return true;
            }
        });
        refreshSelectLast();
    }

    /**
     * Reloads the conversation's messages.
     */
    public void refresh() {
        if (conversation != null) {
            messages = conversation.getAllMessages();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads and scrolls to the newest message.
     */
    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            EaseChatRow row = null;
            if (rowProvider != null && rowProvider.getCustomChatRowType(message) > 0) {
                row = rowProvider.getCustomChatRow(message, position, this);
            }
            // Every message that no custom provider claims is drawn as a plain text row here.
            // EaseUI's message adapter instead picks an image, voice, video, file, location or
            // big-expression row according to the message's type.
            if (row == null) {
                row = convertView instanceof EaseChatRowText ? (EaseChatRow) convertView
                        : new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(message, position, itemClickListener);
            return row;
        }
    }
}
