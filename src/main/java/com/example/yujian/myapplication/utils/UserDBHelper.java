/*
 * SQLiteOpenHelper for the local database named wangxiao at schema version 1, holding a single
 * user table. The table has an autoincrement id plus username, password, hashcode and passtime
 * columns.
 */
package com.example.yujian.myapplication.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDBHelper extends SQLiteOpenHelper{
    private static final int DB_VERSION =1;
    private static final String TAG = "DatabaseHelper";
    public static String TABLE_NAME = "user";
    public static String FIELD_ID = "id";
    private static final String DB_NAME = "wangxiao";
    public UserDBHelper(Context context)
    {
        super(context,DB_NAME,null,DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+ UserDBHelper.TABLE_NAME + "("+ UserDBHelper.FIELD_ID + " "+"integer primary key autoincrement , username varchar(50), password varchar(50), hashcode varchar(100), passtime int);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
