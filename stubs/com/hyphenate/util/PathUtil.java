/*
 * Stand-in for the Hyphenate chat SDK class com.hyphenate.util.PathUtil: the chat's per-user media
 * folders, under the app's files folder (the context given to EMClient.init) and the user logged in.
 */
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    private File getUserDir() {
        Context context = EMClient.getInstance().getContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        String user = EMClient.getInstance().getCurrentUser();
        return new File(new File(base, "chat"), user == null ? "" : user);
    }

    public File getImagePath() {
        return new File(getUserDir(), "image");
    }

    public File getVideoPath() {
        return new File(getUserDir(), "video");
    }
}
