/*
 * Stand-in for the Hyphenate chat SDK interface com.hyphenate.EMMessageListener: the in-memory chat
 * manager calls onMessageReceived / onCmdMessageReceived with the messages that reach the user who
 * is logged in (at once, or at the next login for messages that came while the user was away).
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
