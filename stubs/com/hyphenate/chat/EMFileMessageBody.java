/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMFileMessageBody: a file sent in a
 * chat. With no file server, the file stays where it is on this device and the body names it.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return new File(localUrl).getName();
    }
}
