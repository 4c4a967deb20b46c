/*
 * Opens the notification database at schema version 10 and creates its one table: the message text
 * sconect, the read state isread, messagetype, puttime, a receiver id getmessuid, further ids and
 * a url. An upgrade drops the table and recreates it empty, discarding stored messages.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDBHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "notification";
    private static final String DB_NAME = "yaejia_notification.db";
    private static final int DB_VERSION = 3;

    public NotificationDBHelper(Context context) {
        super(context, DB_NAME, null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " (id integer primary key autoincrement, sconect varchar(500) not null, martid integer, " +
                "puttime integer, isread integer, messagetype integer, getmessuid integer, muid integer, wid integer, url varchar(500))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
