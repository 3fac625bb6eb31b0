/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMMessageBody: the content of an
 * EMMessage.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
