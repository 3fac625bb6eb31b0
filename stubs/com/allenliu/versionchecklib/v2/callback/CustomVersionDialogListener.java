/*
 * Stand-in for versionchecklib 2 (com.allenliu.versionchecklib), which no registry serves: the
 * members the app calls, written from its callers.
 */
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Supplies the app's own update dialog. Its confirm and cancel views must have the ids
 * versionchecklib_version_dialog_commit and versionchecklib_version_dialog_cancel.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData uiData);
}
