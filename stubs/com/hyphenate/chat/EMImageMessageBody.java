/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.chat.EMImageMessageBody: a picture
 * message's file on this device.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile.getPath());
    }
}
