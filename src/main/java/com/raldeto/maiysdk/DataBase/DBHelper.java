package com.raldeto.maiysdk.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存的账号 (t_person): username, password, time (last login, ms), number (how the account
 * was saved, e.g. 1 from the game box, 3 quick registration).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "maiysdk.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; only a higher value
     * leads to onUpgrade.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file holds no database yet. SQLite does not enforce the 64 in
        // varchar(64), so longer text is kept whole.
        db.execSQL("create table if not exists t_person (id integer primary key autoincrement, "
                + "username varchar(64), password varchar(64), time integer, number integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
