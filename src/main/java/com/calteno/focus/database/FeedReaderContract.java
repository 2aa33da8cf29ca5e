/*
 * Holds the SQLite schema for the one task table: its table and column names and the statements
 * that create and drop it. DataStorage uses the same names as ContentValues keys when it inserts
 * rows and as the projection when it reads them back, so the create statement must list every
 * column those calls use.
 */
package com.calteno.focus.database;

import android.provider.BaseColumns;

public final class FeedReaderContract {

    /**
     * BaseColumns adds the _ID and _COUNT names, but this table keys its rows on its own "id"
     * column instead.
     */
    public static abstract class FeedEntry implements BaseColumns {

        public static final String TABLE_NAME_TASK = "task";
        public static final String TASK_ID = "id";      //TEXT
        public static final String COL_TASK_TITTLE = "title";       //TEXT
        public static final String COL_TASK_TIMES_COMPLETED = "timesCompleted";     //INT
        public static final String COL_TASK_TOTAL_TIMES_COMPLETED = "totalTimesCompleted";  //INT
        public static final String COL_TASK_LENGTH = "length";    //INT
        public static final String COL_TASK_NUM_TASK_B4_BREAK = "numTaskB4Break";  //INT
        public static final String COL_TASK_EXT_BREAK_LENGTH = "extBreakLength";    //INT
        public static final String COL_TASK_START_TONE = "startTone";    //INT
        public static final String COL_TASK_END_TONE = "endTone";    //INT
        public static final String COL_TASK_STATE = "state"; //TEXT

        private static final String INTEGER = " INTEGER ";
        private static final String TEXT_TYPE = " TEXT ";
        private static final String COMMA_SEP = " , ";
        /**
         * Concatenation gives "CREATE TABLE task (id  TEXT  PRIMARY KEY,title  TEXT  ,
         * timesCompleted INTEGER  , ..."; the extra spaces do not matter to SQLite. Because id is
         * the primary key, an insert that repeats an existing UUID string fails.
         */
        public static final String SQL_CREATE_ENTRIES_TASKS =
                "CREATE TABLE " + FeedEntry.TABLE_NAME_TASK + " (" +
                        FeedEntry.TASK_ID + " " + TEXT_TYPE + " PRIMARY KEY," +
                        FeedEntry.COL_TASK_TITTLE + " " + TEXT_TYPE + COMMA_SEP +
                        FeedEntry.COL_TASK_TIMES_COMPLETED + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_TOTAL_TIMES_COMPLETED + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_LENGTH + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_NUM_TASK_B4_BREAK + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_EXT_BREAK_LENGTH + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_START_TONE + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_END_TONE + INTEGER + COMMA_SEP +
                        FeedEntry.COL_TASK_STATE + TEXT_TYPE +
                        " )";

        /**
         * Has no IF EXISTS clause, so running it when the table is absent raises an SQL error,
         * which DataStorage.deleteAllFromDB catches.
         */
        public static final String SQL_DELETE_ENTRIES_TASKS =
                "DROP TABLE " + FeedEntry.TABLE_NAME_TASK;
    }
}
