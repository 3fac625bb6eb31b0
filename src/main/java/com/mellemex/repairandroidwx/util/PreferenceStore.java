/*
 * Keeps app settings and the signed-in user in one private SharedPreferences file, whose name
 * comes from a string resource. Every accessor first runs inspectPreferences, so init is optional
 * as long as AppInit can supply a context. The primitive getters fall back to 0, an empty string
 * or false for a missing key, and every write uses commit, which saves synchronously. The user is
 * stored as Gson JSON under the key "user"; saving it also updates the image base URLs and the
 * chat user cache.
 */
package com.mellemex.repairandroidwx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mellemex.repairandroidbx.R;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.google.gson.Gson;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.szy.lib.network.Glide.ImageLoader;

public class PreferenceStore {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        String preferenName = context.getString(R.string.PreferenName);
        preferences = context.getSharedPreferences(preferenName, Context.MODE_PRIVATE);
    }

    /**
     * Fallback for callers that run before init; it opens the same file as init does.
     */
    private static void inspectPreferences() {
        if (preferences == null) {
            Context context = AppInit.getContext();
            String preferenName = context.getString(R.string.PreferenName);
            preferences = context.getSharedPreferences(preferenName, Context.MODE_PRIVATE);
        }
    }

    public static void saveIntData(String key, int value) {
        inspectPreferences();
        preferences.edit().putInt(key, value).commit();
    }

    public static int getIntData(String key) {
        inspectPreferences();
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(key, 0);
    }

    public static void saveStringData(String key, String value) {
        inspectPreferences();
        preferences.edit().putString(key, value).commit();
    }

    public static String getStringData(String key) {
        inspectPreferences();
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    public static void saveBooleanData(String key, boolean value) {
        inspectPreferences();
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean isBooleanData(String key) {
        inspectPreferences();
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(key, false);
    }

    public static void saveUser(UserEntity user) {
        inspectPreferences();
        // The base URLs are updated only when picDomain is non-empty, so a user saved without one
        // keeps the domain set earlier.
        if (user.getPicDomain() != null && user.getPicDomain().length() > 0) {
            ImageLoader.setBaseUrl(user.getPicDomain());
            EaseUserUtils.setBaseUrl(user.getPicDomain());
        }
        Gson gson = new Gson();
        String userJson = gson.toJson(user);
        preferences.edit().putString("user", userJson + "").commit();
        // The chat (ChatActivity's getEaseUserCode) reads the user's own name, picture, posts and
        // phone for the messages it sends from the chat user cache, under the XxId.
        if (user.getXxId() != null) {
            EaseUser self = new EaseUser(user.getXxId());
            self.setNickname(user.getName() != null ? user.getName() : "");
            self.setAvatar(user.getAvatar() != null ? user.getAvatar() : "");
            // Missing fields become empty strings, and post names are joined with commas, so ["A",
            // "B"] is stored as "A,B".
            self.setPostname(user.getPostNames() != null ? TextUtils.join(",", user.getPostNames()) : "");
            self.setPhone(user.getPhone() != null ? user.getPhone() : "");
            UserHelper.save_updata_data(AppInit.getContext(), self);
        }
    }

    public static UserEntity getUser() {
        inspectPreferences();
        String userJson = preferences.getString("user", "");
        // Each call parses a new object, so changes to it persist only through saveUser. With
        // nothing saved it returns an empty UserEntity instead of null, so callers such as
        // OssUploader can chain getters without a null check.
        if (userJson.length() > 0) {
            Gson gson = new Gson();
            return gson.fromJson(userJson, UserEntity.class);
        } else {
            return new UserEntity();
        }
    }

}
