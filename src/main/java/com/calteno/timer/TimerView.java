/*
 * Builds a TextView that shows a countdown as mm:ss and drives it with an Android CountDownTimer
 * that ticks once per second. Each tick stores the remaining milliseconds and redraws the text,
 * and when the timer finishes the registered listeners are called. Because start builds its timer
 * from the remaining time, a pause followed by start resumes where it stopped, while reset
 * restores the full time.
 */
package com.calteno.timer;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.calteno.focus.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimerView {

	// UI
	TextView timerTextView;
	/**
	 * Static and replaced on every getInstance call, so only the latest instance is kept here.
	 */
	private static TimerView mTimerView;
	/**
	 * Milliseconds in one second
	 */
	private int SECOND = 1000;
	private int DEF_PADDING = 7;// px

	private CountDownTimer mCountDownTimer;
	private long mTotalTime;// in MiliSec
	private long mRemainingTime;// in MiliSec
	/**
	 * Static, so it is shared by all instances; getInstance replaces it with a new list, which
	 * drops listeners added before.
	 */
	private static List<TimerFinishedListener> tfls;
	private boolean isPaused = true;
	private Context mContext;

	/**
	 * Need to specify total time in minutes
	 */
	private TimerView(Context con, int mins) {
		// Convert mins to milli second
		mContext = con;
		// For example, 25 minutes gives 25 * 60 * 1000 = 1,500,000 ms.
		mTotalTime = mins * 60 * 1000;
		mRemainingTime = mTotalTime;
		initView();
	}

	public static TimerView getInstance(Context con, int mins) {
		mTimerView = null;
		mTimerView = new TimerView(con, mins);
		tfls = new ArrayList<TimerFinishedListener>();
		return mTimerView;
	}

	private void initView() {
		timerTextView = new TextView(mContext);

		// Get text size using the selected size option
		int size = Util.getSizeFromSelectedSizeOption(mContext);

		// Set text size
		timerTextView.setTextSize(size);

		// Set the color of text from shared preference set by user
		int theme = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(Util.PREF_THEME, 0);

		// Theme 0 gives black text; any other stored value gives white.
		int text_color = theme == 0 ? Color.BLACK : Color.WHITE;
		timerTextView.setTextColor(text_color);

		// Set padding
		timerTextView.setPadding(DEF_PADDING, DEF_PADDING, DEF_PADDING,
				DEF_PADDING);

		timerTextView.setId(0);

		updateText();
	}

	public void start() {

		mCountDownTimer = new CountDownTimer(mRemainingTime, SECOND) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Keep track of time left.
				mRemainingTime = millisUntilFinished;
				updateText();
			}

			@Override
			public void onFinish() {
				// For example, a last tick of 1,200 ms becomes 200 ms, so the text shows 00:00 at
				// the end.
				if (mRemainingTime >= SECOND) {
					mRemainingTime -= SECOND;
				}
				updateText();
				if (tfls != null) {
					for (TimerFinishedListener tfl : tfls) {
						tfl.onFinish();
					}
				}
			}
		};

		mCountDownTimer.start();
		isPaused = false;
	}

	public void pause() {

		if (isCountDownTimerNull()) {
			Log.i(TimerView.class.getName(),
					"Timer couldn't be paused. CounteDownTimer is null");
			return;
		}

		mCountDownTimer.cancel();

		isPaused = true;
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void reset() {
		isPaused = true;
		// If start was never called, only the paused flag changes and the remaining time is kept.
		if (isCountDownTimerNull()) {
			return;
		}
		mCountDownTimer.cancel();
		// reset remaining time to total time
		mRemainingTime = mTotalTime;

		updateText();

	}

	public void destroy() {
		isPaused = true;
		if (!isCountDownTimerNull()) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = null;
		timerTextView = null;
		tfls = null;
		Log.i(getClass().getName(), "Timer View destroyed");
	}

	public boolean isCountDownTimerNull() {
		return mCountDownTimer == null;
	}

	/**
	 * The list exists only after getInstance and before destroy.
	 */
	public void addTimerFinishedListener(TimerFinishedListener listener) {
		tfls.add(listener);
	}

	public long getMiliSeconds() {
		return mRemainingTime;
	}

	public int getSeconds() {
		// The cast applies before the division, so 90,500 ms gives 90 seconds.
		return (int) getMiliSeconds() / SECOND;
	}

	public int getMinutes() {
		return getSeconds() / 60;
	}

	public int getSecondsForTV() {
		// For 90,500 ms this gives 90 % 60 = 30, shown with 1 minute as "01:30"; minutes are not
		// wrapped, so 60 minutes shows "60:00".
		return (int) getMiliSeconds() / SECOND % 60;
	}

	public int getMinutesForTV() {
		return getMinutes();
	}

	public void updateText() {
		// Update text view
		timerTextView.setText(String.format("%02d:%02d", getMinutesForTV(),
				getSecondsForTV()));
	}

	public void setSize(float size) {
		timerTextView.setTextSize(size);
	}

	public void setColor(String hexCode) {
		timerTextView.setTextColor(Color.parseColor(hexCode));
	}

	public TextView getView() {
		return timerTextView;
	}

}
