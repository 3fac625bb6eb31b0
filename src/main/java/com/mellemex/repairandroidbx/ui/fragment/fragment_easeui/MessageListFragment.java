/*
 * Shows the chat conversation list, built on BaseConversationListfragment. initParams wires the
 * item click to ChatActivity, registers refreshHandler under CacheKeys.CONVERSATION_HANDLER and
 * adds the chat message listener; onDestroy removes that listener. Arriving or recalled messages
 * and handler codes 100 and 200 reload the list, and every reload goes through loadConversations,
 * which updates the unread badge. One click listener serves the header icons and the rows of the
 * popup built by showPopup, which stores the popup in popupWindow for those rows to dismiss. A
 * long press confirms, then deletes the conversation and reloads.
 */
package com.mellemex.repairandroidbx.ui.fragment.fragment_easeui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.mellemex.repairandroidbx.Myapplication;
import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidbx.constant.CacheKeys;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.AddGroupActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ChatActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.ContactsManageActivity;
import com.mellemex.repairandroidbx.ui.activity.activity_easeeui.SearchPartnerActivity;

import java.util.List;

/**
 * 会话列表: the conversations tab of BxHomeActivity. A tap opens the chat, a long press offers to
 * delete the conversation with its messages; the address book icon
 * opens the contacts, the menu icon offers adding a partner or starting a group chat. The list
 * reloads when a message arrives and when a screen posts 100 or 200 under
 * CacheKeys.CONVERSATION_HANDLER; the badge shows the unread message count.
 */
public class MessageListFragment extends BaseConversationListfragment {

    /**
     * Replaced each time the menu opens; the popup rows only exist after showPopup has set it, so
     * their dismiss calls have a window to close.
     */
    private PopupWindow popupWindow;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * messages posted from other screens are handled there.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 100 and 200 both reload the list; any other code is ignored.
                case 100:
                case 200:
                    refreshConversations();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called on the thread that delivers the message; refreshConversations only posts to the
     * list's handler.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The list is reloaded before other screens are told about the new message.
            refreshConversations();
            // BxHomeActivity updates the tab badges on 100.
            Myapplication.sendMessageToHandler(CacheKeys.CHAT);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            // A recall changes a conversation's messages, so the list reloads as on arrival; read,
            // delivered and command events leave it as is.
            refreshConversations();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id.
            switch (v.getId()) {
                case R.id.img_fragment_converlistsion_address_book:
                    startActivity(new Intent(getActivity(), ContactsManageActivity.class));
                    break;
                case R.id.img_fragment_converlistsion_menu:
                    showPopup();
                    break;
                // Tapping the popup's outer layout only closes it.
                case R.id.ll_popup_select_grouporpartner:
                    popupWindow.dismiss();
                    break;
                // Each popup row closes the popup before opening its screen.
                case R.id.ll_popup_select_grouporpartner_add_partner:
                    popupWindow.dismiss();
                    // The "type" extra tells SearchPartnerActivity it was opened to add a partner.
                    startActivity(new Intent(getActivity(), SearchPartnerActivity.class).putExtra("type", "add_partner"));
                    break;
                case R.id.ll_popup_select_grouporpartner_open_group:
                    popupWindow.dismiss();
                    startActivity(new Intent(getActivity(), AddGroupActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initParams() {
        super.initParams();
        setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // A group conversation's id is the group id, a single one's the other user's code.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // 2 marks a group chat, 1 a single chat; the conversation id is passed as "userid"
                // either way.
                intent.putExtra("EXTRA_CHAT_TYPE", conversation.isGroup() ? 2 : 1);
                intent.putExtra("userid", conversation.conversationId());
                startActivity(intent);
            }
        });
        // Lets other screens post 100 or 200 to this handler by key.
        Myapplication.putHandler(CacheKeys.CONVERSATION_HANDLER, refreshHandler);
        // Each call adds the listener; onDestroy removes it.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void initLoadViews() {
        super.initLoadViews();
        // The badge background is forced to red.
        unreadBadge.setBackgroundColor(Color.RED);
        menuView.setOnClickListener(clickListener);
        addressBookView.setOnClickListener(clickListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is captured at long-press time, so the delete targets that conversation
                // even if the list reloads while the dialog is open.
                final String conversationId = listView.getItem(position).conversationId();
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确认选择删除该会话吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // true also deletes the conversation's stored messages; the reload
                                // then drops the row.
                                EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
                                refreshConversations();
                            }
                        }).setNegativeButton("取消", null).create().show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    protected List<EMConversation> loadConversations() {
        // Runs on every list load, so the badge follows each refresh.
        List<EMConversation> list = super.loadConversations();
        // Skipped while unreadBadge is still null.
        if (unreadBadge != null) {
            // Counts unread messages across all conversations, and the badge is hidden at 0.
            int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
            unreadBadge.setNotifiText(unread);
            unreadBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
        return list;
    }

    private void showPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_select_grouporpartner, null);
        // A new full-screen, focusable popup each time; with the empty ColorDrawable background
        // set, the back key closes it.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Shown at the bottom of the window that holds menuView, with no offset.
        popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.ll_popup_select_grouporpartner).setOnClickListener(clickListener);
        view.findViewById(R.id.ll_popup_select_grouporpartner_add_partner).setOnClickListener(clickListener);
        view.findViewById(R.id.ll_popup_select_grouporpartner_open_group).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The message listener is removed so it no longer reloads this fragment's list after
        // destruction.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
