package com.calteno.focus.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calteno.focus.R;
import com.calteno.focus.database.FeedReaderContract.FeedEntry;
import com.calteno.focus.database.FeedReaderDbHelper;
import com.calteno.focus.task.Task;

import java.util.ArrayList;
import java.util.UUID;

/*
* Single Class that handles all the data for the app*/
public class DataStorage {

    private static DataStorage mDataStorage;

    /*list stores valid (other than deleted) tasks for quick access*/
    private static ArrayList<Task> mValidTaskList;
    /*tasks deleted are not actually removed from this list until commit() is called*/
    private ArrayList<Task> mTaskList;

    private FeedReaderDbHelper mDbHelper;
    /**
     * This is static, so every constructor call overwrites it, and also replaces the static
     * mValidTaskList shared with the singleton.
     */
    private static Context mContext;

    /**
     * Order matters here: readTasksFromDB calls mTaskList.clear(), so mTaskList must already be a
     * list. The valid list can only be built after mTaskList is filled.
     */
    public DataStorage(Context con){
        mContext = con;
        mTaskList = new ArrayList<Task>();
        mValidTaskList = new ArrayList<Task>();
        mDbHelper = new FeedReaderDbHelper(mContext);
        mTaskList = readTasksFromDB();
        mValidTaskList = retrieveValidTasks();
    }

    /**
     * Only the first call builds the instance; later calls ignore con. The demo task is added only
     * if that first load finds no non-deleted task. It exists only in memory until writeToDB runs.
     */
    public static DataStorage getInst(Context con) {
        if (mDataStorage == null) {
            mDataStorage = new DataStorage(con);
            if(mValidTaskList.size() == 0){
                //If there is nothing in the database, add a demo task
                Task demoTask = new Task(mContext);
                //get tittle from the resources
                demoTask.edit().setTitle( mContext.getString(R.string.demo_task));
                mDataStorage.addTask(demoTask);
            }
        }
        return mDataStorage;
    }

    public ArrayList<Task> getAllTasks(){
        return mTaskList;
    }

    public ArrayList<Task> retrieveValidTasks(){
        ArrayList<Task> validTasks = new ArrayList<Task>();
        for(Task t: mTaskList) {
            if (t.getState() != Task.TaskStates.DELETED) {
                validTasks.add(t);
            }
        }
        return validTasks;
    }

    /**
     * Returns the live list that addTask and deleteTask keep in sync, unlike retrieveValidTasks,
     * which builds a new list on each call.
     */
    public ArrayList<Task> getValidTasks(){
        return mValidTaskList;
    }

    public ArrayList<Task> getDeletedTask(){
        ArrayList<Task> deletedTasks = new ArrayList<Task>();
        for(Task t: mTaskList){
            if(t.getState() == Task.TaskStates.DELETED){
                deletedTasks.add(t);
            }
        }
        return deletedTasks;
    }

    /**
     * Returns null when no task has this id or when the task is deleted.
     */
    public Task getValidTask(UUID id) {
        for (Task t : mValidTaskList) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /**
     * indexOf compares with Task.equals and returns -1 when the task is absent.
     */
    public int getValidTaskPos(Task task){
        return mValidTaskList.indexOf(task);
    }

    /**
     * Matches by id, not by object, and searches mTaskList. A deleted but uncommitted task with
     * this id still counts as existing.
     */
    public boolean taskExist(Task task) {
        for(Task t: mTaskList){
            if(t.getId().equals(task.getId())){
                return true;
            }
        }
        return false;
    }

    /**
     * A task whose id is already present is silently ignored. New tasks go into both lists.
     */
    public void addTask(Task task){
        if(!taskExist(task)) {
            mTaskList.add(task);
            mValidTaskList.add(task);
        }
    }

    public void addTasks(ArrayList<Task> tasks){
        for(Task t:tasks){
            addTask(t);
        }
    }

    /**
     * The task stays in mTaskList, marked deleted, until commit(). A writeToDB call before then
     * still saves it, with its DELETED state.
     */
    public void deleteTask(Task task){
        //deletes the task
        task.delete();
        //Remove from the valid task list
        mValidTaskList.remove(task);
    }

    /**
     * The id must belong to a non-deleted task. Otherwise getValidTask returns null and the
     * delete() call throws a NullPointerException.
     */
    public void deleteTask(UUID taskId){
        Task deleteTask = getValidTask(taskId);
        //deletes the task
        deleteTask.delete();
        mValidTaskList.remove(deleteTask);
    }

    /**
     * Only prunes the in-memory list. The database changes only when writeToDB rewrites it.
     */
    public void commit(){
        //Remove all the tasks that has delete State
        for(Task t: getDeletedTask()){
            mTaskList.remove(t);
        }
    }

    /**
     * The table is recreated and refilled from mTaskList, so the database ends up mirroring
     * memory. ids[i] is the SQLite row id for the i-th task, or -1 when that insert failed.
     */
    public long[] writeToDB() {
        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        //Re-created Tables
        mDbHelper.recreateTasksDB();
        //write ids of inserted rows
        long[] ids;
        ids = new long[mTaskList.size()];
        int i = 0;
        for (Task task : mTaskList) {
            //Create a new row for each task with each of its parameters
            ContentValues values_tasks = new ContentValues();
            values_tasks.put(FeedEntry.TASK_ID, task.getId().toString());
            values_tasks.put(FeedEntry.COL_TASK_TITTLE, task.getTitle());
            values_tasks.put(FeedEntry.COL_TASK_TIMES_COMPLETED, task.getTimesCompleted());
            values_tasks.put(FeedEntry.COL_TASK_TOTAL_TIMES_COMPLETED, task.getTotalTimesCompleted());
            values_tasks.put(FeedEntry.COL_TASK_LENGTH, task.getLength());
            values_tasks.put(FeedEntry.COL_TASK_NUM_TASK_B4_BREAK, task.getNumTasksB4ExtBreak());
            values_tasks.put(FeedEntry.COL_TASK_EXT_BREAK_LENGTH, task.getExtendedBreakLength());
            values_tasks.put(FeedEntry.COL_TASK_START_TONE, task.getStartToneId());
            values_tasks.put(FeedEntry.COL_TASK_END_TONE, task.getEndToneId());
            // Read back with TaskStates.valueOf, so this text must equal the constant's name.
            values_tasks.put(FeedEntry.COL_TASK_STATE, task.getState().toString());

            //Insert the new row, returning primary key value of the new row
            ids[i] = db.insert(FeedEntry.TABLE_NAME_TASK, null, values_tasks);

            Log.i("Writing to DB", ids[i] + task.getTitle());

            i++;
        }
        return ids;
    }

    public ArrayList<Task> readTasksFromDB(){

        // Clears the field, but the rows go into a fresh list that the caller must assign.
        mTaskList.clear();
        ArrayList<Task> mTasks = new ArrayList<Task>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
// you will actually use after this query.
        String[] projection = {
                FeedEntry.TASK_ID,
                FeedEntry.COL_TASK_TITTLE,
                FeedEntry.COL_TASK_TIMES_COMPLETED,
                FeedEntry.COL_TASK_TOTAL_TIMES_COMPLETED,
                FeedEntry.COL_TASK_LENGTH,
                FeedEntry.COL_TASK_NUM_TASK_B4_BREAK,
                FeedEntry.COL_TASK_EXT_BREAK_LENGTH,
                FeedEntry.COL_TASK_START_TONE,
                FeedEntry.COL_TASK_END_TONE,
                FeedEntry.COL_TASK_STATE
        };

        Cursor c = db.query(
                FeedEntry.TABLE_NAME_TASK,                     // The table to query
                projection,                               // The columns to return
                null,      // The columns for the WHERE clause
                null,                           // The values for the WHERE clause
                null,                                   // don't group the rows
                null,                                    // don't filter by row groups
                null                               // The sort order
        );
//To read the cursor from first
        c.moveToFirst();

        // Counts rows down while the cursor steps forward. An empty table skips the loop, and all
        // values are read before moveToNext.
        for (int i = c.getCount(); i > 0; i--) {
            //Read the values of each row
            UUID id = UUID.fromString(c.getString(c.getColumnIndex(FeedEntry.TASK_ID)));
            String title = c.getString(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_TITTLE));
            int timesCompleted = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_TIMES_COMPLETED));
            int totalTimesCompleted = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_TOTAL_TIMES_COMPLETED));
            int length = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_LENGTH));
            int numOfTaskB4Break = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_NUM_TASK_B4_BREAK));
            int extBreakLength = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_EXT_BREAK_LENGTH));
            int startTone = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_START_TONE));
            int endTone = c.getInt(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_END_TONE));
            String state = c.getString(c.getColumnIndexOrThrow(FeedEntry.COL_TASK_STATE));

            //Move cursor  to read next row
            c.moveToNext();

            //Create and populate new Task
            Task task = new Task(mContext);
            task.edit().setId(id);
            task.edit().setTitle(title);
            task.edit().setTimesCompleted(timesCompleted);
            task.edit().setTotalTimesCompleted(totalTimesCompleted);
            task.edit().setLength(length);
            task.edit().setNumTasksB4ExtBreak(numOfTaskB4Break);
            task.edit().setExtendedBreakLength(extBreakLength);
            task.edit().setStartToneId(startTone);
            task.edit().setEndToneId(endTone);
            // valueOf throws for a null or unknown state string. UUID.fromString above likewise
            // throws on a malformed id.
            task.setState(Task.TaskStates.valueOf(state));

            mTasks.add(task);

        }
        c.close();
        return mTasks;
    }

    public void deleteAllFromDB() {
        //session to write to DB
        SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
        //Drop the task table
        try {
            writableDatabase.execSQL(FeedEntry.SQL_DELETE_ENTRIES_TASKS);
        } catch (Exception e) {
        }
    }

}
