/*
 * Pushes local task changes to the server on a background thread, choosing an insert, update or
 * delete call for each task from its state. Tasks already UPLOADED are skipped. When the server's
 * reply equals DBColumns.SUCCESS, a line is added to the summary and the task's state is changed
 * in place in the caller's list. The summary text is then handed to the listener on the UI thread.
 */
package com.calteno.focus.server;

import android.content.Context;
import android.os.AsyncTask;

import com.calteno.focus.R;
import com.calteno.focus.SyncFragment;
import com.calteno.focus.task.DBColumns;
import com.calteno.focus.task.Task;
import com.calteno.focus.task.Task.TaskStates;

import java.util.ArrayList;

/*
 * AsyncTask to synchronize with DB in the Server
 */
public class SyncTaskToServer extends AsyncTask<ArrayList<Task>,Integer,String> {
	
	/**
	 * Holds the latest server reply; being static, it is shared by every instance of this task.
	 */
	private static String result = "";
	private String mUserId = "";
	
	private Context mContext;
	
	OnFinishedListener mListener;
	
	public SyncTaskToServer(Context mCon, String userID, OnFinishedListener listener) {
		super();
		this.mContext = mCon;
		this.mUserId = userID;
		
		mListener = listener;
	}

	@Override
	protected String doInBackground(ArrayList<Task>... params) {
		// Loop through the passed array list 
		ServerOperations mServerOperations;
		StringBuilder sb = new StringBuilder();
		sb.append(mContext.getResources().getString(R.string.sync_complete));
		// Only the first list passed to execute is read.
		for (Task t : params[0]) {
				if (t.getState() != TaskStates.UPLOADED) {
						switch (t.getState()) {
							case NOT_UPLOADED:
									mServerOperations = new ServerOperations(SyncFragment.URL_PREFIX);
									result = mServerOperations.insertDataIntoServer(t, mUserId);
									// Only exact SUCCESS or FAILED replies add text; any other
									// reply leaves the summary and the task state unchanged.
									if (result.equals(DBColumns.SUCCESS)) {
											// The task's string form is appended directly after
											// the resource text, with no separator.
											sb.append(mContext.getResources().getString(R.string.inserted_task) + t);
											t.setState(TaskStates.UPLOADED);
									} else if (result.equals(DBColumns.FAILED)) {
											sb.append(mContext.getResources().getString(R.string.sync_fail));
									}
							break;
							case MODIFIED:
									mServerOperations = new ServerOperations(SyncFragment.URL_PREFIX);
									result = mServerOperations.updateDataIntoServer(t, mUserId);
									if (result.equals(DBColumns.SUCCESS)) {
										sb.append(mContext.getResources().getString(R.string.updated_task) + t);
											t.setState(TaskStates.UPLOADED);
									} else if (result.equals(DBColumns.FAILED)) {
										sb.append(mContext.getResources().getString(R.string.sync_fail));
									}
							break;
							case DELETED: //synchronize by deleting
								mServerOperations = new ServerOperations(SyncFragment.URL_PREFIX);
									result = mServerOperations.deleteDataIntoServer(t);
									if (result.equals(DBColumns.SUCCESS)) {
											sb.append(mContext.getResources().getString(R.string.deleted_task) + t);
											// A deleted task keeps the DELETED state after
											// success, while inserted and updated tasks become
											// UPLOADED.
											t.setState(TaskStates.DELETED);
									} else if (result.equals(DBColumns.FAILED)) {
										sb.append(mContext.getResources().getString(R.string.sync_fail));
									}
							break;
							// States with no case of their own are passed over without a server
							// call.
							default:
						}
				}
		}
		
		return sb.toString(); 
	}
	
	@Override 
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The listener is optional; with null the summary is dropped.
		if(mListener != null)
	         mListener.execute(result);
	         
	}
	
	public interface OnFinishedListener{
		void execute(String result);
	}

}
