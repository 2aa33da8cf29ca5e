/*
 * Lists the valid tasks from DataStorage. Each row shows the title, the total completions and the
 * session and break lengths, and has a delete button; tapping a row opens it for editing. The
 * options menu's new item creates a default Task, adds it to storage and opens TaskEditFragment on
 * its id. onResume rebuilds the adapter from storage, so changes made on other screens show on
 * return.
 */
package com.calteno.focus.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calteno.focus.MainScreenActivity;
import com.calteno.focus.R;
import com.calteno.focus.models.DataStorage;
import com.calteno.focus.util.Util;

import java.util.ArrayList;

public class TaskListFragment extends ListFragment{
	
	/**
	 * Fills only the first adapter; onResume replaces that adapter with a fresh list from storage.
	 */
	private ArrayList<Task> mTasks;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  mTasks = DataStorage.getInst(getActivity()).getValidTasks();
	  }	
	  
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    // Not attached here, because the framework adds the returned view itself.
	    View v = inflater.inflate(R.layout.fragment_task_list, container, false);
	    
	    //setup the menu new
	    setHasOptionsMenu(true); //Let know that this fragment has options menu
	    
	    //Create adapter and pass mTasks
	    setListAdapter(new TaskAdapter(mTasks));
	    
	    return v;
	  }
	  
	  @Override
	  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		  //inflater the fragments menu
		  inflater.inflate(R.menu.task_menu, menu);
	  }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item){
		  switch(item.getItemId()) {
		  case R.id.task_menu_new: 
			  TaskEditFragment tef = new TaskEditFragment();
			  // A new Task gets a random UUID, 25-minute sessions, 5-minute breaks, and the
			  // NOT_UPLOADED state.
			  Task temp = new Task(getActivity());
			  // Stored before the editor opens, because TaskEditFragment finds the task only by
			  // looking its id up in DataStorage.
			  DataStorage.getInst(getActivity()).addTask(temp);
			  Bundle args = new Bundle();
			  args.putSerializable(TaskEditFragment.TASK_EDIT_KEY, temp.getId());
			  tef.setArguments(args);
			  // Added to the back stack, so Back returns to this list, whose onResume then shows
			  // the new task.
			  getActivity().getSupportFragmentManager().beginTransaction()
			  .replace(R.id.main_content_frame,tef)
			  .setTransition( FragmentTransaction.TRANSIT_FRAGMENT_CLOSE )
			  .addToBackStack(null)
			  .commit();
			  break;
			  
		  }
		  
		  return super.onOptionsItemSelected(item);
	  }
	  
	  @Override
	  public void onResume(){
		  // Builds a new adapter on each resume, reading storage again instead of reusing mTasks.
		  setListAdapter( new TaskAdapter( DataStorage.getInst(getActivity())
			  .getValidTasks() ) );
		  ((TaskAdapter)getListAdapter()).notifyDataSetInvalidated();
		  super.onResume();
	  }
	  
		private class TaskAdapter extends ArrayAdapter<Task>{
			
			public TaskAdapter(ArrayList<Task> tasks){
				super(getActivity(), 0, tasks);
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent){
				//if we don't have a view to reuse then inflate
				if(convertView == null)
					convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.fragment_task_item,
								new LinearLayout( getContext() ) );
				
				//Set the title of the Task Object
				TextView titleTV = (TextView) convertView.findViewById(R.id.fragment_task_list_item_title_TV);
				titleTV.setText( getItem(position).getTitle() ); 
				
				//Times completed
				TextView timesTV = (TextView) convertView.findViewById(R.id.fragment_task_list_item_times_TV);
				// Shows the running total, which resetTimesCompleted in Task leaves untouched, not
				// the per-cycle count.
				timesTV.setText(String.valueOf(
						getItem(position).getTotalTimesCompleted())
						+ " " + getString(R.string.times) );
				
				//Length of session
				TextView lengthTV = (TextView) convertView.findViewById(R.id.fragment_task_list_item_length_TV);
				// The session length, in minutes as Task stores it.
				lengthTV.setText(String.valueOf(getItem(position).getLength()));
				
				//Length of break
				TextView breakLengthTV = (TextView) convertView.findViewById(R.id.fragment_task_list_item_break_length_TV);
				breakLengthTV.setText(String.valueOf(getItem(position).getBreakLength() ) );
				
				//Delete button
				ImageView deleteIV = (ImageView) convertView.findViewById(R.id.fragment_task_item_deleteIV);
				deleteIV.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// getItem uses the position captured when this row was bound; the toast
						// names the task before it is removed.
						Util.makeToast(getItem(position).getTitle()
								+ " " + getResources().getString(R.string.str_deleted)
								, getActivity());						
						// The task is deleted in storage by its id, and then the list is told to
						// redraw.
						DataStorage.getInst(getActivity())
							.deleteTask(getItem(position).getId());
						TaskAdapter.this.notifyDataSetInvalidated();
					}

					
				});
				
				// Opens the editor for this row's task by putting its UUID under TASK_EDIT_KEY,
				// the key TaskEditFragment.onCreate reads.
				convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						TaskEditFragment tef = new TaskEditFragment();
						  Bundle args = new Bundle();
						  args.putSerializable(TaskEditFragment.TASK_EDIT_KEY, 
								  getItem(position).getId());
						  tef.setArguments(args);
						  ((MainScreenActivity) getActivity())
						  	.swapAndAddFragmentsToBackStack(tef); 		
					}
					
				});
				
				return convertView;
			}
			
		}

}
