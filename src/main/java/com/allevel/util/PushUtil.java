/*
 * Alerts the user to a push message by showing it through ToastUtil and playing the default
 * notification sound, using the context that ToastUtil.init saved.
 */
package com.allevel.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.provider.Settings;

/**
 * 推送消息的提示：提示音，并借助 ToastUtil 显示内容
 */
public class PushUtil {

    /**
     * @return 是否已能显示提示（ToastUtil 已初始化）
     */
    public static boolean isReady() {
        return ToastUtil.isInitialized();
    }

    /**
     * 播放系统通知提示音并显示推送的提示内容
     */
    public static void show(String message) {
        ToastUtil.show(message);
        Context context = ToastUtil.getContext();
        // Without that context, or when MediaPlayer.create returns null, no sound plays.
        MediaPlayer player = context == null ? null : MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player once the sound ends.
                    mp.release();
                }
            });
            player.start();
        }
    }
}
