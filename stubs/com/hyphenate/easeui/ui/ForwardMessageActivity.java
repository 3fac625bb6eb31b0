/*
 * Stand-in for the EaseUI demo screen com.hyphenate.easeui.ui.ForwardMessageActivity (outside
 * library module, not served): lists the conversations of the user logged in; picking one sends a
 * copy of the message named by the extra "forward_msg_id" there.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;

/**
 * Picking a conversation sends the copy at once, with no confirmation, and closes the screen,
 * whereas the EaseUI demo screen picks a contact, asks to confirm and then opens that chat to
 * send.
 */
public class ForwardMessageActivity extends BaseActivity {
    private EMMessage forwardMessage;
    private EaseConversationList conversationListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_forward_message);
        forwardMessage = EMClient.getInstance().chatManager().getMessage(getIntent().getStringExtra("forward_msg_id"));
        conversationListView = findViewById(R.id.list);
        conversationListView.init(new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values()));
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                forwardTo(conversationListView.getItem(position));
            }
        });
    }

    private void forwardTo(EMConversation target) {
        EMMessage message = null;
        if (forwardMessage != null && forwardMessage.getBody() instanceof EMTextMessageBody) {
            message = EMMessage.createTxtSendMessage(((EMTextMessageBody) forwardMessage.getBody()).getMessage(),
                    target.conversationId());
        } else if (forwardMessage != null && forwardMessage.getBody() instanceof EMVideoMessageBody) {
            EMVideoMessageBody body = (EMVideoMessageBody) forwardMessage.getBody();
            message = EMMessage.createVideoSendMessage(body.getLocalUrl(), body.getLocalThumb(), body.getDuration(),
                    target.conversationId());
        } else if (forwardMessage != null && forwardMessage.getBody() instanceof EMFileMessageBody) {
            message = EMMessage.createFileSendMessage(((EMFileMessageBody) forwardMessage.getBody()).getLocalUrl(),
                    target.conversationId());
        }
        if (message == null) {
            Toast.makeText(this, R.string.forward_unsupported, Toast.LENGTH_SHORT).show();
            return;
        }
        message.setChatType(target.getType() == EMConversation.EMConversationType.GroupChat ? EMMessage.ChatType.GroupChat
                : target.getType() == EMConversation.EMConversationType.ChatRoom ? EMMessage.ChatType.ChatRoom
                : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
        Toast.makeText(this, message.status() == EMMessage.Status.SUCCESS ? R.string.forward_done : R.string.send_fail,
                Toast.LENGTH_SHORT).show();
        finish();
    }
}
