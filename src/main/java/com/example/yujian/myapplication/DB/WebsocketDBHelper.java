/*
 * Opens a local SQLite database at schema version 3 holding one socketmessage table: a row per
 * sender and receiver pair, with a send time and a read flag. An upgrade drops the table named by
 * the static tablename field and then recreates it.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WebsocketDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yaejia_socket.db";
    /**
     * Static, so each new helper overwrites the value that every instance sees; onUpgrade drops
     * the table with this name.
     */
    public static String tablename;
    private static final int DB_VERSION = 3;

    public WebsocketDBHelper(Context context,String tablename) {
        super(context, DB_NAME, null, DB_VERSION);
        this.tablename = tablename;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists socketmessage (id integer primary key autoincrement, senduid integer,  receiveruid integer, sendtime integer, isread integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists "+tablename);
        onCreate(db);
    }
}
