package com.calteno.focus.server;

import android.util.Log;

import com.calteno.focus.task.DBColumns;
import com.calteno.focus.task.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ServerOperations {

	private static final String TAG = ServerOperations.class.getName();

	// file names
	private static final String SERVER_FILE_READ = "taskRead_android.php";
	private static final String SERVER_FILE_INSERT = "taskInsert_android.php";
	private static final String SERVER_FILE_DELETE = "taskDelete_android.php";
	private static final String SERVER_FILE_UPDATE = "taskUpdate_android.php";
	private static final String SERVER_FILE_SIGN_IN = "signInUser_android.php";
	private String server_url;

	
	public ServerOperations(String url){
		 this.server_url = url;
	}
	
	
	private String connectWithServer(String url, List<NameValuePair> mNameValue) throws IOException {
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(mNameValue));
		HttpResponse response = httpclient.execute(httppost);
		InputStream in = response.getEntity().getContent(); //Get the data in the entity
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int b;(b = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, b);
		}
		
		String result = out.toString();
		
		Log.i("Http Post url >>>", url);
		Log.i("Http Post result >>>", result);
		
		return result;
	}

	/*
	 * Method to read the data from Server
	 * It retrieves the data from the server based on the passed parameters.
	 * The input variable 1 represents field name, and input variable2 represents the value.
	 * param includes the following
	 * 1. field type like user id
	 * 2. the value which is needed to be retrieved. for e.g id number
	 * return: the server response, or "Failed" on error.
	 */
	public String readDataFromServer(String selection, String value) {
		
		String jsonString = null;
		try {
			List<NameValuePair> temp = new ArrayList<NameValuePair>(1);
			temp.add(new BasicNameValuePair(selection,value));
			String url = server_url + SERVER_FILE_READ;
			jsonString = connectWithServer(url, temp);
			
		} catch (IOException e) {
			Log.e(TAG, "Failed to read data from the data.");
			jsonString = "Failed";
		}

		return jsonString;
	}

	/*
	 * Method to insert the data into the Database
	 * It inserts the data based on the passed parameters.
	 * The input variable 1 represents record to be inserted and input variable2 represents the user id.
	 * 
	 */
	public String insertDataIntoServer(Task task, String user_id) {

		String s = "";
		try {

			String url = server_url + SERVER_FILE_INSERT;

			List<NameValuePair> temp = new ArrayList<NameValuePair>();

			// put the passed parameters
			temp.add(new BasicNameValuePair(DBColumns.TASK_ID, task.getId().toString()));
			temp.add(new BasicNameValuePair(DBColumns.TITLE, task.getTitle()));
			temp.add(new BasicNameValuePair(DBColumns.TIMES_COMP, String.valueOf(task
					.getTimesCompleted())));
			temp.add(new BasicNameValuePair(DBColumns.T_TIMES_COMP, String
					.valueOf(task.getTotalTimesCompleted())));
			temp.add(new BasicNameValuePair(DBColumns.LENGTH, String.valueOf(task
					.getLength())));
			temp.add(new BasicNameValuePair(DBColumns.BREAK_LENGTH, String.valueOf(task
					.getBreakLength())));
			temp.add(new BasicNameValuePair(DBColumns.NUM_TASK_B4_BREAK,String.valueOf(task.getNumTasksB4ExtBreak())));
			temp.add(new BasicNameValuePair(DBColumns.NUM_EXT_BREAK_LEN,String.valueOf(task.getExtendedBreakLength())));
			temp.add(new BasicNameValuePair(DBColumns.START_TONE, String.valueOf(task.getStartToneId())));
			temp.add(new BasicNameValuePair(DBColumns.END_TONE, String.valueOf(task.getEndToneId())));
			temp.add(new BasicNameValuePair(DBColumns.USR_ID, user_id));

			s = connectWithServer(url, temp);

		} catch (Exception e) {
			Log.i(TAG, "Failed to insert data into the server");
			e.printStackTrace();
			s = "Failed to insert data into the server";
		}

		return s;
	}

	/*
	 * Method to update the data into the Database
	 * It updates the data based on the passed parameters.
	 * The input variable 1 represents which data is to be updated and input variable2 represents the user name.
	 * 
	 */
	public String updateDataIntoServer(Task task, String username) {

		String s = DBColumns.FAILED;
		try {

			String url = server_url + SERVER_FILE_UPDATE;

			List<NameValuePair> temp = new ArrayList<NameValuePair>();

			// put the passed parameters
			temp.add(new BasicNameValuePair(DBColumns.TASK_ID, task.getId().toString()));
			temp.add(new BasicNameValuePair(DBColumns.TITLE, task.getTitle()));
			temp.add(new BasicNameValuePair(DBColumns.TIMES_COMP, String.valueOf(task
					.getTimesCompleted())));
			temp.add(new BasicNameValuePair(DBColumns.T_TIMES_COMP, String
					.valueOf(task.getTotalTimesCompleted())));
			temp.add(new BasicNameValuePair(DBColumns.LENGTH, String.valueOf(task
					.getLength())));
			temp.add(new BasicNameValuePair(DBColumns.BREAK_LENGTH, String.valueOf(task
					.getBreakLength())));
			temp.add(new BasicNameValuePair(DBColumns.NUM_TASK_B4_BREAK,String.valueOf(task.getNumTasksB4ExtBreak())));
			temp.add(new BasicNameValuePair(DBColumns.NUM_EXT_BREAK_LEN,String.valueOf(task.getExtendedBreakLength())));
			temp.add(new BasicNameValuePair(DBColumns.START_TONE, String.valueOf(task.getStartToneId())));
			temp.add(new BasicNameValuePair(DBColumns.END_TONE, String.valueOf(task.getEndToneId())));
			temp.add(new BasicNameValuePair(DBColumns.USR_ID, username));

			s = connectWithServer(url, temp);

		} catch (Exception e) {
			Log.i(TAG, "Failed to update data into the server");
			e.printStackTrace();
			s = DBColumns.FAILED;
		}

		return s;
	}

	/*
	 * Method to delete the data into the Database
	 * It deletes the data based on the passed parameters.
	 * The input variable represents which data is to be deleted.
	 * 
	 */
	public String deleteDataIntoServer(Task task) {

		String s = DBColumns.FAILED;
		try {

			String url = server_url + SERVER_FILE_DELETE;

			List<NameValuePair> temp = new ArrayList<NameValuePair>();

			// put the passed parameters
			temp.add(new BasicNameValuePair(DBColumns.TASK_ID, task.getId().toString()));

			s = connectWithServer(url, temp);

		} catch (Exception e) {
			Log.i(TAG, "Failed to delete data into the server");
			e.printStackTrace();
			s = DBColumns.FAILED;
		}

		return s;
	}
	
	public String signIn(String id, String email, String name) {

		String s = DBColumns.FAILED;
		try {

			String url = server_url + SERVER_FILE_SIGN_IN;

			List<NameValuePair> temp = new ArrayList<NameValuePair>();

			// put the passed parameters
			temp.add(new BasicNameValuePair(DBColumns.USR_ID, id));
			temp.add(new BasicNameValuePair(DBColumns.USR_EMAIL, email));
			temp.add(new BasicNameValuePair(DBColumns.USR_NAME, name));

			s = connectWithServer(url, temp);

		} catch (Exception e) {
			Log.i(TAG, "Failed to sign in");
			e.printStackTrace();
			s = DBColumns.FAILED;
		}

		return s;
	}

}
