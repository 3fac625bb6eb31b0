/*
 * Stand-in for versionchecklib 2 (com.allenliu.versionchecklib), which no registry serves: the
 * members the app calls, written from its callers.
 */
package com.allenliu.versionchecklib.v2.callback;

/**
 * The user declined an update that is required: the app should not go on.
 */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
