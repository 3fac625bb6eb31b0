/*
 * Stand-in for the JPush SDK class cn.jpush.android.api.JPushInterface. JPush is a vendor push
 * service with native libraries that no registry serves in a working form. The stand-in keeps on
 * the phone what the SDK keeps there (whether push is stopped, the alias the log-in set) and
 * names the SDK's broadcast actions and extras, which the app's receivers read. It also stands for
 * the SDK's connection to the push service: receive takes the messages sent since (the queue the
 * server stand-in fills, handed over as the system property "app.host.pushes"; the host calls it
 * whenever the app is idle). A message to the alias set here, while push is not stopped, is
 * delivered as JPush delivers a custom message that comes with a notification: the broadcast
 * MESSAGE_RECEIVED with the message's extras to the receiver of the side it is for (handed to it
 * as the system does), and a notification with its title and text, whose tap sends
 * NOTIFICATION_OPENED with the same extras to that receiver. A message to any other alias is for
 * another phone and is dropped here.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Queue;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String CHANNEL = "jpush";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        resumePush(context);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /**
     * Older form: "" clears the alias; the result goes to the callback (0 = success) when one is given.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias == null ? "" : alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /**
     * Newer form, with the caller's sequence number; its result would come by broadcast.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        setAlias(context, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        setAlias(context, "", null);
    }

    /**
     * Takes the messages the push service has sent since the last call and delivers those for this
     * phone; returns how many were delivered. A message holds its extras under their
     * "cn.jpush.android." names, "side" ("bx" or "wx": the receiver in that side's package gets it)
     * and "alias".
     */
    @SuppressWarnings("unchecked")
    public static int receive(Context context) {
        Object queue = System.getProperties().get("app.host.pushes");
        if (!(queue instanceof Queue)) {
            return 0;
        }
        int delivered = 0;
        Map<String, String> message;
        while ((message = ((Queue<Map<String, String>>) queue).poll()) != null) {
            String alias = prefs(context).getString("alias", "");
            if (!isPushStopped(context) && alias.length() > 0 && alias.equals(message.get("alias"))) {
                deliver(context, message);
                delivered++;
            }
        }
        return delivered;
    }

    private static void deliver(Context context, Map<String, String> message) {
        // JPush's broadcasts carry the app's package as their category; the two sides of this app
        // each take their own package's ("com.mellemex.repairandroid" + side)
        String category = "com.mellemex.repairandroid" + message.get("side");
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).addCategory(category).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) {
            return;
        }
        intent.setClassName(context, receivers.get(0).activityInfo.name);
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> e : message.entrySet()) {
            if (e.getKey().startsWith("cn.jpush.android.")) {
                extras.putString(e.getKey(), e.getValue());
            }
        }
        intent.putExtras(extras);
        // as the system hands a broadcast to a receiver the manifest declares: a new instance of it
        try {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                    .onReceive(context.getApplicationContext(), intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        int id = prefs(context).getInt("notification", 0) + 1;
        prefs(context).edit().putInt("notification", id).apply();
        extras.putInt(EXTRA_NOTIFICATION_ID, id);
        Intent opened = new Intent(intent).setAction(ACTION_NOTIFICATION_OPENED).putExtras(extras);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String title = message.get(EXTRA_TITLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        manager.notify(id, builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.get(EXTRA_MESSAGE))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
