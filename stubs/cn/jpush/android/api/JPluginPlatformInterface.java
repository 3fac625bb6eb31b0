/*
 * Stand-in for the JPush SDK class cn.jpush.android.api.JPluginPlatformInterface, which connects
 * JPush to a phone maker's push channel (a vendor service not present here). The activities hand it
 * their lifecycle; with no vendor channel there is nothing to start, stop or resolve.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
