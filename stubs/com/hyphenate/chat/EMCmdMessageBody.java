/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMCmdMessageBody: a command
 * (pass-through) message body. Command messages are handed to onCmdMessageReceived and are not kept
 * in conversations.
 */
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
