/*
 * Keeps the user's liked videos in a local SQLite table, one text row per like, holding the video
 * id, title, description and thumbnail. SQLiteOpenHelper creates the table on first open.
 * addVideos, checkVideos and deleteVideo each open the writable database on every call.
 * YoutubeActivity calls checkVideos before addVideos so the same id is not inserted twice.
 * getVideos reads every row back into VideoItem objects in column order.
 */
package com.allera.videosfans.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allera.videosfans.model.VideoItem;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper{
    private final static int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "renoytb";
    public static final String TABLE_VIDEOS = "VIDEOS_LIKE";


    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has no key or unique constraint, so duplicate ids are kept out only by callers
        // checking first.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_VIDEOS +"(id TEXT,title TEXT,description TEXT,thumbnail TEXT )" ;
        sqLiteDatabase.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version bump drops the table, so all stored likes are lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_VIDEOS);
        onCreate(sqLiteDatabase);

    }

    public void addVideos(String id, String title, String desc,String thumb) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("title", title);
        values.put("description", desc);
        values.put("thumbnail", thumb);

        // Inserting Row
        db.insert(TABLE_VIDEOS, null, values);
        db.close();
    }

    public ArrayList<VideoItem> getVideos() {
        ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT id,title,description, thumbnail FROM " +TABLE_VIDEOS;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                // Columns are read by index in the SELECT order (id, title, description,
                // thumbnail) and passed to the VideoItem constructor in that order.
                list.add(new VideoItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return list;
    }

    public boolean checkVideos(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        String countQuery = "SELECT id,title,description, thumbnail FROM "+TABLE_VIDEOS+" WHERE id = ?";

        // String.valueOf turns a null id into the text "null", so the query matches no row that
        // was added with a null id.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int count = cursor.getCount();
        cursor.close();

        if (count > 0) {

            return true;
        }else {
            return false;
        }
    }

    public void deleteVideo(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this id, so any duplicates are deleted together.
        db.delete(TABLE_VIDEOS, "id = ?", new String[]{String.valueOf(id)});

    }
}
