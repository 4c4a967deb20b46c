/*
 * Keeps one cancel time and version per id in the push table, reopening the database on each call.
 * insertLog writes a row with an id chosen by the caller, and selectByid reads it back as a
 * PushLogBean or null. The two updateById forms change that row in place. Because id is the
 * primary key, an id that already exists must be changed through updateById rather than inserted
 * again.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.yujian.myapplication.bean.PushLogBean;

public class PushDao {
    private SQLiteDatabase mDatabaseWrite;
    private SQLiteDatabase mDatabaseRead;
    private PushDBHelper mPushDBHelper;

    public PushDao(Context context) {
        mPushDBHelper = new PushDBHelper(context);
    }

    public void delAll() {
        mDatabaseWrite = mPushDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(PushDBHelper.TABLE_NAME, null, null);
    }

    public void delByKeyword(String keyword) {
        mDatabaseWrite = mPushDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(PushDBHelper.TABLE_NAME, "keyword = ?", new String[]{keyword});
    }

    public void insertLog(int id, long time, int version) {
        mDatabaseWrite = mPushDBHelper.getWritableDatabase();
        // The caller's id is written explicitly, so autoincrement does not assign one.
        String sql = "Insert into " + PushDBHelper.TABLE_NAME + "(id, canceltime, version"
                + ") values (" + id + ", " + time + ", " + version + ")";
        mDatabaseWrite.execSQL(sql);
    }

    public PushLogBean selectByid(int id) {
        PushLogBean folderList = null;
        mDatabaseRead = mPushDBHelper.getReadableDatabase();
        // At most one row can match because id is the primary key, so the loop fills the bean
        // once.
        Cursor cursor = mDatabaseRead.query(PushDBHelper.TABLE_NAME, new String[]{"id", "canceltime", "version"},
                "id = ? ", new String[]{id + ""}, null, null, "id asc", null);
        int count = cursor.getCount();
        if (count > 0) {
            folderList = new PushLogBean();
            while (cursor.moveToNext()) {
                folderList.setId(cursor.getInt(cursor.getColumnIndex("id")));
                folderList.setTime(cursor.getLong(cursor.getColumnIndex("canceltime")));
                folderList.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            }
            cursor.close();
        }
        return folderList;
    }

    /**
     * Sets both fields, while the two-argument form below leaves version unchanged; if no row has
     * this id, nothing is written.
     */
    public void updateById(int id, long cancelTtime, int version) {
        mDatabaseWrite = mPushDBHelper.getWritableDatabase();
        String sql = "update " + PushDBHelper.TABLE_NAME + " set canceltime"
                + " = " + cancelTtime + ", version = " + version
                + " where id = " + id;
        mDatabaseWrite.execSQL(sql);
    }

    public void updateById(int id, long cancelTtime) {
        mDatabaseWrite = mPushDBHelper.getWritableDatabase();
        String sql = "update " + PushDBHelper.TABLE_NAME + " set canceltime = " + cancelTtime + " where id = " + id;
        mDatabaseWrite.execSQL(sql);
    }
}
