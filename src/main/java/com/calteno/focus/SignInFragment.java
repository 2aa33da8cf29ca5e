/*
 * Reads the typed name and email when the button is pressed and runs SignInAsyncTask with the
 * SIGN_IN operation name, the email twice and then the name. The listener receives the server's
 * result. Any result but the success marker shows a toast and leaves the form in place. On success
 * the email is stored under the user id key, the name is handed to the host activity, and the sync
 * screen is put on the back stack.
 */
package com.calteno.focus;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calteno.focus.server.SignInAsyncTask;
import com.calteno.focus.task.DBColumns;
import com.calteno.focus.util.Util;

/**
 * Signs the user in on the server with a name and an email address; the email address is the
 * user id. On success the sync screen is shown.
 */
public class SignInFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sign_in, container, false);
		final EditText nameET = (EditText) v.findViewById(R.id.fragment_sign_in_nameET);
		final EditText emailET = (EditText) v.findViewById(R.id.fragment_sign_in_emailET);

		v.findViewById(R.id.fragment_sign_in_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String name = nameET.getText().toString();
				final String email = emailET.getText().toString();
				new SignInAsyncTask(new SignInAsyncTask.OnFinishedListener() {
					@Override
					public void execute(String result) {
						// The constant is on the left, so a null result counts as a failure
						// instead of throwing.
						if (!DBColumns.SUCCESS.equals(result)) {
							Util.makeToast(getString(R.string.sign_in_failed), getActivity());
							return;
						}
						PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
								.putString(Util.USER_ID, email).commit();
						// The cast requires a MainScreenActivity host; any other host would throw
						// ClassCastException here.
						MainScreenActivity activity = (MainScreenActivity) getActivity();
						activity.setValue(MainScreenActivity.VAL_USER_NAME, name);
						activity.swapAndAddFragmentsToBackStack(new SyncFragment());
					}
				}).execute(SignInAsyncTask.Operations.SIGN_IN.name(), email, email, name);
			}
		});
		return v;
	}
}
