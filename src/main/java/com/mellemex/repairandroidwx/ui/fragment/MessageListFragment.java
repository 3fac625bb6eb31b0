/*
 * Shows the chat SDK's conversations newest first and keeps them current through string events on
 * EventBus. onResume posts the refresh string, and deleting a conversation posts it too.
 * onConversationListRefresh receives it on the main thread, rebuilds the shared conversationList
 * through loadConversationList, shows or hides the empty view and redraws the list. The fragment
 * registers with the bus in initViews and unregisters in onDestroy, so refresh events only arrive
 * between those two calls. A tap opens ChatActivity, a long press asks before deleting, and the
 * add button opens a popup for adding a friend or a group.
 */
package com.mellemex.repairandroidwx.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.base.BaseFragment;
import com.mellemex.repairandroidwx.ui.activity.easeui.AddGroupActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.ChatActivity;
import com.mellemex.repairandroidwx.ui.activity.easeui.SearchFriendActivity;
import com.mellemex.repairandroidwx.util.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页面
 */
public class MessageListFragment extends BaseFragment {
    private EaseConversationList conversationListView;
    /**
     * This instance is handed to conversationListView.init and is later cleared and refilled in
     * place, never replaced, so the list view keeps reading the current data.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * A new window is built on each showPopupSelectMent call; onClickListener always dismisses the
     * one built most recently.
     */
    private PopupWindow popupWindow;//弹出框
    private ImageView img_add_friend;
    private LinearLayout line_data_null;

    /**
     * 弹出添加好友、群组选择视图
     */
    private void showPopupSelectMent() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupView = layoutInflater.inflate(R.layout.popup_friend_select_ment, null);
        // The final true makes the window focusable, so it takes touches and the back key while
        // open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // A background drawable is set so that touches outside the popup, allowed on the next
        // lines, can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(img_add_friend, Gravity.TOP, 0, 0);

        // The shadow is shown here and hidden only in onDismiss, so every way of closing the popup
        // removes it: outside touch, the dismiss area, or picking an option.
        CommonUtils.show_shadow_view(mContext);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // 添加pop窗口关闭事件

            @Override
            public void onDismiss() {
                CommonUtils.hide_shadow_view(mContext);
            }
        });
        LinearLayout linePopupDemiss = popupView.findViewById(R.id.linePopupDemiss);
        linePopupDemiss.setOnClickListener(onClickListener);

        TextView tvAddFriend = (TextView) popupView.findViewById(R.id.tvAddFriend);
        TextView tvAddGroup = (TextView) popupView.findViewById(R.id.tvAddGroup);
        tvAddFriend.setOnClickListener(onClickListener);
        tvAddGroup.setOnClickListener(onClickListener);

    }

    /**
     * One listener serves the add button and the three popup views. The popup cases call
     * popupWindow directly, which relies on those views existing only after showPopupSelectMent
     * has built the window.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linePopupDemiss:
                    popupWindow.dismiss();
                    break;
                case R.id.img_add_friend:
                    showPopupSelectMent();
                    break;
                case R.id.tvAddFriend:
                    // The target activity is started before the popup is dismissed; the add-group
                    // case below follows the same order.
                    startActivity(new Intent(mContext, SearchFriendActivity.class));
                    popupWindow.dismiss();
                    break;
                case R.id.tvAddGroup:
                    startActivity(new Intent(mContext, AddGroupActivity.class));
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: the comparator returns 1 when con2 is newer, so con2 goes ahead. For
        // times 100 and 200, the pair with 200 comes first. equals is used for the tie because ==
        // on boxed Long values compares references.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_message_list_layout;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The conversation id is both compared with the logged-in user and passed to
                // ChatActivity as userId.
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // A conversation whose id matches the current user is not opened; a toast is shown
                // instead.
                if (!username.equals(EMClient.getInstance().getCurrentUser())) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Only conversations reporting isGroup get a chatType extra: 3 for chat rooms
                    // and 2 for other group types. One-to-one chats send no chatType, so
                    // ChatActivity uses its own default.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // chat room
                            intent.putExtra("chatType", 3);
                        } else {
                            // group chat
                            intent.putExtra("chatType", 2);
                        }

                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), com.hyphenate.easeui.R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //设置item listener
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is captured before the dialog opens, so the confirm button deletes the
                // conversation that was pressed even if the list reloads meanwhile.
                final String username = conversationListView.getItem(position).conversationId();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认选择删除该会话吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Passing true also removes the conversation's stored messages. The
                        // refresh post that follows rebuilds the list without the deleted
                        // conversation.
                        EMClient.getInstance().chatManager().deleteConversation(username, true);
                        EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击取消按钮之后关闭dialog
                        dialog.dismiss();
                    }
                }).create().show();
                // Returning true consumes the long press, so the item click handler does not also
                // open the chat.
                return true;
            }
        });

        img_add_friend.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        conversationListView = (EaseConversationList) $(R.id.list);

        line_data_null = (LinearLayout) $(R.id.line_data_null);

        // The list view is bound to the shared list here, before any refresh event can fill that
        // list.
        conversationListView.init(conversationList);
        img_add_friend = (ImageView) $(R.id.img_add_friend);

        // Registration happens here so the refresh that onResume posts has a subscriber to reach.
        EventBus.getDefault().register(this);
    }


    /**
     * load conversation list
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Each timestamp is read once and stored in a pair, so a sort key cannot change while the
        // sort runs.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // lock the conversation map while collecting the last message times
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {

                // Conversations with no messages are left out, so every pair has a last message to
                // take a time from.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is printed and the pairs are returned in the order the map
        // gave them.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();

        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListRefresh(String action) {
        // Every String posted on the bus reaches this method; only the conversation-refresh string
        // does anything here.
        if (getString(R.string.pf_update_ChatMessage).equals(action)) {
            conversationList.clear();
            conversationList.addAll(loadConversationList());
            // The empty-state view is shown only when no conversation has messages.
            line_data_null.setVisibility(conversationList.size() == 0 ? View.VISIBLE : View.GONE);
            conversationListView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment returns to the foreground. Because the fragment subscribes
        // to this same string, each resume reloads the list.
        EventBus.getDefault().post(getString(R.string.pf_update_ChatMessage));
    }
}
