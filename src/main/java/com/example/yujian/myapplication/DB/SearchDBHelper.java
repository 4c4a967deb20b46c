/*
 * Opens the search history database at version 12 and creates two keyword tables, searchKey and
 * storeSearchKey. The tablename field picks which one SearchDao works on. An upgrade drops only
 * the table named by tablename, and onCreate then recreates whichever table is missing.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDBHelper extends SQLiteOpenHelper {
    public String tablename;
    private static final String DB_NAME = "yaejia.db";
    private static final int DB_VERSION = 3;

    public SearchDBHelper(Context context, String tablename) {
        super(context, DB_NAME, null, 12);
        this.tablename = tablename;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists searchKey (id integer primary key autoincrement, keyword varchar(20) not null)");
        db.execSQL("create table if not exists storeSearchKey (id integer primary key autoincrement, keyword varchar(20) not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + tablename);
        onCreate(db);
    }
}
