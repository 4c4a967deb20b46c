/*
 * Reads and writes draft rows in the table that ArticleDBHelper creates, opening the database on
 * each call and keeping the handle in a field. insertData stamps each row with a time in seconds.
 * selectAll returns the ten newest texts by id, and selectLastData returns the newest draft of one
 * isarticle kind by that time as a ZixunBean. Both readers return null when nothing matches.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.yujian.myapplication.bean.ZixunBean;
import com.vondear.rxtools.RxTimeTool;

import java.util.ArrayList;
import java.util.List;

public class ArticleDao {
    private SQLiteDatabase mDatabaseWrite;
    private SQLiteDatabase mDatabaseRead;
    private ArticleDBHelper mArticleDBHelper;

    public ArticleDao(Context context) {
        mArticleDBHelper = new ArticleDBHelper(context);
    }

    public void delAll() {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(ArticleDBHelper.TABLE_NAME, null, null);
    }

    public void delById(int id) {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        mDatabaseWrite.delete(ArticleDBHelper.TABLE_NAME, "id = ?", new String[]{id + ""});
    }

    public void insertData(String article, int isarticle, int articleId) {
        mDatabaseWrite = mArticleDBHelper.getWritableDatabase();
        // Stores seconds, not milliseconds, set 60 seconds back: a clock reading of 1,000,000 ms
        // gives 1000 - 60 = 940.
        long drafttime=RxTimeTool.getCurTimeMills()/1000-60;
        String sql = "Insert into " + ArticleDBHelper.TABLE_NAME + "(article, draftime, isarticle, articleId) values (?, ?, ?, ?)";
        Object[] bindArgs = {article, drafttime, isarticle, articleId};
        mDatabaseWrite.execSQL(sql, bindArgs);
    }

    public List<String> selectAll() {
        // Stays null when the query returns no rows, so callers get null rather than an empty
        // list.
        List<String> folderList = null;
        mDatabaseRead = mArticleDBHelper.getReadableDatabase();
        // The limit "10" with "id desc" keeps the ten most recently inserted rows; draftime is
        // fetched but only article is read.
        Cursor cursor = mDatabaseRead.query(mArticleDBHelper.TABLE_NAME, new String[]{"article", "draftime"},
                null, null, null, null, "id desc", "10");
        int count = cursor.getCount();
        if (count > 0) {
            folderList = new ArrayList<String>(count);
            while (cursor.moveToNext()) {
                String article = cursor.getString(cursor.getColumnIndex("article"));
                folderList.add(article);
            }
            cursor.close();
        }
        return folderList;
    }

    public ZixunBean selectLastData(int q) {
        ZixunBean zixunBean = null;
        mDatabaseRead = mArticleDBHelper.getReadableDatabase();
        // q is compared with the isarticle column as text, and the limit "1" means the loop body
        // runs at most once.
        Cursor cursor = mDatabaseRead.query(mArticleDBHelper.TABLE_NAME, new String[]{"article", "draftime", "articleId"},
                "isarticle = ?", new String[]{q+""}, null, null, "draftime desc", "1");
        int count = cursor.getCount();
        if (count > 0) {
            zixunBean = new ZixunBean();
            while (cursor.moveToNext()) {
                zixunBean.setContent(cursor.getString(cursor.getColumnIndex("article")));
                zixunBean.setDraftime(cursor.getLong(cursor.getColumnIndex("draftime")));
                zixunBean.setId(cursor.getInt(cursor.getColumnIndex("articleId")));
                zixunBean.setStyle(1);
            }
            cursor.close();
        }
        return zixunBean;
    }
}
