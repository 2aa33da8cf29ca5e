/*
 * Edits one task in place. onCreate looks the task up by the UUID in its arguments and keeps it in
 * a static field. Title keystrokes go straight into it through edit(), which turns an UPLOADED
 * task into MODIFIED. Tapping an attribute row records the row position in a static field and
 * opens TaskAttributeDialogFragment. The dialog's OK then calls the static onDialogPressed, which
 * applies the value to that attribute and redraws the list. The Start button opens a TimerFragment
 * for this task's id.
 */
package com.calteno.focus.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calteno.focus.MainScreenActivity;
import com.calteno.focus.R;
import com.calteno.focus.TimerFragment;
import com.calteno.focus.models.DataStorage;
import com.calteno.focus.util.KeyValue;
import com.calteno.focus.util.Util;
import com.calteno.focus.util.Util.Attributes;

import java.util.UUID;

/**
 * This class enables editing/creating task of a task
 */
public class TaskEditFragment  extends Fragment {
	/**
	 * Arguments key under which callers such as TaskListFragment put the task's UUID as a
	 * Serializable.
	 */
	public static final String TASK_EDIT_KEY = "com.calteno.focus.timerEditFragment.key"; 
	/**
	 * Static so the static onDialogPressed can reach it; every instance of this screen shares the
	 * one task.
	 */
	private static Task mTask;
	/**
	 * Row index of the attribute being edited, written on a row tap and read in onDialogPressed as
	 * an index into Attributes.values().
	 */
	private static int mTaskAttrPos;
	/**
	 * Static for the same reason as mTask: onDialogPressed needs it to redraw rows after a change.
	 */
	static ListView task_attr_LV;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  //Get the id of the task to edit from the arguments
		  UUID id = (UUID)getArguments().getSerializable(TASK_EDIT_KEY);
		  mTask = DataStorage.getInst(getActivity()).getValidTask(id);
		  
	  }	
	  
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		  
	    setHasOptionsMenu(true);
	    View v = inflater.inflate(R.layout.fragment_task_edit,  
	    		new LinearLayout( getActivity() ) );     
	    
	    //Title
	    TextView titleTV = (TextView)v.findViewById(R.id.fragment_task_edit_title);
	    titleTV.setText(mTask.getTitle());
	    // Added after setText, so filling in the stored title does not count as an edit or change
	    // the task's state.
	    titleTV.addTextChangedListener(new TextWatcher(){
	      @Override
	      public void onTextChanged(CharSequence s, int start, int before, int count){
	        // Each keystroke goes through edit(); the first one flips an UPLOADED task to
	        // MODIFIED.
	        mTask.edit().setTitle(s.toString());
	      }
	      @Override
	      public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	      @Override
	      public void afterTextChanged(Editable s) {}
	    });   
	    
	    
	    task_attr_LV = (ListView)v.findViewById(R.id.fragment_task_edit_attr_LV);
	    // Row i is treated as Attributes.values()[i] throughout, so these descriptions must come
	    // in the enum's order.
	    task_attr_LV.setAdapter(new TaskEditAdapter(Util.getTaskAttrDescrips(getActivity())));
	    
	    //Start Button
	    Button startBtn = (Button)v.findViewById(R.id.fragment_task_edit_startBtn);
	    startBtn.setOnClickListener(new View.OnClickListener(){
	    	@Override
	    	public void onClick(View v){
	    		((MainScreenActivity) getActivity())
	    		.swapAndAddFragmentsToBackStack(new TimerFragment(mTask.getId()));
	    	}
	    });
	    
	    return v;
	  }
	  
	  @Override
	  public void onDestroyView(){
		  // Lets go of the list, and with it the activity, once this screen's views are gone.
		  task_attr_LV = null;
		  super.onDestroyView();
	  }

	  @Override
	  public void onPause(){
		 Toast.makeText(getActivity(), "Task Saved.", Toast.LENGTH_SHORT).show();
		 super.onPause();
	  }
	  
	  //Method called when user selects a choice via dialog
	  public static void onDialogPressed(int resultCode, int requestCode, Intent i) {
			// Only OK applies a value; any other button result is ignored.
			if (resultCode != DialogInterface.BUTTON_POSITIVE)
				return;			
			switch(requestCode) {
				case TaskAttributeDialogFragment.REQUEST_CODE	:
						// For example, a tap on row 0 followed by OK sets Attributes.values()[0]
						// from the returned string, parsed by Task.setAttrByPos.
						mTask.edit().setAttrByPos(Attributes.values()[mTaskAttrPos], 
								i.getStringExtra(TaskAttributeDialogFragment.RESULT_VAL));
						// Redrawing reruns getView, which reads each value back from the task, so
						// the row shows the new value.
						task_attr_LV.invalidateViews();
						break;				
				default :
			}
		}
	  
		/**
		 * An inner class, so it can use the fragment's getActivity and getFragmentManager.
		 */
		class TaskEditAdapter extends ArrayAdapter<KeyValue<String>> {
			
			public TaskEditAdapter(KeyValue<String>[] list){
				super(getActivity(), 0, list);
				
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent){
				//if we don't have a view to reuse then inflate
				if(convertView == null)
					convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.fragment_task_edit_item,
								new LinearLayout(getContext() ) );
				//Click Listener for Whole View
				final KeyValue<String> currentKeyValue = getItem(position); //use it for local class to value
				RelativeLayout itemLL = (RelativeLayout)convertView.findViewById(R.id.fragment_task_item_RL);
				
				itemLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap while the value dialog is opening or open shows no second one.
						if (getFragmentManager().findFragmentByTag("fuck") != null)
							return;
						//Remember which attribute is being edited and show its value in the dialog
						mTaskAttrPos = position;
						// getPosition returns the first item equal to currentKeyValue, which is
						// the same index as position while the descriptions are distinct.
						TaskAttributeDialogFragment tadf = TaskAttributeDialogFragment
								.getInst(position, mTask
								.getAttrByPos( Attributes.values()[ 
										TaskEditAdapter.this.getPosition(currentKeyValue) ] ) );

						tadf.show(getFragmentManager(), "fuck");
						// Commits the show at once, so a quick second tap finds the tag checked
						// above and opens no duplicate.
						getFragmentManager().executePendingTransactions();
					}
					
				});
				
				//Value
				TextView valueTV = (TextView) convertView.findViewById(R.id.fragment_task_item_value_TV);
				// Shows the task's current value as text, e.g. a default length of 25 appears as
				// "25" and tones appear by name.
				valueTV.setText( mTask.getAttrByPos( Attributes.values()[getPosition(currentKeyValue)] ) );
				
				//Title
				TextView titleTV = (TextView) convertView.findViewById(R.id.fragment_task_item_attr_TV);
				titleTV.setText(currentKeyValue.getKey());
				
				//Description
				TextView descriptionTV = (TextView) convertView.findViewById(R.id.fragment_tasks_item_descrip_TV);
				descriptionTV.setText(currentKeyValue.getValue());
				
				return convertView;
			}
			
		}

}
