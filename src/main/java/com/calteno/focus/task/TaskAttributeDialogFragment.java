/*
 * Shows a dialog in which the user picks one value for a task attribute from a list. getInst
 * stores the attribute's position and current value as arguments on one shared instance.
 * onCreateDialog reads them back to look up the attribute's title, description and allowed values.
 * On OK the chosen value goes, in an Intent under RESULT_VAL, straight to
 * TaskEditFragment.onDialogPressed with REQUEST_CODE; Cancel does nothing.
 */
package com.calteno.focus.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calteno.focus.R;
import com.calteno.focus.util.KeyValue;
import com.calteno.focus.util.SelectionDialogAdapter;
import com.calteno.focus.util.Util;
import com.calteno.focus.util.Util.Attributes;

import java.util.ArrayList;

public class TaskAttributeDialogFragment extends DialogFragment{
	/**
	 * Static, so every getInst call returns this same object with its arguments replaced.
	 */
	private static TaskAttributeDialogFragment tadf; //Converted to singleton pattern;

	private static final String PRE = TaskAttributeDialogFragment.class.getName();
	private static final String ATTR_POS = PRE + "attrPos";
	private static final String ATTR_VAL = PRE + "attrValPos";
	public static final String RESULT_VAL = PRE + "resultVale";
	/**
	 * onDialogPressed in TaskEditFragment switches on this value to know the result came from this
	 * dialog.
	 */
	public static final int REQUEST_CODE = 1;
	private ListView valueLV;
	private SelectionDialogAdapter list;
	
	//Get instance is used so that newInstance returns the same object and so on.
	public static TaskAttributeDialogFragment getInst (int attrPos, String attrValue) {
		Bundle arg = new Bundle();
		arg.putInt(ATTR_POS, attrPos);
		arg.putString(ATTR_VAL, attrValue);

		if(tadf == null)
			tadf = new TaskAttributeDialogFragment();
		tadf.setArguments(arg);

		return tadf;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		//initialize the dialog
		View view = getActivity().getLayoutInflater()
				.inflate(R.layout.dialog_general, new LinearLayout(getActivity()));	
		// The stored position indexes Attributes.values(), so it must lie between 0 and the enum's
		// size minus one, or the lookup throws ArrayIndexOutOfBoundsException.
		KeyValue<String> currentTaskAttrDescrip = Util.getTaskAttrDescrip(getActivity(),  
				Attributes.values()[getArguments().getInt(ATTR_POS)]);
		String attrVal = getArguments().getString(ATTR_VAL);

		//set the description of the attribute
		TextView descriptionTV = (TextView)view.findViewById(R.id.dialog_general_value_TV);
		descriptionTV.setText(currentTaskAttrDescrip.getValue());
		
		//Populate the number to choose from
		valueLV = (ListView)view.findViewById(R.id.dialog_dialog_number_LV);
		// Uses the same attribute as the description above, so the title, text and choices always
		// describe one attribute.
		ArrayList<String> range = Util.getTaskAttrRange(getActivity(), 
				Attributes.values()[getArguments().getInt(ATTR_POS)]);
	
		
		// The current value travels with the choices, so the adapter can be given the existing
		// value alongside the range.
		list = new SelectionDialogAdapter(getActivity(), range, attrVal);
		valueLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		valueLV.setAdapter(list);

		//return the AlertDialog object
		return new AlertDialog.Builder(getActivity())
		.setTitle(currentTaskAttrDescrip.getKey())
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The value goes back as a string; Task.setAttrByPos later parses it as an int for
				// lengths or looks it up by name for tones.
				String val = list.getSelectItem();
				Intent i = new Intent();
				i.putExtra(RESULT_VAL, val);
				// Called directly rather than through a target fragment; the receiver relies on
				// its own static state to know which attribute this value is for.
				TaskEditFragment.onDialogPressed(DialogInterface.BUTTON_POSITIVE, 
						REQUEST_CODE, i);
			}
		})
		.setNegativeButton(android.R.string.cancel, null)
		.setView(view)
		.create();
	}
}
