/*
 * Stores search keywords in the SearchDBHelper table chosen by the constructor, reopening the
 * database on each call. insertSearchKey appends a keyword and selectAll returns the ten most
 * recent. The delete methods clear one keyword or the whole table.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {
    private SQLiteDatabase mDatabaseWrite;
    private SQLiteDatabase mDatabaseRead;
    private SearchDBHelper mSearchDBHelper;

    public SearchDao(Context context, String tablename) {
        mSearchDBHelper = new SearchDBHelper(context, tablename);
    }

    public void delAll() {
        mDatabaseWrite = mSearchDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(mSearchDBHelper.tablename, null, null);
    }

    /**
     * Removes every row with this exact keyword, so copies inserted earlier all go at once.
     */
    public void delByKeyword(String keyword) {
        mDatabaseWrite = mSearchDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(mSearchDBHelper.tablename, "keyword = ?", new String[]{keyword});
    }

    /**
     * There is no duplicate check, so a keyword inserted twice appears twice in selectAll.
     */
    public void insertSearchKey(String keyword) {
        mDatabaseWrite =  mSearchDBHelper.getWritableDatabase();
        // keyword is bound as an argument so quotes in user input cannot alter the statement
        String sql = "Insert into " + mSearchDBHelper.tablename + "(keyword) values (?)";
        mDatabaseWrite.execSQL(sql, new Object[]{keyword});
    }

    public List<String> selectAll() {
        // Null, not an empty list, when the table has no rows.
        List<String> folderList = null;
        mDatabaseRead =  mSearchDBHelper.getReadableDatabase();
        Cursor cursor = mDatabaseRead.query(mSearchDBHelper.tablename, new String[]{"keyword"},
                null, null, null, null, "id desc", "10");
        int count = cursor.getCount();
        if (count > 0) {
            folderList = new ArrayList<String>(count);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("keyword"));
                folderList.add(name);
            }
            cursor.close() ;
        }
        return folderList;
    }
}
