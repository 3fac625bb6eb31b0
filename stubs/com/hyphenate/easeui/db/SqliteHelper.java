/*
 * Stand-in for EaseUI's com.hyphenate.easeui.db.SqliteHelper (outside library module, not served):
 * opens the chat user cache that DataHelper reads and writes, table "users" with its columns in the
 * order DataHelper reads them.
 */
package com.hyphenate.easeui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users (username TEXT PRIMARY KEY, nick TEXT, orgname TEXT,"
                + " postname TEXT, avatar TEXT, phone TEXT)");
    }

    /**
     * The table is only a cache of server data, so an older one is dropped and made again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS users");
        onCreate(db);
    }
}
