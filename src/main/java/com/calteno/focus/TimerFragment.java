/*
 * Runs a work timer for one Task and then its breaks. The UUID constructor resolves the task and
 * stores its id in the arguments, so an instance the system recreates through the empty
 * constructor reloads the task in onCreate. onCreateView builds a TimerView for the task length
 * and wires start/pause, reset and a fullscreen toggle; onActivityCreated then presses start/pause
 * once. When the work timer ends, onFinish counts the completion and offers a short or an extended
 * break. The break's own finish dialog replaces this fragment with a new one for the same task,
 * which starts the next cycle.
 */
package com.calteno.focus;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calteno.focus.models.DataStorage;
import com.calteno.focus.task.Task;
import com.calteno.focus.util.SystemUiHider;
import com.calteno.focus.util.Util;
import com.calteno.timer.TimerFinishedListener;
import com.calteno.timer.TimerView;

import java.util.UUID;

public class TimerFragment extends Fragment implements TimerFinishedListener{
	
	private SystemUiHider mSystemUiHider;
	private static final boolean TOGGLE_ON_CLICK = true;
	/**
	 * Passed to SystemUiHider so that hiding removes both the status bar and the navigation bar.
	 */
	private static final int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;
	FrameLayout timeFL; // Frame layout to hold TimerView
	ImageButton startPauseBtn;
	TextView titleTV;
	Task currentTask;
	View view;
	TimerView mTimerView;
	/**
	 * The class-name prefix keeps this argument key distinct from other keys in the same Bundle.
	 */
	private static final String TASK_ID_KEY = TimerFragment.class.getName() + "taskId";

	/** The system recreates the fragment through this constructor; onCreate finds its task. */
	public TimerFragment() {
	}
	
	public TimerFragment(UUID uuid) {
		currentTask = DataStorage.getInst(getActivity()).getValidTask(uuid);
		/*getValidTask returns null if no task is found. So fall back to the 
		 *first valid task*/
		if(currentTask == null){			
			// If there are no valid tasks, get(0) throws here.
			currentTask = DataStorage.getInst(getActivity()).getValidTasks()
			.get(0);

		}
		// Only the id is saved, not the task, so onCreate can look the task up again after
		// recreation.
		Bundle args = new Bundle();
		args.putSerializable(TASK_ID_KEY, currentTask.getId());
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// currentTask is non-null only when the UUID constructor ran on this instance; a recreated
		// fragment arrives here with it null and the id in its arguments.
		if (currentTask == null)
			currentTask = DataStorage.getInst(getActivity())
					.getValidTask((UUID) getArguments().getSerializable(TASK_ID_KEY));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		// With a non-null root, inflate attaches the layout to that new LinearLayout and returns
		// it, so view is the wrapper, and that wrapper is what onResume colors.
		view = inflater.inflate(R.layout.fragment_timer, new LinearLayout(getActivity()));			
		timeFL = (FrameLayout) view.findViewById(R.id.fragment_timer_container_FL);
		
		mTimerView = TimerView.getInstance(getActivity(), currentTask.getLength());
		mTimerView.addTimerFinishedListener(this);			
		final View controlsView = view.findViewById(R.id.fullscreen_content_controls);
		final View contentView = view.findViewById(R.id.fullscreen_contents);
		
		titleTV = (TextView)view.findViewById(R.id.fragment_timer_title_TV);
		titleTV.setText(currentTask.getTitle());
		
		startPauseBtn = (ImageButton) view.findViewById(R.id.fragment_timer_start_pause_BTN);
		startPauseBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Starting plays the task's start tone and shows the pause icon; pausing
						// shows the play icon, so the icon names the next action.
						if(mTimerView.isPaused()){
							Util.playSound(getActivity(), currentTask.getStartToneId());
							startPauseBtn.setImageResource(R.drawable.btn_pause_custom);
							mTimerView.start();

						}else{
							startPauseBtn.setImageResource(R.drawable.btn_play_custom);
							mTimerView.pause();
						}
					}				
				});	
		ImageButton resetBtn = (ImageButton) view.findViewById(R.id.fragment_timer_reset_BTN);
		resetBtn.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				mTimerView.reset();
				// Reset leaves the timer stopped, so the icon goes back to play.
				startPauseBtn.setImageResource(R.drawable.btn_play_custom);				
			}				
		});		
		ImageView screenToggleIV = (ImageView) controlsView
				.findViewById(R.id.fragment_timer_screen_toggle_IV);
		screenToggleIV.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View view) {
				// mSystemUiHider is assigned further down, but this listener reads it only on a
				// click, by which time the field is set.
				mSystemUiHider.toggle();
			}
		});
		
		mSystemUiHider = SystemUiHider.getInstance(
				getActivity(), contentView, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider
			.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
				// Cached values.
				int mControlsHeight;
				int mShortAnimTime;
				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
				public void onVisibilityChange(boolean visible) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
						// If the ViewPropertyAnimator API is available
						// (Honeycomb MR2 and later), use it to animate the
						// in-layout UI controls at the bottom of the screen.
						if (mControlsHeight == 0) {
							// Zero means the height has not been read yet; it is read on the first
							// visibility change and reused after that.
							mControlsHeight = controlsView.getHeight();
						}
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							if (mShortAnimTime == 0) {
								mShortAnimTime = getResources().getInteger(
										android.R.integer.config_shortAnimTime);
							}
							// Hiding slides the controls down by their own height, off the bottom
							// edge; showing returns them to offset 0.
							controlsView
									.animate()
									.translationY(visible ? 0 : mControlsHeight)
									.setDuration(mShortAnimTime);
						}
					} else {
						// If the ViewPropertyAnimator APIs aren't available,
						// simply show or hide the in-layout UI controls.
						controlsView.setVisibility(visible ? View.VISIBLE
								: View.GONE);
					}

					if (visible) {//show the action bar
						getActivity().getActionBar().show();
					} else {
						getActivity().getActionBar().hide();
					}
				}
			});

		// Clicks on the content do nothing; the system UI is toggled via screenToggleIV.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		timeFL.addView(mTimerView.getView());
		return view;
	}

	
	@Override
	public void onResume() {
		//check if keep AWAKE is true
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		//since KEEP_AWAKE is set true by default-> get true if no KEY is found
		boolean keepAwake = sp.getInt(Util.PREF_STAY_AWAKE, 1) == 1;
		// The preference is stored as an int. A value of 1, which is also the default when unset,
		// keeps the screen on; any other value clears the flag.
		if(keepAwake){ 
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else{
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		}
		/*if default theme (Light) is selected , set the Background color to White and font color to black*/
		if(sp.getInt(Util.PREF_THEME, 0) == 0){		
			// Theme value 0, also the default, is light: white background here and black title
			// text below. Any other value gives a black background and white text.
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			/*else parent view will be set to black*/
			view.setBackgroundColor(Color.parseColor("#000000"));
		}
		/*Set the text color depending on Theme*/
		int textColor;
		if(sp.getInt(Util.PREF_THEME, 0) == 0){			
			textColor = Color.parseColor("#000000");
		}else{
			textColor = Color.parseColor("#FFFFFF");
		}
		titleTV.setTextColor(textColor);
		
		
		System.out.println("On resume called");
		super.onResume();
	}

	@Override
	public void onStart() {
		System.out.println("On start called");
		super.onStart();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		System.out.println("On activity started called");		
		// If the timer reports running, a new TimerView of the full task length replaces it in the
		// frame and gets this fragment as its finish listener.
		if(!mTimerView.isPaused()){
			timeFL.removeAllViews();
			mTimerView = TimerView.getInstance(getActivity(), currentTask.getLength());
			timeFL.addView(mTimerView.getView());
			mTimerView.addTimerFinishedListener(this);
		}
		// The simulated click runs the start/pause handler: a paused timer starts with its start
		// tone, and a running one pauses.
		startPauseBtn.performClick();	
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStop() {		
		System.out.println("On stop called");
		super.onStop();
	}
	
	@Override
	public void onPause() {
		
		System.out.println("On pause called");
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Releases the current timer, which after a break is the break timer rather than the work
		// timer.
		mTimerView.destroy();
		System.out.println("On destroy called");
		super.onDestroy();
	}
	

	@Override
	public void onFinish() {	
		Util.playSound(getActivity(), currentTask.getEndToneId());
		
		AlertDialog ad;	
		DialogInterface.OnClickListener dialogListener;
		// The count goes through edit(). With getNumTasksB4ExtBreak of 4, completions 1 to 3 lead
		// to a short break. On the 4th, 4 is not less than 4, so the count resets to 0 and the
		// extended break is offered.
		currentTask.edit().incrementTimesCompleted();
		if(currentTask.getTimesCompleted() < currentTask.getNumTasksB4ExtBreak()){
			dialogListener = new DialogInterface.OnClickListener() {						
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The break timer gets its own anonymous finish listener instead of this
					// fragment, so a finished break is never counted as a completed work session.
					mTimerView = TimerView.getInstance(getActivity(), currentTask.getBreakLength());
					mTimerView.setColor("#00ff00");
					mTimerView.start();
					
					// The old timer view is removed before the break timer's view is added, which
					// keeps one timer in the frame.
					timeFL.removeAllViews();
					timeFL.addView(mTimerView.getView());
					mTimerView.addTimerFinishedListener(new TimerFinishedListener() {
						
						@Override
						public void onFinish() {
							Util.playSound(getActivity(), currentTask.getEndToneId());
							
							AlertDialog  ad = new AlertDialog.Builder(getActivity())
														.setTitle(R.string.break_finish)
														.setMessage(getString(R.string.break_finish_msg))
														.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {								
															@Override
															public void onClick(DialogInterface dialog, int which) {
																// Replacing this fragment with a new TimerFragment
																// for the same task id starts the next work session
																// from a new view.
																getActivity().getSupportFragmentManager().
																beginTransaction().replace(R.id.main_content_frame, 
																new TimerFragment(currentTask.getId())).commit();
											
															}
														})
														.create();
													ad.show();
													
						}
					});					
				}
			};
		}else{
			currentTask.edit().resetTimesCompleted();
			dialogListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Same flow as the short break, but with the extended break length and a
					// yellow color.
					mTimerView = TimerView.getInstance(getActivity(), currentTask.getExtendedBreakLength());
					mTimerView.setColor("#FFFF00");
					mTimerView.start();
					
					timeFL.removeAllViews();
					timeFL.addView(mTimerView.getView());
					mTimerView.addTimerFinishedListener(new TimerFinishedListener() {
						
						@Override
						public void onFinish() {
							Util.playSound(getActivity(), currentTask.getEndToneId());
							
							AlertDialog  ad = new AlertDialog.Builder(getActivity())
							.setTitle(R.string.extended_break_finish)
							.setMessage(getString(R.string.extended_break_finish_msg))
							.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getActivity().getSupportFragmentManager().
											beginTransaction().replace(R.id.main_content_frame, 
									new TimerFragment(currentTask.getId())).commit();
								
								}
							})
							.create();
						ad.show();		
							
						}
					});
				}
			};
		}
		// The abort button has no listener, so it only dismisses the dialog and leaves the
		// finished work timer in place; taking a break runs the listener chosen above.
		ad = new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.task_complete))
		.setMessage(getString(R.string.task_finish_msg))
		.setNegativeButton(getString(R.string.abort_task), null)
		.setPositiveButton(getString(R.string.take_break), dialogListener)
		.create();
		ad.show();
	}
	

}
