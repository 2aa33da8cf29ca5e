/*
 * Builds the preference list from two string arrays, pairing each name with its description, and
 * hands the pairs to a PreferenceListAdapter.
 */
package com.calteno.focus.preference;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.calteno.focus.R;
import com.calteno.focus.util.KeyValue;

public class PreferencesListFragment extends ListFragment {

    public static KeyValue<String>[] prefDescripList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] preferences = getResources().getStringArray(R.array.preferences_items);
        String[] descriptions = getResources().getStringArray(R.array.preferences_description);

        // The descriptions array must have at least as many entries as preferences, or the loop
        // goes out of bounds.
        prefDescripList = new KeyValue[preferences.length];

        //load data into list
        for(int i = 0; i<preferences.length;i++){
            prefDescripList[i] = new KeyValue<>(preferences[i],descriptions[i]);
        }

        setListAdapter(new PreferenceListAdapter(getActivity(), prefDescripList));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setPadding takes pixels, so the side gap changes with screen density.
        getListView().setPadding(13,0,13,0);

    }


}
