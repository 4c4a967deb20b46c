/*
 * Opens the push log database at version 1 with one table keyed by id that stores a cancel time
 * and a version number; an upgrade drops the table and recreates it.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDBHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "push";

    public PushDBHelper(Context context) {
        super(context, "yaejia_push.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " (id integer primary key autoincrement, canceltime integer not null, version integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
