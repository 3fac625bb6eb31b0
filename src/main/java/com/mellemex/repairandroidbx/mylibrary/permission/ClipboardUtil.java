/*
 * Puts text on the system clipboard as a plain-text clip labelled "text"; when the clipboard
 * service lookup returns null, nothing is copied and no error is raised.
 */
package com.mellemex.repairandroidbx.mylibrary.permission;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtil {

    public static void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
