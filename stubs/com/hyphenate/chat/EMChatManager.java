/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMChatManager. Keeps every account's
 * conversations in memory, keyed by account and then by conversation id (the other user, or the
 * group). Sending stores the message in the sender's conversation and a received, unread copy in
 * each receiver's: the other user of a one-to-one chat unless that user blacklisted the sender, or
 * every other member of the group who has not blocked its messages. A receiver who is logged in is
 * told at once through the message listeners; others are told at their next login.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /** account -> (conversation id -> conversation); each inner map is its own lock, as callers expect */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** account -> messages received while the account was not logged in */
    private final Map<String, List<EMMessage>> waiting = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversationsOf(String account) {
        Map<String, EMConversation> map = conversations.get(account);
        if (map == null) {
            map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            conversations.put(account, map);
        }
        return map;
    }

    private void store(String account, EMMessage message) {
        Map<String, EMConversation> map = conversationsOf(account);
        synchronized (map) {
            EMConversation conversation = map.get(message.conversationId());
            if (conversation == null) {
                conversation = new EMConversation(message.conversationId(), EMConversation.typeOf(message.getChatType()));
                map.put(message.conversationId(), conversation);
            }
            conversation.appendMessage(message);
        }
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String from = client.getCurrentUser();
        if (from == null) {
            fail(message, callback, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            fail(message, callback, EMError.MESSAGE_INVALID, "no receiver");
            return;
        }
        message.setFrom(from);
        message.setDirection(EMMessage.Direct.SEND);
        message.setUnread(false);
        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (client.contactManager().isInBlackList(message.getTo(), from)) {
                fail(message, callback, EMError.USER_PERMISSION_DENIED, "blocked by " + message.getTo());
                return;
            }
            receivers.add(message.getTo());
        } else {
            EMGroup group = client.groupManager().getGroup(message.getTo());
            if (group == null) {
                fail(message, callback, EMError.GROUP_INVALID_ID, "no group " + message.getTo());
                return;
            }
            if (!group.isMember(from)) {
                fail(message, callback, EMError.GROUP_NOT_JOINED, "not in group " + message.getTo());
                return;
            }
            for (String member : group.allMembers()) {
                if (!member.equals(from) && !group.isMsgBlockedBy(member)) {
                    receivers.add(member);
                }
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.getType() != EMMessage.Type.CMD) {
            store(from, message);
        }
        for (String receiver : receivers) {
            receive(receiver, message.copyForReceiver());
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private void receive(String account, EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            store(account, message);
        }
        if (account.equals(client.getCurrentUser())) {
            notifyReceived(Collections.singletonList(message));
        } else {
            synchronized (this) {
                List<EMMessage> list = waiting.get(account);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(account, list);
                }
                list.add(message);
            }
        }
    }

    private void notifyReceived(List<EMMessage> messages) {
        List<EMMessage> chats = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : messages) {
            (message.getType() == EMMessage.Type.CMD ? commands : chats).add(message);
        }
        for (EMMessageListener listener : messageListeners) {
            if (!chats.isEmpty()) {
                listener.onMessageReceived(chats);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    /**
     * Called at login: hands the messages that came while the account was away to the listeners.
     */
    void deliverWaiting(String account) {
        List<EMMessage> list;
        synchronized (this) {
            list = waiting.remove(account);
        }
        if (list != null) {
            notifyReceived(list);
        }
    }

    /**
     * Stores a message in the logged-in account's conversations without sending it.
     */
    public void saveMessage(EMMessage message) {
        String account = client.getCurrentUser();
        if (account != null && message.conversationId() != null) {
            store(account, message);
        }
    }

    /**
     * The logged-in account's conversation, created empty when asked to.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String account = client.getCurrentUser();
        if (account == null) {
            return null;
        }
        Map<String, EMConversation> map = conversationsOf(account);
        synchronized (map) {
            EMConversation conversation = map.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                map.put(id, conversation);
            }
            return conversation;
        }
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * The logged-in account's conversations (the live map; synchronize on it to iterate).
     */
    public Map<String, EMConversation> getAllConversations() {
        String account = client.getCurrentUser();
        if (account == null) {
            return Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
        }
        return conversationsOf(account);
    }

    /**
     * Conversations are kept in memory, so they are always loaded.
     */
    public void loadAllConversations() {
        getAllConversations();
    }

    public int getUnreadMessageCount() {
        Map<String, EMConversation> map = getAllConversations();
        int count = 0;
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /**
     * Drops the conversation from the logged-in account's list; false when no one is logged in.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        String account = client.getCurrentUser();
        if (account == null) {
            return false;
        }
        conversationsOf(account).remove(id);
        return true;
    }

    /** Drops the conversation from the account's list (a group the account left, or that was destroyed). */
    void dropConversation(String account, String id) {
        conversationsOf(account).remove(id);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
