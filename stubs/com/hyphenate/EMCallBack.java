/*
 * Stand-in for the Hyphenate chat SDK interface com.hyphenate.EMCallBack (the vendor SDK is not
 * served in a working form). Result callback of login and message sending.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
