/*
 * Builds a screen with two endless progress buttons: one uploads every stored task to the server,
 * the other fetches tasks from it. A click starts that button's ProgressGenerator, whose onStart
 * callback launches the matching background task. That task's finish callback stops the spinner
 * and shows the returned message in infoTV. The user name comes from the hosting
 * MainScreenActivity and the user id from default shared preferences.
 */
package com.calteno.focus;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteno.focus.models.DataStorage;
import com.dd.processbutton.iml.ActionProcessButton;
import com.calteno.focus.processButton.ProgressGenerator;
import com.calteno.focus.server.FetchTaskFromServer;
import com.calteno.focus.server.SyncTaskToServer;
import com.calteno.focus.util.Util;

public class SyncFragment extends Fragment{

	View parentView;
	TextView infoTV;
	/** The name that user uses to sign up in server*/
	public String userName; 
	/**
	 * Null when no user id is saved in preferences; it is passed unchanged to both server tasks.
	 */
	String userId;
	SyncTaskToServer syncDataTask;
	public static String URL_PREFIX = "http://focus-server.example/focus/php/";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_sync, container, false);
		TextView userNameTV = (TextView) parentView.findViewById(R.id.fragment_sync_srver_usrnameTV);
		// Requires the host to be MainScreenActivity with a value already stored at VAL_USER_NAME,
		// or the cast or the lookup throws.
		userName = (String) ((MainScreenActivity)getActivity()).getValue(MainScreenActivity.VAL_USER_NAME);
		userNameTV.setText(getActivity().getResources().getString(R.string.username)+" : "+userName);
		userId = PreferenceManager.getDefaultSharedPreferences(getActivity())
						.getString(Util.USER_ID, null);
		
		/* Text view that shows the result of the sync operations */        
        infoTV = (TextView) parentView.findViewById(R.id.fragment_sync_TV);   
        
        final ProgressGenerator progressGeneratorSyncToSrver = new ProgressGenerator();
        progressGeneratorSyncToSrver.setListener(new ProgressGenerator.ProgressListener() {
			
			@Override
			public void onTick() {
				
			}
			
			@Override
			public void onStart() {
				/* progressGeneratorSyncToSrver.complete(); is not called here 
				 because it will exhibit progress indefinitely*/
				
				//On start, Sync Task to server
				SyncTaskToServer.OnFinishedListener callback=  new SyncTaskToServer.OnFinishedListener() {
					@Override
					public void execute(String infoStr) {
						// complete() is what ends the endless spin started by the click.
						progressGeneratorSyncToSrver.complete();
						infoTV.setText(infoStr);
						// Only the upload path commits DataStorage after the server replies; the
						// fetch callback below does not commit.
						DataStorage.getInst(getActivity()).commit();
					}
				};
				// A new task object is built on each start, and the field holds only the latest
				// one.
				syncDataTask = new SyncTaskToServer(getActivity(),userId, callback);
				syncDataTask.execute(DataStorage.getInst(getActivity()).getAllTasks());
			}
			
			@Override
			public void onComplete() {
				
			}
		});
        final ActionProcessButton uploadTaskToSrvBtn = (ActionProcessButton) parentView.findViewById(R.id.fragment_sync_update_srvBtn);
        // ENDLESS mode spins without a percentage until complete() is called.
        uploadTaskToSrvBtn.setMode(ActionProcessButton.Mode.ENDLESS);
        uploadTaskToSrvBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The click only hands the button to the generator; the upload itself begins in
				// the listener's onStart above.
				progressGeneratorSyncToSrver.start(uploadTaskToSrvBtn);
			}
		});
        
        // Kept apart from the upload generator so that each button's spinner is completed only by
        // its own operation.
        final ProgressGenerator progressGeneratorLoadFromSrver = new ProgressGenerator();
        progressGeneratorLoadFromSrver.setListener(new ProgressGenerator.ProgressListener() {
			
			@Override
			public void onTick() {
				
			}
			
			@Override
			public void onStart() {
				//On start, Fetch task from server
				FetchTaskFromServer fetchDataTask = new FetchTaskFromServer(
						getActivity(), userId, new FetchTaskFromServer.OnFinishedListener() {							
							@Override
							public void execute(String infoStr) {
								progressGeneratorLoadFromSrver.complete();
								infoTV.setText(infoStr);							
							}
						});
				fetchDataTask.execute();
			}
			
			@Override
			public void onComplete() {
				
			}
		});
        final ActionProcessButton loadTaskFromSrvBtn = (ActionProcessButton) parentView.findViewById(R.id.fragment_sync_load_from_srvBtn);
        loadTaskFromSrvBtn.setMode(ActionProcessButton.Mode.ENDLESS);
        loadTaskFromSrvBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				progressGeneratorLoadFromSrver.start(loadTaskFromSrvBtn);
			}
		});
		return parentView;
	}
	
	/** Method that can be called when all syncing are done*/
	public void finishSync(StringBuilder strBuild){
		// The message is shown and the data committed before the builder is cleared. The builder
		// is then reseeded with the summary header, so the same instance can collect the next
		// sync's lines. Any exception is only printed.
		try {
			strBuild.append("\nSync complete.");			
			infoTV.setText(strBuild.toString());
			DataStorage.getInst(getActivity()).commit();
			strBuild.delete(0, strBuild.length());
			strBuild.append("Synchronization Summary.\n");

		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
}
