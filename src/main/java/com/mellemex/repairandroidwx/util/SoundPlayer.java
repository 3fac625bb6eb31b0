package com.mellemex.repairandroidwx.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * Plays the sound a push message names: the raw resource of that name, or the default
 * notification sound when there is none.
 */
public class SoundPlayer {

    public static void playmusic(Context context, String key) {
        int resId = key != null ? context.getResources().getIdentifier(key, "raw", context.getPackageName()) : 0;
        MediaPlayer player = resId != 0 ? MediaPlayer.create(context, resId) : null;
        if (player == null) {
            player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
