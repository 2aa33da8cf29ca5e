/*
 * Downloads the tasks that belong to one user on a background thread and stores each of them in
 * the device's DataStorage. ServerOperations sends the user id under the user id column as the
 * query, and Util turns the JSON reply into Task objects. A text summary with one line per
 * downloaded task is handed to the listener on the UI thread.
 */
package com.calteno.focus.server;

import android.content.Context;
import android.os.AsyncTask;

import com.calteno.focus.R;
import com.calteno.focus.SyncFragment;
import com.calteno.focus.models.DataStorage;
import com.calteno.focus.task.DBColumns;
import com.calteno.focus.task.Task;
import com.calteno.focus.util.Util;

/*
 * AsyncTask to fetch tasks from the server and store them in the Data Base in this device
 */
public class FetchTaskFromServer extends AsyncTask<Void, Integer, String>{
	
	/**
	 * Form field name sent to the server, so the reply is filtered by user id.
	 */
	private String selection = DBColumns.USR_ID;
	private String mUserId = "";

	private Context mContext;
	
	OnFinishedListener mListener;

	public FetchTaskFromServer(Context mCon, String userID, OnFinishedListener listener) {
		super();
		this.mContext = mCon;
		this.mUserId = userID;
		mListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Synchronization Summary.\n");
		ServerOperations mServerOperations = new ServerOperations(SyncFragment.URL_PREFIX);
		String jsonResult = mServerOperations.readDataFromServer(selection, mUserId);
		// Each parsed task is stored before its title is added to the summary, so the summary
		// lists only tasks that were passed to addTask.
		for (Task t : Util.parseTasksFromJSON(jsonResult, mContext)) {
			DataStorage.getInst(mContext).addTask(t);
			sb.append(mContext.getResources().getString(R.string.downloaded_task) + t.getTitle() + "\n");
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
