package com.calteno.focus.util;

import android.app.Activity;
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

/*
* This dialog builder automatically populates the given list
* and returns the selected string upon "OK" press
 */
public class SelectionDialog extends DialogFragment {

    /**
     * Keys carry the class name as a prefix so they stay distinct from other extras in the Bundle
     * and Intent. There is no separator, so TITTLE ends in "SelectionDialogtitle".
     */
    private static final String PRE = SelectionDialog.class.getName();
    private static final String TITTLE = PRE + "title";// title of Dialog Fragment
    private static final String ITEM_VALUE = PRE + "itemValue";// currently stored value of item
    private static final String DESCRIP = PRE + "descrip";// short description
    private static final String RANGE = PRE + "range";// range of values for the item
    public static final String RESULT_VAL = PRE + "resultVale";
    public static final int REQUEST_CODE = 1;

    /**
     * Each dialog's own list, so the OK handler built in onCreateDialog reads that dialog's choice.
     */
    private ListView valueListView;
    private SelectionDialogAdapter adapter;
    private static SelectionDialog instance;
    private static SelectionDialogOnPressedListener pressedListener;

    /*
    * Creates or reuses the shared SelectionDialog and sets the given arguments on it
     */
    public static SelectionDialog getInst(String tittle, String descrip, String itemValue, String[] range) {

        //Save received arguments as Bundle and send then to Dialog
        Bundle args = new Bundle();
        args.putString(TITTLE, tittle);
        args.putString(DESCRIP, descrip);
        args.putString(ITEM_VALUE, itemValue);
        args.putSerializable(RANGE, range);

        // There is one shared instance. Each call replaces its arguments, so the latest getInst
        // call decides what the next dialog shows.
        if (instance == null) instance = new SelectionDialog();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that LinearLayout. It becomes the dialog's content view, and the lookups below search
        // inside it.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_general, new LinearLayout(getActivity()));

        //extract the arguments
        String title = getArguments().getString(TITTLE);
        String description = getArguments().getString(DESCRIP);
        String value = getArguments().getString(ITEM_VALUE);
        // getInst stored RANGE as a Serializable String[], so this cast matches what was put.
        String[] range = (String[]) getArguments().getSerializable(RANGE);

        // set description or short help
        TextView descriptionTV = (TextView) view.findViewById(R.id.dialog_general_value_TV);
        descriptionTV.setText(description);

        //Populate the menu
        valueListView = (ListView) view.findViewById(R.id.dialog_dialog_number_LV);
        adapter = new SelectionDialogAdapter(getActivity(), range, value);
        valueListView.setAdapter(adapter);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Send the selected value back to the listener
                        if (pressedListener != null) {
                            // This is the adapter's current selection. If no row was tapped, it is
                            // still the itemValue passed to getInst. The request code is always
                            // REQUEST_CODE.
                            String val = adapter.getSelectItem();
                            Intent data = new Intent();
                            data.putExtra(RESULT_VAL, val);
                            pressedListener.onDialogPressed(Activity.RESULT_OK, REQUEST_CODE, data);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setView(view)
                .create();

    }

    /**
     * Stored statically, so it applies to every later dialog until it is replaced. The OK button
     * does nothing while it is null.
     */
    public void setOnDialogPressedListener(SelectionDialogOnPressedListener listener) {
        pressedListener = listener;
    }
}
