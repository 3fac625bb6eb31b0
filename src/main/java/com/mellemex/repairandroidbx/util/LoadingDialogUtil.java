/*
 * Forwards to LoadingDialog, so the same single current-dialog rules hold.
 */
package com.mellemex.repairandroidbx.util;

import android.content.Context;

/**
 * 同 LoadingDialog.show / dismiss
 */
public class LoadingDialogUtil {

    public static void show(Context context) {
        LoadingDialog.show(context);
    }

    public static void dismiss() {
        LoadingDialog.dismiss();
    }
}
