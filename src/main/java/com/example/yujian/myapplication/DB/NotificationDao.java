/*
 * Stores and queries notifications in the table that NotificationDBHelper creates, reopening the
 * database on each call. Rows go in through insertData. The two unread checks count rows whose
 * isread is 1, and selectAll pages through rows newest first. selectLastData picks the newest row
 * whose type is not 4, and both update methods set isread to 2. Rows with getmessuid 0 count in
 * the per-user check for every uid as well as in the check that takes no uid.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.yujian.myapplication.bean.NotificationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao {
    private SQLiteDatabase mDatabaseWrite;
    private SQLiteDatabase mDatabaseRead;
    private NotificationDBHelper mArticleDBHelper;

    public NotificationDao(Context context) {
        mArticleDBHelper = new NotificationDBHelper(context);
    }

    public void delAll() {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(NotificationDBHelper.TABLE_NAME, null, null);
    }

    public void delById(int id) {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(NotificationDBHelper.TABLE_NAME, "id = ?", new String[]{id + ""});
    }

    /**
     * Values bind by position in the column order sconect, martid, puttime, isread, messagetype,
     * getmessuid, muid, wid, url, so callers must pass them in that order; sconect is declared not
     * null.
     */
    public void insertData(Object... bindArgs) {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        String sql = "Insert into " + NotificationDBHelper.TABLE_NAME + "(sconect, martid, puttime, isread, " +
                "messagetype, getmessuid, muid, wid, url) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        mDatabaseWrite.execSQL(sql, bindArgs);
    }

    public boolean isHavingNoRead(int uid) {
        mDatabaseRead = mArticleDBHelper.getReadableDatabase();
        // Matches unread rows addressed to uid or to 0. For uid 5 the filter becomes isread = 1
        // and getmessuid in (5, 0). Only the row count is used, so the column list does not change
        // the result.
        Cursor cursor = mDatabaseRead.query(NotificationDBHelper.TABLE_NAME, new String[]{"id", "sconect",
                        "martid", "puttime", "isread", "messagetype", "getmessuid",
                        "muid", "wid", "url"},
                "isread = ? and getmessuid in (?, 0)", new String[]{1 + "", uid + ""}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * The same count as above, but only rows with getmessuid 0 qualify.
     */
    public boolean isHavingNoReadWithoutLogin() {
        mDatabaseRead = mArticleDBHelper.getReadableDatabase();
        Cursor cursor = mDatabaseRead.query(NotificationDBHelper.TABLE_NAME, new String[]{"id", "sconect",
                        "martid", "puttime", "isread", "messagetype", "getmessuid",
                        "muid", "wid", "url"},
                "isread = ? and getmessuid = 0", new String[]{1 + ""}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public List<NotificationInfoBean> selectAll(int pagenum, int pagesize) {
        // Stays null when the page has no rows, for example when pagenum is past the last page.
        List<NotificationInfoBean> folderList = null;
        mDatabaseRead = mArticleDBHelper.getReadableDatabase();
        // pagenum counts from 1: pagenum 3 with pagesize 20 gives offset 40 and the limit string
        // "40, 20", which returns rows 41 to 60 in puttime order.
        int offset = (pagenum - 1) * pagesize;
        String limit = offset + ", " + pagesize;
        Cursor cursor = mDatabaseRead.query(NotificationDBHelper.TABLE_NAME, new String[]{"id", "sconect",
                        "martid", "puttime", "isread", "messagetype", "getmessuid",
                        "muid", "wid", "url"},
                null, null, null, null, "puttime desc", limit);
        int count = cursor.getCount();
        if (count > 0) {
            folderList = new ArrayList<NotificationInfoBean>(count);
            while (cursor.moveToNext()) {
                NotificationInfoBean notificationInfoBean = new NotificationInfoBean();
                notificationInfoBean.setSconect(cursor.getString(cursor.getColumnIndex("sconect")));
                notificationInfoBean.setMartid(cursor.getInt(cursor.getColumnIndex("martid")));
                notificationInfoBean.setPuttime(cursor.getInt(cursor.getColumnIndex("puttime")));
                notificationInfoBean.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
                notificationInfoBean.setMessagetype(cursor.getInt(cursor.getColumnIndex("messagetype")));
                notificationInfoBean.setGetmessuid(cursor.getInt(cursor.getColumnIndex("getmessuid")));
                notificationInfoBean.setMuid(cursor.getInt(cursor.getColumnIndex("muid")));
                notificationInfoBean.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                notificationInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                notificationInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                folderList.add(notificationInfoBean);
            }
        }
        cursor.close();
        return folderList;
    }

    public NotificationInfoBean selectLastData() {
        NotificationInfoBean notificationInfoBean = null;
        mDatabaseRead = mArticleDBHelper.getReadableDatabase();
        Cursor cursor = mDatabaseRead.query(NotificationDBHelper.TABLE_NAME, new String[]{"id", "sconect",
                        "martid", "puttime", "isread", "messagetype", "getmessuid",
                        "muid", "wid", "url"},
                "messagetype <> ?", new String[]{4 + ""}, null, null, "puttime desc", "1");
        int count = cursor.getCount();
        if (count > 0) {
            notificationInfoBean = new NotificationInfoBean();
            while (cursor.moveToNext()) {
                notificationInfoBean.setSconect(cursor.getString(cursor.getColumnIndex("sconect")));
                notificationInfoBean.setMartid(cursor.getInt(cursor.getColumnIndex("martid")));
                notificationInfoBean.setPuttime(cursor.getInt(cursor.getColumnIndex("puttime")));
                notificationInfoBean.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
                notificationInfoBean.setMessagetype(cursor.getInt(cursor.getColumnIndex("messagetype")));
                notificationInfoBean.setGetmessuid(cursor.getInt(cursor.getColumnIndex("getmessuid")));
                notificationInfoBean.setMuid(cursor.getInt(cursor.getColumnIndex("muid")));
                notificationInfoBean.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                notificationInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                notificationInfoBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            }
        }
        cursor.close();
        return notificationInfoBean;
    }

    /**
     * Marks every row read regardless of user, so both unread checks return false afterwards until
     * new unread rows are inserted.
     */
    public void updateAll() {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        String sql = "update " + NotificationDBHelper.TABLE_NAME + " set isread = 2 ";
        mDatabaseWrite.execSQL(sql);
    }

    /**
     * Marks one row read by its table id, which is the id that selectAll and selectLastData put in
     * each bean.
     */
    public void updateById(int id) {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        String sql = "update " + NotificationDBHelper.TABLE_NAME + " set isread = 2 where id = " + id;
        mDatabaseWrite.execSQL(sql);
    }
}
