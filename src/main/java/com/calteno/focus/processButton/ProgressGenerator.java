/*
 * Runs a simulated progress loop for a ProcessButton on the thread's Handler, raising progress by
 * 10 every DELAY ms and reporting each step to a ProgressListener. setListener must be called
 * before start, since start calls the listener at once; stop cancels the pending step and complete
 * forces the loop to finish on its next step.
 */
package com.calteno.focus.processButton;

import android.os.Handler;

import com.dd.processbutton.ProcessButton;

import java.util.Random;

public class ProgressGenerator {

    private static long DELAY = 1000;

	private Random random = new Random();

	private int mProgress;
    private ProgressListener mListener;

	Handler handler;
	Runnable runnable;
	
    public void setListener(ProgressListener mListener) {
        this.mListener = mListener;
    }

    public void start(final ProcessButton button) {
    	mListener.onStart();

    	handler = new Handler();

		// Keep a reference so that stop() can cancel the pending tick
		handler.postDelayed(runnable = new Runnable() {
    		
    		@Override
		public void run() {
            	// mProgress is not reset here, so a second start continues from the last value;
            	// from 0, steps 10 to 110 each call onTick (11 ticks), and the 12th step sets 120
            	// and calls onComplete.
            	mProgress += 10;
            	button.setProgress(mProgress);
            	if(mProgress <= 110) {
            		mListener.onTick();
            		handler.postDelayed(this, DELAY);
            	} else {
            		mListener.onComplete();
            	}
			}
    	}, 1);
    }

	public void stop(){
		handler.removeCallbacks(runnable);
	}

	public void complete(){
		// The next step adds 10 to give 210, which is above 110, so the loop ends with onComplete.
		mProgress = 200;
	}
    
    private int generateDelay() {
        return random.nextInt(1000);
    }

    public interface ProgressListener {
        void onStart();
        void onTick();
        void onComplete();
    }
}
