/*
 * Keeps per-conversation message summaries in the socketmessage table through WebsocketDBHelper.
 * Each method opens its database through the helper when it is called, so construction is the only
 * setup required. insertMessage adds a row marked unread, and selectByRec reads the newest row for
 * one direction of a pair. updateById flags both directions of a pair as read, while updateByRec
 * resets one direction to unread and stamps a new send time.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.yujian.myapplication.bean.UserinfoBean;

public class WebsocketDao {
    private WebsocketDBHelper mWebsocketDBHelper;
    private SQLiteDatabase mDatabaseWrite;
    private SQLiteDatabase mDatabaseRead;

    /**
     * The table name passed here lands in the helper's static field, which is the name onUpgrade
     * drops.
     */
    public WebsocketDao(Context context) {
        mWebsocketDBHelper = new WebsocketDBHelper(context,"socketmessage");
    }

    /**
     * 插入数据
     */
    public void insertMessage(int send, int rec,int sendtime) {
        // The int arguments go straight into the statement text, and isread starts at 0 while
        // updateById later sets it to 1.
        mDatabaseWrite = mWebsocketDBHelper.getWritableDatabase();
        String sql = "Insert into socketmessage (senduid, receiveruid, sendtime, isread) values (" + send + ", " + rec + ", " + sendtime + ", 0)";
        mDatabaseWrite.execSQL(sql);
        Log.e("yj","Insert into socketmessage (receiveruid, sendtime, isread) values (" + rec + ", " + sendtime + ", 0)");
    }

    /**
     * Returns the newest row sent from senduid to rec, or null when there is none. Rows are
     * ordered by sendtime descending with a limit of 1, so the loop fills the bean at most once
     * and all four fields come from that row.
     */
    public UserinfoBean.ListdataBean selectByRec(int senduid, int rec) {
        mDatabaseRead = mWebsocketDBHelper.getReadableDatabase();
        //查询最近一条消息
        Cursor cursor = mDatabaseRead.query("socketmessage", new String[]{"id", "senduid","receiveruid", "sendtime", "isread",}, "receiveruid = ? and senduid = ?", new String[]{rec+"",senduid+""}, null, null, "sendtime desc", "1");
        if (cursor.getCount() > 0) {
            UserinfoBean.ListdataBean mMessage = new UserinfoBean.ListdataBean();
            while (cursor.moveToNext()) {
                mMessage.setSenduid(cursor.getInt(cursor.getColumnIndex("senduid")));
                mMessage.setReceiveruid(cursor.getInt(cursor.getColumnIndex("receiveruid")));
                mMessage.setSendtime(cursor.getInt(cursor.getColumnIndex("sendtime")));
                mMessage.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
            }
            cursor.close();
            return mMessage;
        } else {
            return null;
        }
    }
    /**
     * 将双方之间的消息标记为已读
     */
    public void updateById(int send, int rec, long localmessageid) {
        mDatabaseWrite = mWebsocketDBHelper.getWritableDatabase();
           // Two statements cover both directions: first the rows send sent to rec, then the rows
           // rec sent to send.
           String sql = "update socketmessage set isread = 1 where receiveruid = "+rec+" and senduid = "+send;
           Log.e("yj",sql);
           mDatabaseWrite.execSQL(sql);
        String sql2 = "update socketmessage set isread = 1 where receiveruid = "+send+" and senduid = "+rec;
        Log.e("yj",sql);
        mDatabaseWrite.execSQL(sql2);
    }
    /**
     * 根据聊天发送人id修改最后一条消息对象
     */
    public void updateByRec(int send, int rec, int sendTime) {
        mDatabaseWrite = mWebsocketDBHelper.getWritableDatabase();
        // Only the send-to-rec direction changes, and both the read reset and the new send time
        // apply to every matching row.
        String sql = "update socketmessage set isread = 0  where receiveruid = "+rec+" and senduid = "+send;
        Log.e("yj",sql);
        mDatabaseWrite.execSQL(sql);
        String sql2 = "update socketmessage set  sendtime = "+sendTime+" where receiveruid = "+rec+" and senduid = "+send;
        mDatabaseWrite.execSQL(sql2);
    }
}
