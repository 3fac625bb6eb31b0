/*
 * Stand-in for EaseUI's com.hyphenate.easeui.ui.EaseChatFragment (outside library module, not
 * served). Arguments: "chatType" (1 one-to-one, 2 group, 3 chat room) and "userId" (the other user
 * or the group). Shows the conversation's messages from the chat client (com.hyphenate.chat), marks
 * them read, sends typed text, pictures picked in the album, files picked in SelectFileActivity and what subclasses send (video,
 * files by Uri), and refreshes when a message of this conversation arrives. A sent message carries
 * the sender's cached profile ("nickname", "avatar", "posts", "phone"), which receivers store in
 * their user cache. The helper set by setChatFragmentHelper gets the clicks and supplies custom rows.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.List;

/**
 * Every send path ends in sendMessage: typed text, a picked picture, a file from
 * SelectFileActivity, and the video and file methods that subclasses call. sendMessage sets the
 * chat type, adds the sender's profile and the helper's attributes, sends, and scrolls to the last
 * row. The message listener is held only between onResume and onPause.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * Names the user logged in, whose cached profile goes with each sent message.
     */
    public interface OnUpdateUserListener {
        String getEaseUserCode();
    }

    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_FILE = 12;

    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected TextView titleView;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    private EaseChatFragmentHelper chatFragmentHelper;
    private OnUpdateUserListener onUpdateUserListener;

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void setOnUpdateUserListener(OnUpdateUserListener onUpdateUserListener) {
        this.onUpdateUserListener = onUpdateUserListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        chatType = args.getInt("chatType", 1);
        toChatUsername = args.getString("userId");
        setUpView();
    }

    protected void setUpView() {
        View view = getView();
        titleView = view.findViewById(R.id.tv_chat_title);
        messageList = view.findViewById(R.id.message_list);
        inputMenu = view.findViewById(R.id.input_menu);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        EMConversation.EMConversationType type = chatType == 2 ? EMConversation.EMConversationType.GroupChat
                : chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        if (conversation == null) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        conversation.markAllMessagesAsRead();
        if (chatType == 1) {
            EaseUserUtils.setUserNick(toChatUsername, titleView, null, getActivity());
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            titleView.setText(group != null ? group.getGroupName() : toChatUsername);
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        extendMenuItemClickListener = new EaseChatInputMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    onExtendMenuItemClick(itemId);
                }
            }
        };
        setUpExtendMenu();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
        messageList.init(conversation, chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null,
                new EaseChatMessageList.MessageListItemClickListener() {
                    @Override
                    public boolean onBubbleClick(EMMessage message) {
                        return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
                    }

                    @Override
                    public void onBubbleLongClick(EMMessage message) {
                        contextMenuMessage = message;
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onMessageBubbleLongClick(message);
                        }
                    }

                    @Override
                    public void onUserAvatarClick(String username) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onAvatarClick(username);
                        }
                    }

                    @Override
                    public void onUserAvatarLongClick(String username) {
                        if (chatFragmentHelper != null) {
                            chatFragmentHelper.onAvatarLongClick(username);
                        }
                    }
                });
    }

    /**
     * Registers the extend-menu items; subclasses add theirs after calling this.
     */
    protected void setUpExtendMenu() {
        // This stub registers only a picture item and a file item, whereas EaseUI's fragment
        // registers taking a picture, a picture from the album and a location.
        inputMenu.registerExtendMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, ITEM_PICTURE,
                extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.attach_file, R.drawable.ease_chat_file_selector, ITEM_FILE,
                extendMenuItemClickListener);
    }

    /**
     * The base items, run when the helper does not take the click.
     */
    protected void onExtendMenuItemClick(int itemId) {
        if (itemId == ITEM_PICTURE) {
            // the album: any app that gives an image
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
        } else if (itemId == ITEM_FILE) {
            startActivityForResult(new Intent(getActivity(), SelectFileActivity.class), REQUEST_CODE_SELECT_FILE);
        }
    }

    protected void hideTitleBar() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("path") != null) {
            sendFileMessage(data.getStringExtra("path"));
        } else if (requestCode == REQUEST_CODE_LOCAL && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path == null) {
                Toast.makeText(getActivity(), R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            sendMessage(EMMessage.createImageSendMessage(path, false, toChatUsername));
        }
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    /**
     * Sends the file a picker returned, when it names a file on this device.
     */
    protected void sendFileByUri(Uri uri) {
        String path = pathOf(uri);
        if (path == null) {
            Toast.makeText(getActivity(), R.string.file_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(path);
    }

    /**
     * The file on this device a picker's Uri names, or null.
     */
    private String pathOf(Uri uri) {
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path != null && new File(path).exists() ? path : null;
    }

    /**
     * Puts "@name " into the text box; the name is the user's cached nickname if there is one.
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // This stub appends the name in every chat and for every user, whereas EaseUI's fragment
        // returns at once for the user logged in or outside a group chat, and also records the
        // user as mentioned.
        EaseUser user = UserHelper.getUserinfo(username, getActivity());
        String name = user != null && user.getNickname().length() > 0 ? user.getNickname() : username;
        inputMenu.getEditText().append((autoAddAtSymbol ? "@" : "") + name + " ");
    }

    protected void sendMessage(EMMessage message) {
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat
                : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        String code = onUpdateUserListener != null ? onUpdateUserListener.getEaseUserCode()
                : EMClient.getInstance().getCurrentUser();
        EaseUser self = code == null ? null : UserHelper.getUserinfo(code, getActivity());
        if (self != null) {
            message.setAttribute("nickname", self.getNickname());
            message.setAttribute("avatar", self.getAvatar());
            message.setAttribute("posts", self.getPostname());
            message.setAttribute("phone", self.getPhone());
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(getActivity(), R.string.send_fail, Toast.LENGTH_SHORT).show();
        }
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            EMClient.getInstance().chatManager().addMessageListener(this);
            conversation.markAllMessagesAsRead();
            messageList.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Messages of other conversations are dropped here, while EaseUI's fragment hands them to
        // its notifier; a matching one marks the whole conversation read rather than that one
        // message.
        for (EMMessage message : messages) {
            if (toChatUsername != null && toChatUsername.equals(message.conversationId())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation.markAllMessagesAsRead();
                        messageList.refreshSelectLast();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /**
     * In this stub, read, delivery, recall and change events leave the list as it is, whereas
     * EaseUI's fragment refreshes the list on them.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
