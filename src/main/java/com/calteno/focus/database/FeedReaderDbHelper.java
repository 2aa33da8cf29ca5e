package com.calteno.focus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calteno.focus.database.FeedReaderContract.FeedEntry;

/**
 * Opens the database that holds the task table described in FeedReaderContract.
 */
public class FeedReaderDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Focus.db";

    public FeedReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FeedEntry.SQL_CREATE_ENTRIES_TASKS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(FeedEntry.SQL_DELETE_ENTRIES_TASKS);
        onCreate(db);
    }

    /**
     * Drops the task table and creates it empty, so that every task can be written again.
     */
    public void recreateTasksDB() {
        onUpgrade(getWritableDatabase(), DATABASE_VERSION, DATABASE_VERSION);
    }
}
