package com.mellemex.repairandroidwx.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Plays the sound a push message names: the raw resource of that name, or the default
 * notification sound when there is none.
 */
public class SoundPlayer {

    public static void playmusic(Context context, String key) {
        int resId = key != null ? context.getResources().getIdentifier(key, "raw", context.getPackageName()) : 0;
        if (resId != 0) {
            MediaPlayer player = MediaPlayer.create(context, resId);
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
                return;
            }
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
