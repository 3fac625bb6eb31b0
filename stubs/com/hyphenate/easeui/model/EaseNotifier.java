/*
 * Stand-in for EaseUI's com.hyphenate.easeui.model.EaseNotifier (outside library module, not
 * served): rings, vibrates and posts a notification for a chat message that arrives while the app
 * is in the background. A group the user switched to silent (EaseSharedUtils) gets neither. Tapping
 * the notification opens the class given by EaseuiHelper.setNotificationListener with the extras
 * "userId" (the conversation) and "chatType" (1 one-to-one, 2 group).
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSharedUtils;

public class EaseNotifier {
    private static final String CHANNEL_ID = "chat";
    private static final int NOTIFY_ID = 341;
    /** No second ring within this many milliseconds. */
    private static final long RING_INTERVAL = 1000;

    private Context context;
    private Class<?> notificationTarget;
    private long lastRingTime;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationTarget(Class<?> target) {
        notificationTarget = target;
    }

    private boolean isSilent(EMMessage message) {
        return message.getChatType() != EMMessage.ChatType.Chat && !EaseSharedUtils.isEnableMsgRing(context,
                EMClient.getInstance().getCurrentUser(), message.getTo());
    }

    public synchronized void vibrateAndPlayTone(EMMessage message) {
        if (context == null || isSilent(message) || System.currentTimeMillis() - lastRingTime < RING_INTERVAL) {
            return;
        }
        lastRingTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public synchronized void notify(EMMessage message) {
        if (context == null || isSilent(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String sender = message.getStringAttribute("nickname", message.getFrom());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(sender)
                .setContentText(EaseCommonUtils.getMessageDigest(message))
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        if (notificationTarget != null) {
            Intent intent = new Intent(context, notificationTarget)
                    .putExtra("userId", message.conversationId())
                    .putExtra("chatType", message.getChatType() == EMMessage.ChatType.Chat ? 1 : 2)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Clears the chat notification, e.g. when the user comes back to the app.
     */
    public synchronized void reset() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }
}
