package com.mellemex.repairandroidbx.utils;

import com.mellemex.repairandroidbx.util.UserSession;

/**
 * Stored settings and marks of the "mine" page, beside the session values in UserSession.
 */
public class AppPrefs {
    /** Message prompt (sound) on; the server's soundFlag "0" turns it on. */
    public static final UserSession.Value<Boolean> soundFlag = new UserSession.Value<>("sound_flag", true);
    /** A pushed message has not been looked at yet: the dot on the mine tab and on 系统通知. */
    public static final UserSession.Value<Boolean> hasNewMessage = new UserSession.Value<>("has_new_message", false);
    public static final UserSession.Value<Boolean> signatureLocked = new UserSession.Value<>("signature_locked", false);
    public static final UserSession.Value<Boolean> positionVisible = new UserSession.Value<>("position_visible", true);
    public static final UserSession.Value<Integer> firstCount = new UserSession.Value<>("first_count", 0);
    public static final UserSession.Value<Integer> secondCount = new UserSession.Value<>("second_count", 0);
    public static final UserSession.Value<Integer> thirdCount = new UserSession.Value<>("third_count", 0);
    public static final UserSession.Value<Integer> fourthCount = new UserSession.Value<>("fourth_count", 0);
}
