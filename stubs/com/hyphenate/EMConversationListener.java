/*
 * Stand-in for the Hyphenate chat SDK interface com.hyphenate.EMConversationListener (the SDK's
 * spelling of the method is kept).
 */
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();
}
