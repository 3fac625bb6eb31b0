/*
 * Stand-in for EaseUI's com.hyphenate.easeui.widget.EaseConversationList (outside library module,
 * not served): lists the conversations handed to init (avatar, name, last message, time, unread
 * count), narrowed by filter to those whose name or id contains the text.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final List<EMConversation> shown = new ArrayList<>();
    private List<EMConversation> conversations = new ArrayList<>();
    private String filterText = "";

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given list; later changes to it appear on refresh.
     */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
        refresh();
    }

    public EMConversation getItem(int position) {
        return shown.get(position);
    }

    public void refresh() {
        shown.clear();
        for (EMConversation conversation : conversations) {
            if (filterText.length() == 0 || conversation.conversationId().toLowerCase(Locale.ROOT).contains(filterText)
                    || nameOf(conversation).toLowerCase(Locale.ROOT).contains(filterText)) {
                shown.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void filter(CharSequence text) {
        filterText = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
        refresh();
    }

    private String nameOf(EMConversation conversation) {
        if (conversation.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            return group != null ? group.getGroupName() : conversation.conversationId();
        }
        EaseUser user = UserHelper.getUserinfo(conversation.conversationId(), getContext());
        return user != null && user.getNickname().length() > 0 ? user.getNickname() : conversation.conversationId();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            EMConversation conversation = shown.get(position);
            ((TextView) view.findViewById(R.id.name)).setText(nameOf(conversation));
            ImageView avatar = view.findViewById(R.id.avatar);
            if (conversation.isGroup()) {
                avatar.setImageResource(R.drawable.ease_group_icon);
            } else {
                EaseUserUtils.setUserAvatar(getContext(), conversation.conversationId(), avatar);
            }
            // The time is shown as a relative span such as "5 minutes ago" from Android's
            // DateUtils. EaseUI's conversation adapter formats it with its own timestamp string
            // instead.
            EMMessage last = conversation.getLastMessage();
            ((TextView) view.findViewById(R.id.message)).setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last));
            ((TextView) view.findViewById(R.id.time)).setText(last == null ? ""
                    : DateUtils.getRelativeTimeSpanString(last.getMsgTime()).toString());
            TextView unread = view.findViewById(R.id.unread_msg_number);
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
            return view;
        }
    }
}
