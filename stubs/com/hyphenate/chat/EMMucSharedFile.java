/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMMucSharedFile: a file shared in a
 * group, the type named by EMGroupChangeListener.onSharedFileAdded. Group file sharing is not part
 * of the stand-in, so no such file is ever made.
 */
package com.hyphenate.chat;

public class EMMucSharedFile {
}
