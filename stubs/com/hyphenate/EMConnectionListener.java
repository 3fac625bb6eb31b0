/*
 * Stand-in for the Hyphenate chat SDK interface com.hyphenate.EMConnectionListener: told when the
 * in-memory chat client (com.hyphenate.chat.EMClient) connects on login.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
