/*
 * Stand-in for the JPush SDK interface cn.jpush.android.api.TagAliasCallback: result of
 * JPushInterface.setAlias (code 0 = success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
