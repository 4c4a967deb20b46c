/*
 * Stores video playback positions in the SQLite database wxjpkrecord, table videoposition, through
 * a static SQLiteOpenHelper. init must run before anything else, since every other method
 * dereferences the helper. Each method opens the database, runs one query, insert or update, and
 * closes it again. Rows are matched by videoId and type. insertVideoPosition adds a row,
 * updateVideoPosition changes positions, getVideoPosition reads one position, and getVideoInfo
 * pages through the newest rows of one type.
 */
package com.example.yujian.myapplication.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class VideoRecordes {
    private static SQLiteOpenHelper sqLiteOpenHelper;
    private static final String VIDEOPOSITION = "videoposition";
    /**
     * page is 1-based and each page is one row: (page-1)*1 becomes the offset in the "offset,1"
     * limit, ordered by id descending. Example: page 3 gives "2,1", the third most recently
     * inserted row of that type. The map stays empty when no row is found, and videoid is read
     * with getInt before being turned back into text.
     */
    public static Map<String, String> getVideoInfo(int type,int page) {
        Map<String, String> info = new HashMap<>();
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            return info;
        }
        page = (page-1)*1;
        Cursor cursor = sqLiteDatabase.query(VIDEOPOSITION,new String[]{"videoId", "title", "cover"},"type=?", new String[]{String.valueOf(type)}, null,null,"id desc",page+",1");

        if (cursor.moveToFirst()) {
            info.put("videoid",""+cursor.getInt(cursor.getColumnIndex("videoId")));
            info.put("title",cursor.getString(cursor.getColumnIndex("title")));
            info.put("cover",cursor.getString(cursor.getColumnIndex("cover")));
        }
        cursor.close();
        sqLiteDatabase.close();
        return info;
    }
    /**
     * Returns 0 both when no row matches and when the stored position is 0. If several rows match,
     * the first row the cursor returns is used.
     */
    public static int getVideoPosition(String videoId, int type) {
        int position = 0;
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            return position;
        }
        Cursor cursor = sqLiteDatabase.query(VIDEOPOSITION, new String[]{"position"}, "videoId=? and type=?", new String[]{videoId, String.valueOf(type)}, null, null, null);
        if(cursor.moveToFirst()) {
            position = cursor.getInt(cursor.getColumnIndex("position"));
        }
        cursor.close();
        sqLiteDatabase.close();
        return position;
    }

    public static void init(Context context) {
        sqLiteOpenHelper = new SQLiteOpenHelper(context,"wxjpkrecord",null,1) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
            
            @Override
            public void onCreate(SQLiteDatabase db) {
                // VERCHAR contains "CHAR", so by SQLite's affinity rules those columns get text
                // affinity. IF NOT EXISTS keeps a repeated create from failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS "+VIDEOPOSITION+"(id INTEGER PRIMARY KEY AUTOINCREMENT, videoId VERCHAR, position INTEGER, title VERCHAR, cover VERCHAR, type INTEGER)");
            }
        };
    }
    
    /**
     * Inserts a new row every time, even when one already exists for the same videoId and type.
     * The cover is stored as a fixed base address followed by coverUrl.
     */
    public static void insertVideoPosition(String videoId, int position, int type, String title, String coverUrl) {
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("position", position);
        values.put("title",title);
        values.put("cover","https://media.example/" + coverUrl);
        values.put("type", type);
        sqLiteDatabase.insert(VIDEOPOSITION, null, values);
        sqLiteDatabase.close();
    }
    
    /**
     * Updates every row with the same videoId and type. Nothing changes when no such row exists,
     * so a first record must come from insertVideoPosition.
     */
    public static void updateVideoPosition(String videoId, int position, int type) {
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("position", position);
        sqLiteDatabase.update(VIDEOPOSITION, values, "videoId=? and type=?", new String[]{videoId, String.valueOf(type)});
        sqLiteDatabase.close();
    }
}
