/*
 * Hosts one fragment container: on first creation it places the task list there, and menu items
 * swap in the preference or sign-in screens on the back stack. It also keeps an index-keyed value
 * list that fragments read through getValue, and saves DataStorage to the database each time the
 * activity stops.
 */
package com.calteno.focus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.calteno.focus.models.DataStorage;
import com.calteno.focus.preference.PreferencesListFragment;
import com.calteno.focus.task.TaskListFragment;

import java.util.ArrayList;

public class MainScreenActivity extends FragmentActivity{
	
	/**
	 * Values shared with hosted fragments, addressed by the VAL_ constants; it starts empty on
	 * every onCreate.
	 */
	ArrayList<Object>mValues;
	//Constant indexes for various objects stored in mValues
	public static final int VAL_USER_NAME = 0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);
		mValues = new ArrayList<Object>();
	
		FragmentManager fm = getSupportFragmentManager();
		
		// A recreated activity gets its fragments back from the saved state.
		if (savedInstanceState != null)
			return;
		Fragment TLF = new TaskListFragment();
		FragmentTransaction ft = fm.beginTransaction()
								   .add(R.id.main_content_frame, TLF);
		ft.commit();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both handled cases still reach the superclass call, so its return value is what the menu
		// framework sees.
		switch(item.getItemId()){
		
		case R.id.menu_preferences:		
			Fragment preferencesFragment = new PreferencesListFragment();
			swapAndAddFragmentsToBackStack(preferencesFragment);
			break;	
		case R.id.menu_sync:
			Fragment signInFrag = new SignInFragment();
			swapAndAddFragmentsToBackStack(signInFrag);
			break;
			
		}		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Replace keeps a single fragment in main_content_frame, and addToBackStack lets Back restore
	 * the previous one.
	 */
	public void swapAndAddFragmentsToBackStack(Fragment newFragment){
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
						.replace(R.id.main_content_frame, newFragment)
						.addToBackStack(null)
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
		
	}

	@Override
	protected void onStop() {
		// Saving here persists data each time the activity leaves view, not only when it is
		// destroyed.
		DataStorage.getInst(this).writeToDB();
		super.onStop();
	}


	/**
	 * Throws IndexOutOfBoundsException unless setValue has stored something at that index since
	 * onCreate.
	 */
	public Object getValue(int val) {
		return mValues.get(val);
	}
	public void setValue(int val, Object ob){
		// ArrayList.add(int, Object) inserts and shifts later entries; a val above the current
		// size throws.
		mValues.add(val, ob);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
