/*
 * Stand-in for this project's version of EaseUI's com.hyphenate.easeui.utils.EaseUserUtils
 * (outside library module, not served): shows a chat user's name and avatar from the local user
 * cache (db.UserHelper). Avatars stored without a scheme are under the base URL given by
 * setBaseUrl; the app's ImageLoader loads them.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.db.UserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.szy.lib.network.Glide.ImageLoader;

public class EaseUserUtils {
    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    /**
     * Writes "nickname[organisation_post]" (or just the nickname, or the user name when the user is
     * not cached) into nameView, and the post into postView when one is given.
     */
    public static void setUserNick(String username, TextView nameView, TextView postView, Context context) {
        EaseUser user = UserHelper.getUserinfo(username, context);
        if (user == null || user.getNickname().length() == 0) {
            nameView.setText(username);
            return;
        }
        String name = user.getNickname();
        if (user.getOrgname().length() > 0) {
            name += "[" + user.getOrgname() + (user.getPostname().length() > 0 ? "_" + user.getPostname() : "") + "]";
        }
        nameView.setText(name);
        if (postView != null) {
            postView.setText(user.getPostname());
        }
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = username == null ? null : UserHelper.getUserinfo(username, context);
        String avatar = user == null ? "" : user.getAvatar();
        if (avatar.length() == 0) {
            imageView.setImageResource(R.drawable.ease_default_avatar);
            return;
        }
        String url = avatar;
        if (!avatar.contains("://")) {
            url = baseUrl.replaceAll("/$", "") + (avatar.startsWith("/") ? "" : "/") + avatar;
        }
        ImageLoader.showImage(context, url, imageView, R.drawable.ease_default_avatar);
    }
}
