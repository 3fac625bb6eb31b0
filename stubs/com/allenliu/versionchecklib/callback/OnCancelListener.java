/*
 * Stand-in for versionchecklib 2 (com.allenliu.versionchecklib), which no registry serves: the
 * members the app calls, written from its callers.
 */
package com.allenliu.versionchecklib.callback;

/**
 * The user declined the update.
 */
public interface OnCancelListener {
    void onCancel();
}
