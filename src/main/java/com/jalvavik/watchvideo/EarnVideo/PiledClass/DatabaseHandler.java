/*
 * Stores favourite videos in one SQLite table, fav_video, in the database named videos. The first
 * handler built opens a static connection that every later instance and every method shares, so
 * all reads and writes go through that one handle. Videos are added from either of two model types
 * and are looked up and deleted by video_id. They are read back either as a list of ids or as
 * ModelVideo objects, newest first.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    // DB Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "videos";

    // Table fav_video
    private static final String TABLE_FAV_VIDEO = "fav_video";
    // fav_video Columns
    private static final String KEY_ID = "id";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_VIDEO_TITLE = "video_title";
    private static final String KEY_VIDEO_THUMB_IMAGE = "thumb_image";
    private static final String KEY_VIDEO_PATH = "video_path";


    /**
     * Static, so it outlives any single handler and keeps the connection opened with the first
     * context passed in.
     */
    private static SQLiteDatabase db = null;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Only the first construction opens the database. getReadableDatabase normally returns a
        // writable connection, which the insert and delete calls rely on.
        if (db == null)
            db = this.getReadableDatabase();
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id increases with each insert, which gives getAllFav its newest-first order. video_id is
        // declared INTEGER, though callers pass it in and read it back as a string.
        String CREATE_TABLE_FAV_VIDEO = "CREATE TABLE " + TABLE_FAV_VIDEO
                + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +

                KEY_VIDEO_ID + " INTEGER , " +
                KEY_VIDEO_TITLE + " TEXT , " +
                KEY_VIDEO_THUMB_IMAGE + " TEXT , " +
                KEY_VIDEO_PATH + " TEXT " +
                ")";
        db.execSQL(CREATE_TABLE_FAV_VIDEO);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop older table if existed
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV_VIDEO);
        // Create tables again
        onCreate(sqLiteDatabase);
    }

    public void addToFav(ModelVideo modelVideo) {

        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, modelVideo.getVideoID());
        values.put(KEY_VIDEO_TITLE, modelVideo.getTitle());
        values.put(KEY_VIDEO_THUMB_IMAGE, modelVideo.getThumbImage());
        values.put(KEY_VIDEO_PATH, modelVideo.getVideoPath());


        // Returns the new row id, or -1 when the insert is skipped or fails; the value is only
        // logged.
        long myInsertId = db.insertWithOnConflict(TABLE_FAV_VIDEO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", "" + myInsertId);
    }

    /**
     * Same insert as above for a ModelVideoList, mapping getId, getName, getImgurl and getVideourl
     * onto the same four columns.
     */
    public void addToFav(ModelVideoList modelVideo) {

        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, modelVideo.getId());
        values.put(KEY_VIDEO_TITLE, modelVideo.getName());
        values.put(KEY_VIDEO_THUMB_IMAGE, modelVideo.getImgurl());
        values.put(KEY_VIDEO_PATH, modelVideo.getVideourl());


        long myInsertId = db.insertWithOnConflict(TABLE_FAV_VIDEO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        Log.d("myInsertId", "" + myInsertId);
    }

    // returns true if the video is already a favourite
    public boolean checkIsFav(String videoId) {
        // The id is bound as a parameter, not pasted into the SQL. Any matching row count above
        // zero means the video is a favourite.
        Cursor c = db.rawQuery("Select * from " + TABLE_FAV_VIDEO + " where " + KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(videoId)});
        if (c.getCount() <= 0) {
            c.close();
            return false;
        }
        c.close();
        return true;
    }

    public void deleteFav(String videoId) {

        // Removes every row with that video_id, so repeated inserts of one video are all cleared.
        db.delete(TABLE_FAV_VIDEO, KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(videoId)});
    }

    public ArrayList<String> getAllFavVideoIds() {
        ArrayList<String> videoIds = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAV_VIDEO;
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {

                // getString returns the stored integer as text.
                videoIds.add(c.getString(c.getColumnIndex(KEY_VIDEO_ID)));
            } while (c.moveToNext());
        }
        c.close();
        return videoIds;
    }

    public ArrayList<ModelVideo> getAllFav() {
        ArrayList<ModelVideo> allVideoslist = new ArrayList<ModelVideo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAV_VIDEO + " ORDER BY " + KEY_ID + " DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                String videoIdS = c.getString(c.getColumnIndex(KEY_VIDEO_ID));
                String videoTitleS = c.getString(c.getColumnIndex(KEY_VIDEO_TITLE));
                String videoThumbS = c.getString(c.getColumnIndex(KEY_VIDEO_THUMB_IMAGE));
                String videoPathS = c.getString(c.getColumnIndex(KEY_VIDEO_PATH));

                // Rows whose thumbnail is the empty string are skipped. A NULL thumb_image comes
                // back as null, and calling equals on it throws.
                if (!videoThumbS.equals("")) {
                    ModelVideo modelVideo = new ModelVideo();
                    modelVideo.setVideoID(videoIdS);
                    modelVideo.setTitle(videoTitleS);
                    modelVideo.setThumbImage(videoThumbS);
                    modelVideo.setVideoPath(videoPathS);
                    modelVideo.setFav(true);
                    allVideoslist.add(modelVideo);
                }
            } while (c.moveToNext());
        }
        c.close();
        return allVideoslist;
    }
}
