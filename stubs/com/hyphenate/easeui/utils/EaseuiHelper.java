/*
 * Stand-in for this project's EaseUI helper com.hyphenate.easeui.utils.EaseuiHelper (outside
 * library module, not served): starts EaseUI, listens for incoming-call broadcasts with
 * service.CallReceiver, and names the screen chat notifications open.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.service.CallReceiver;

public class EaseuiHelper {
    private static final EaseuiHelper instance = new EaseuiHelper();
    private Context context;
    private CallReceiver callReceiver;
    /** The application the receiver is registered with: once per application. */
    private Context receiverContext;

    public static EaseuiHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        EaseUI.getInstance().init(this.context);
    }

    /**
     * Registers CallReceiver for the incoming-call broadcast ("<package>.action.incomingcall", with
     * the extras "from" and "type"). Calls are a device feature the stand-in does not place, so only
     * a sender inside the app would send it.
     */
    public synchronized void startCallReiveService() {
        if (callReceiver != null && context == receiverContext) {
            return;
        }
        receiverContext = context;
        callReceiver = new CallReceiver();
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".action.incomingcall");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(callReceiver, filter);
        }
    }

    public void setNotificationListener(Class<?> target) {
        EaseUI.getInstance().getNotifier().setNotificationTarget(target);
    }
}
