/*
 * Opens the article draft database at schema version 6 and creates its one table, which holds the
 * draft text, a save time, an isarticle flag and an articleId. An upgrade drops the table and
 * recreates it empty, so stored drafts are lost.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArticleDBHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "article";

    public ArticleDBHelper(Context context) {
        super(context, "yaejia2.db", null, 6);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE_NAME + " (id integer primary key autoincrement, article text not null, draftime integer not null, isarticle integer not null, articleId integer not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
