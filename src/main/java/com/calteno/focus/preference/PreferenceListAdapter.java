/*
 * Fills a list of preferences, showing each row's title, description and current stored value, and
 * opens a SelectionDialog when a row is tapped. The row at position n reads and writes
 * Util.Preferences.values()[n], so the array passed in must be in the same order as that enum. On
 * RESULT_OK the dialog listener saves the chosen value through Util and calls
 * notifyDataSetChanged. That reruns getView, so the value text reads the new preference.
 */
package com.calteno.focus.preference;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.focus.R;
import com.calteno.focus.util.KeyValue;
import com.calteno.focus.util.SelectionDialog;
import com.calteno.focus.util.SelectionDialogOnPressedListener;
import com.calteno.focus.util.Util;

public class PreferenceListAdapter extends ArrayAdapter<KeyValue<String>> {

    FragmentActivity mActivity;
    KeyValue<String>[] mList;
    SharedPreferences sp;

    /**
     * The activity is kept for its layout inflater and its support fragment manager, which the
     * dialog needs.
     */
    public PreferenceListAdapter(FragmentActivity activity, KeyValue<String>[] list) {
        super(activity, 0, list);

        mActivity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, but the listener and texts below are set again, so
        // it shows the current position.
        if(convertView == null){
            //Inflate a view
            convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_task_edit_item, null);
        }

        final KeyValue<String> currentKeyValue = getItem(position);

        RelativeLayout itemLL = (RelativeLayout) convertView.findViewById(R.id.fragment_task_item_RL);
        itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the value dialog is opening or open shows no second one.
                if (mActivity.getSupportFragmentManager().findFragmentByTag("fcuk") != null)
                    return;

                // The dialog gets the key as its title, the description, the value now stored and
                // the allowed range, all looked up by the row's position.
                SelectionDialog gd = SelectionDialog.getInst(currentKeyValue.getKey(),
                        currentKeyValue.getValue(),
                        //currently selected val in pref
                        Util.getPreferenceValue(getContext(), Util.Preferences.values()[position]),
                        //get range of preference
                        Util.getPreferenceRange(getContext(), Util.Preferences.values()[position]));
                gd.setOnDialogPressedListener(new SelectionDialogOnPressedListener() {

                    @Override
                    public void onDialogPressed(int resultCode, int requestCode, Intent i) {
                        // A cancelled dialog or any code other than RESULT_OK leaves the
                        // preference and the list unchanged.
                        if (resultCode == Activity.RESULT_OK) {
                            String val = i.getStringExtra(SelectionDialog.RESULT_VAL);

                            // Only REQUEST_CODE saves the value. Any other code saves nothing,
                            // but the list is still refreshed.
                            switch (requestCode) {
                                //save the selected value to relevent pref
                                case SelectionDialog.REQUEST_CODE:
                                    //save it to pref
                                    Util.setPreferenceValue(getContext(), Util.Preferences.values()[position], val);
                                    break;

                                default:
                                    break;
                            }

                            //notify the change in dataset to reflect the change
                            notifyDataSetChanged();
                        }

                    }
                });

                gd.show(mActivity.getSupportFragmentManager(), "fcuk");
                // show() only queues the transaction, and running it here registers the dialog
                // under its tag at once, which lets the tag check at the top of onClick see it.
                mActivity.getSupportFragmentManager().executePendingTransactions();

            }
        });

        TextView valueTV = (TextView) convertView.findViewById(R.id.fragment_task_item_value_TV);
        // The value is read from preferences each time the row is bound rather than kept in the
        // adapter, so the row always shows what is saved.
        valueTV.setText(Util.getPreferenceValue(getContext(), Util.Preferences.values()[position]));

        TextView titleTV = (TextView) convertView.findViewById(R.id.fragment_task_item_attr_TV);
        titleTV.setText(currentKeyValue.getKey());

        TextView descriptionTV = (TextView) convertView.findViewById(R.id.fragment_tasks_item_descrip_TV);
        descriptionTV.setText(currentKeyValue.getValue());


        return convertView;

    }

}
