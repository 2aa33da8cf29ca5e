/*
 * Shows each string as a row with a label and a checkbox, and tracks one chosen string. Clicking a
 * row's label or its checkbox makes that row's text the choice and redraws the list, so only rows
 * whose text equals the choice show as checked. The selection dialog reads the choice through
 * getSelectItem when OK is pressed.
 */
package com.calteno.focus.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calteno.focus.R;

import java.util.List;

//This custom adapter allows only one item to be selected at a time
public class SelectionDialogAdapter extends ArrayAdapter<String> {

    String selectItem = "";
    Activity mActivity;

    public SelectionDialogAdapter(Activity activity, List<String> objects, String selectedItem) {
        super(activity, 0, objects);
        this.mActivity = activity;
        selectItem = selectedItem;
    }

    public SelectionDialogAdapter(Activity activity, String[] objects, String selectedItem) {
        super(activity, 0, objects);
        this.mActivity = activity;
        selectItem = selectedItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows skip inflation, so the listeners and the check state below are set again
        // on every bind.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater()
                    .inflate(R.layout.dialog_general_item, parent, false);
        }


        final String value = getItem(position);

        //Set the value
        TextView valueTV = (TextView) convertView.findViewById(R.id.dialog_general_item_TV);
        valueTV.setText(value);
        valueTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing rebinds every visible row, which unchecks the row that held the
                // previous choice.
                selectItem = value;
                notifyDataSetChanged();
            }
        });

        //SET THE CHECK BOX ACCORDING TO THE VALUE
        final CheckBox valueCB = (CheckBox) convertView.findViewById(R.id.dialog_general_item_CB);
        valueCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = value;
                notifyDataSetChanged();
            }
        });
        // Set on each bind so a recycled checkbox shows the state of its new row, not the row it
        // last showed.
        valueCB.setChecked(selectItem.equals(value));

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {

        //list rows are not clickable; selection happens through the TextView and CheckBox
        return false;
    }

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * For example, position 0 makes the first item the choice.
     */
    public void setSelectedItem(int position) {
        //select the position
        selectItem = getItem(position);
        notifyDataSetChanged();
    }


}
