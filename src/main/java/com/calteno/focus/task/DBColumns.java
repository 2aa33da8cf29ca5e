/*
 * Holds the string keys under which task and user fields are read from JSON, plus two status
 * codes. Task's JSON constructor reads each task key here by name, and BaseColumns adds its
 * standard _ID column name.
 */
package com.calteno.focus.task;

import android.provider.BaseColumns;

public abstract class DBColumns implements BaseColumns {

	/**
	 * Must match the key in the task JSON; JSONObject's getters throw JSONException when a key is
	 * missing.
	 */
	public static final String TASK_ID = "taskId";
	public static final String TITLE = "title";
	public static final String TIMES_COMP = "timesComp";
	public static final String T_TIMES_COMP = "totalTimesComp";
	public static final String LENGTH = "length";
	public static final String BREAK_LENGTH = "breakLength";
	public static final String NUM_TASK_B4_BREAK = "numTaskB4ExtBreak";
	public static final String NUM_EXT_BREAK_LEN = "extendedBreakLength";
	public static final String START_TONE = "startToneId";
	public static final String END_TONE = "endToneId";
	
	public static final String USR_ID = "userId";
	public static final String USR_NAME = "name";
	public static final String USR_EMAIL = "email";
	
	//STATUS TYPE
	public static final String SUCCESS = "1";
	public static final String FAILED = "0";
	
	
}
