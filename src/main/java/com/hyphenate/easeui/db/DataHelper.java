/*
 * Wraps a local SQLite cache of user profiles in a table named users, looked up by username. The
 * constructor opens a writable database at once, so every instance must end with Close.
 * HaveUserInfo and getUserInfo query by username, SaveUserInfo inserts a row and UpdateUserInfo
 * rewrites rows with the same username; all four catch exceptions and print them instead of
 * throwing.
 */
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hyphenate.easeui.domain.EaseUser;

public class DataHelper {
    private static String DB_NAME = "mycache.db";
    private static int DB_VERSION = 4;

    private SqliteHelper dbHelper;
    private SQLiteDatabase db;

    public DataHelper(Context context) {
        dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    public void Close() {
        db.close();
        dbHelper.close();
    }

    // region public Boolean HaveUserInfo(String uname)   判断该用户是否存在 存在返回ture否则false
    public Boolean HaveUserInfo(String uname) {
        Boolean result = false;
        try {
            Cursor cursor = db.query("users", null, "username=?", new String[]{uname}, null, null, null);
            // moveToFirst is false for an empty result, so false means no row; a failed query also
            // yields false.
            result = cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // region public Long SaveUserInfo(EaseUser user)  保存基本信息操作
    public Long SaveUserInfo(EaseUser user) {
        Long result = 0L;
        try {
            ContentValues cv = new ContentValues();
            // Each field is joined to an empty string, so a null value is stored as the text null
            // rather than as SQL NULL.
            cv.put("username", "" + user.getUsername());
            cv.put("nick", "" + user.getNickname());
            cv.put("orgname", "" + user.getOrgname());
            cv.put("postname", "" + user.getPostname());
            cv.put("avatar", "" + user.getAvatar());
            cv.put("phone", "" + user.getPhone());

            // insert returns the new row id, or -1 when the insert fails; the starting 0 is
            // returned only when an exception is thrown first.
            result = db.insert("users", "username", cv);
            Log.e("SaveUserInfo", result + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // region public int UpdateUserInfo(EaseUser user)  修改基本信息操作
    public int UpdateUserInfo(EaseUser user) {
        int result = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("username", "" + user.getUsername());
            cv.put("nick", "" + user.getNickname());
            cv.put("orgname", "" + user.getOrgname());
            cv.put("postname", "" + user.getPostname());
            cv.put("avatar", "" + user.getAvatar());
            cv.put("phone", "" + user.getPhone());

            // Returns the number of rows changed, 0 when no row has this username.
            result = db.update("users", cv, "username=?", new String[]{"" + user.getUsername()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // region public EaseUser getUserInfo(String uname)  获取基本信息操作
    public EaseUser getUserInfo(String uname) {
        EaseUser user = null;
        try {
            Cursor cursor = db.query("users", null, "username=?", new String[]{uname}, null, null, null);
            if (cursor.moveToFirst()) {
                // Columns are read by index, so this depends on the users table holding username,
                // nick, orgname, postname, avatar and phone in that order; with no matching row
                // the method returns null.
                user = new EaseUser(cursor.getString(0));
                user.setNickname(cursor.getString(1));
                user.setOrgname(cursor.getString(2));
                user.setPostname(cursor.getString(3));
                user.setAvatar(cursor.getString(4));
                user.setPhone(cursor.getString(5));
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any error a minimal user is built instead, with an empty avatar, the username as
            // nickname, and a fixed system label as nickname for admin.
            user = new EaseUser(uname + "");
            user.setAvatar("");
            user.setNickname(uname.equals("admin") ? "系统消息" : uname);
        }
        return user;
    }
}
