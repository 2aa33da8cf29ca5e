package com.calteno.focus.task;

import android.content.Context;
import android.util.Log;

import com.calteno.focus.util.Util;
import com.calteno.focus.util.Util.Attributes;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A timed work session with breaks. Every time value is in minutes. Field values change through
 * the TaskEditor returned by edit().
 */
public class Task {
	/**
	 * Static, so every Task constructor overwrites it. Tone names are resolved with the Context of
	 * the most recently built Task.
	 */
	private static Context mContext;

	public static enum TaskStates {NOT_UPLOADED, MODIFIED, UPLOADED, DELETED};

	
	private UUID mId; //Makes sure its unique
	private String mTitle;
	
	private int mTimesCompleted;
	private int mTotalTimesCompleted;
	//All time are in minute
	private int mLength; 
	private int mBreakLength; 
	private int mNumTasksB4ExtBreak; 
	private int mExtendedBreakLength;
	private int mStartToneId;
	private int mEndToneId;
	private TaskStates mState;
	

	public class TaskEditor {
		/* Whenever someone wants to change a value of this class it goes 
		 * through this TaskEditor 
		 */
		public void setId(UUID id) {
			mId = id;
		}
		
		public void setTitle(String title) {
			mTitle = title;
		}
		
		public void setTimesCompleted(int i) {
			mTimesCompleted = i;
		}
		
		/**
		 * Raises both counters. resetTimesCompleted clears only the per-session count, so the
		 * total keeps growing.
		 */
		public void incrementTimesCompleted() {
			mTimesCompleted++;
			mTotalTimesCompleted++;
		}
		
		public void resetTimesCompleted() {
			mTimesCompleted = 0;
		}
		
		public void setTotalTimesCompleted(int i) {
			mTotalTimesCompleted = i;
		}
		
		public void setLength(int length) {
			mLength = length;
		}
		
		public void setBreakLength(int BreakLength) {
			mBreakLength = BreakLength;
		}
		
		public void setNumTasksB4ExtBreak(int NumTasksB4ExtBreak) {
			mNumTasksB4ExtBreak = NumTasksB4ExtBreak;
		}
		
		public void setExtendedBreakLength(int ExtendedBreakLength) {
			mExtendedBreakLength = ExtendedBreakLength;
		}
		
		public void setStartToneId(int StartToneId) {
			mStartToneId = StartToneId;
		}
		
		public void setEndToneId(int EndToneId) {
			mEndToneId = EndToneId;
		}
		
		/*
		 * Parses the given value and sets the matching attribute;
		 * tone attributes are given by tone name and converted to a tone id
		 */
		public void setAttrByPos(Attributes attr, String value){
			// Number attributes throw NumberFormatException on non-numeric text. Tone attributes
			// expect the tone name that getAttrByPos returns.
			switch(attr){
				case TASK_LENGTH:	
						setLength(Integer.parseInt(value));	
						break;				
				case TASK_BREAK_LENGTH:
						setBreakLength(Integer.parseInt(value));		
						break;				
				case TASK_EXT_BREAKLENGTH:	
						setExtendedBreakLength(Integer.parseInt(value));							
						break;
				case TASK_NO_OF_TASK_B4_EXT_BREAK:	
						setNumTasksB4ExtBreak(Integer.parseInt(value));	
						break;
				case TASK_START_TONE:						
						setStartToneId(Util.getToneId(value, mContext));						
						break;						
				case TASK_END_TONE:
						setEndToneId(Util.getToneId(value, mContext));						
						break;
				default:
						Log.e("Task Object", "Task attribute position out of bound");	
			}
		}
		
	}
	
	/**
	 * Defaults: 25 minute session, 5 minute break, and a 15 minute extended break after 3
	 * sessions. mTotalTimesCompleted stays at Java's default of 0.
	 */
	public Task(Context con) {
		mContext = con;
		mId = UUID.randomUUID(); //Makes sure its unique
		mTitle = ""; 
		mTimesCompleted = 0;
		mLength = 25; //All time are in minute
		mBreakLength = 5; 
		mNumTasksB4ExtBreak = 3; 
		mExtendedBreakLength = 15;
		
		mStartToneId = Util.tonesId[0]; //Defaults to start tone
		mEndToneId = Util.tonesId[1];
		mState = TaskStates.NOT_UPLOADED;
	}
	
	/**
	 * Constructor should be used by the methods parsing jsonObject.
	 * TaskState is set to UPLOADED when the data comes from the server,
	 * otherwise to NOT_UPLOADED.
	 * This enables for editing of Task that has already uploaded to remote source 
	 * @param json_data
	 * @throws JSONException
	 */
	public Task (JSONObject json_data, Context con, boolean fromServer) throws JSONException {
		mContext = con;
		// A malformed id throws IllegalArgumentException here. A missing key or non-numeric value
		// on the lines below throws JSONException.
		mId = UUID.fromString(json_data.getString(DBColumns.TASK_ID));
		mTitle = json_data.getString(DBColumns.TITLE);
		mTimesCompleted = json_data.getInt(DBColumns.TIMES_COMP);
		mTotalTimesCompleted = json_data.getInt(DBColumns.T_TIMES_COMP);
		mLength = json_data.getInt(DBColumns.LENGTH); //All time are in minute
		mBreakLength = json_data.getInt(DBColumns.BREAK_LENGTH); 
		mNumTasksB4ExtBreak = json_data.getInt(DBColumns.NUM_TASK_B4_BREAK); 
		mExtendedBreakLength = json_data.getInt(DBColumns.NUM_EXT_BREAK_LEN);
		mStartToneId = json_data.getInt(DBColumns.START_TONE);
		mEndToneId = json_data.getInt(DBColumns.END_TONE);
		// Only server data starts as UPLOADED, so only it can later become MODIFIED through
		// edit().
		mState = (fromServer ? TaskStates.UPLOADED : TaskStates.NOT_UPLOADED);
	}
	
	/*
	 * editor needs to be singleton or else call to edit() will return
	 * a different object of TaskEditor;
	 */
	private TaskEditor mTaskEditor;
	
	public UUID getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getTimesCompleted() {
		return mTimesCompleted;
	}

	
	public int getTotalTimesCompleted() {
		return mTotalTimesCompleted;
	}
	
	public int getLength() {
		return mLength;
	}

	public int getBreakLength() {
		return mBreakLength;
	}

	public int getNumTasksB4ExtBreak() {
		return mNumTasksB4ExtBreak;
	}
	
	public int getExtendedBreakLength() {
		return mExtendedBreakLength;
	}

	public int getStartToneId() {
		return mStartToneId;
	}

	public int getEndToneId() {
		return mEndToneId;
	}
	
	public TaskStates getState(){
		return mState;
	}
	
	/**
	 * Any call marks an UPLOADED task MODIFIED, even if nothing is set afterwards. NOT_UPLOADED,
	 * MODIFIED and DELETED are left as they are.
	 */
	public TaskEditor edit() {
		if(mState == TaskStates.UPLOADED){
			mState = TaskStates.MODIFIED;
		}
		// The editor is created once and the same instance is returned on every later call.
		if(mTaskEditor == null)
			mTaskEditor = new TaskEditor();
		return mTaskEditor;
	}
	
	public void delete(){
		mState = TaskStates.DELETED;
	}
	
	public void setState(TaskStates state){
		mState = state;
	}
	
	/**
	 * Counterpart of setAttrByPos. Tones come back as names, not ids, so the result can be fed
	 * straight back into setAttrByPos. Other attributes give "-1".
	 */
	public String getAttrByPos(Attributes attr){
		String value;
		switch(attr){
					case TASK_LENGTH:	
									value = String.valueOf(getLength());	
									break;				
					case TASK_BREAK_LENGTH:
									value = String.valueOf(getBreakLength());			
									break;				
					case TASK_EXT_BREAKLENGTH:	
									value = String.valueOf(getExtendedBreakLength());			
									break;
					case TASK_NO_OF_TASK_B4_EXT_BREAK:	
									value = String.valueOf(getNumTasksB4ExtBreak());		
									break;
					case TASK_START_TONE:						
									value = String.valueOf(Util.getToneName(mContext, getStartToneId()));	
									break;						
					case TASK_END_TONE:
									value = String.valueOf(Util.getToneName(mContext, getEndToneId()));	
									break;
					default:		
									value = "-1";
					}
		return value;
	}
	
	@Override
	public String toString(){
		return " Title : '" + mTitle + "\n";
	}

}
