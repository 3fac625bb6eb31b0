/*
 * Gives one-call access to the cached user profiles: each method opens its own DataHelper, checks
 * whether the username exists, then reads or upserts, and closes it.
 */
package com.hyphenate.easeui.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

public class UserHelper {
    /**
     * 获取用户信息
     */
    public static EaseUser getUserinfo(String userNmae, Context context) {
        DataHelper dataHelper = new DataHelper(context);
        // Returns null when the user is not cached; getUserInfo's error fallback is reached only
        // after this check passes.
        if (dataHelper.HaveUserInfo(userNmae)) {
            EaseUser dataLsit = dataHelper.getUserInfo(userNmae);
            dataHelper.Close();
            return dataLsit;
        }
        dataHelper.Close();
        return null;
    }

    /**
     * 保存或修改用户数据
     */
    public static void save_updata_data(Context context, EaseUser easeUser) {
        DataHelper dataHelper = new DataHelper(context);
        if (dataHelper.HaveUserInfo(easeUser.getUsername())) {
            dataHelper.UpdateUserInfo(easeUser);
        } else {
            dataHelper.SaveUserInfo(easeUser);
        }
        dataHelper.Close();
    }
}
