/*
 * Runs one server operation off the UI thread, chosen by name in params[0]. For SIGN_IN, params 1
 * to 3 are the id, email and name passed to ServerOperations.signIn, and the reply goes to the
 * callback.
 */
package com.calteno.focus.server;

import android.os.AsyncTask;

import com.calteno.focus.SyncFragment;

public class SignInAsyncTask extends AsyncTask<String, Void, String>{
	
	public enum Operations{SIGN_IN}
	
	private OnFinishedListener mCallback;
	
	public SignInAsyncTask(OnFinishedListener callback){
		this.mCallback = callback;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		ServerOperations mOperation;
		
		// valueOf throws IllegalArgumentException when params[0] is not the exact name of a
		// constant.
		Operations mOp = Operations.valueOf(params[0]);
		switch (mOp) {
	        case SIGN_IN:
	            mOperation = new ServerOperations(SyncFragment.URL_PREFIX);
				result = mOperation.signIn(params[1], params[2], params[3]);
	            break;
	        default:
	          break;
		}

		// Returns "" when no case matched.
		return result; 
	 }

	@Override 
	protected void onPostExecute(String result) {
	    // Unlike the other tasks, the callback is not checked for null.
	    mCallback.execute(result);
	}
	
	public interface OnFinishedListener{
		void execute(String result);
	}
	
}
