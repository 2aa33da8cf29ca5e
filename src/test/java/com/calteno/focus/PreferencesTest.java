package com.calteno.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calteno.focus.preference.PreferencesListFragment;
import com.calteno.focus.task.TaskListFragment;

import org.junit.Test;

public class PreferencesTest extends AppTestBase {

	private static String value(View row) {
		return ((TextView) row.findViewById(R.id.fragment_task_item_value_TV)).getText().toString();
	}

	/** Chooses a value in a preference's dialog and presses OK. */
	private static void choose(ListView preferences, int position, String choice) {
		row(preferences, position).findViewById(R.id.fragment_task_item_RL).performClick();
		AlertDialog dialog = latestDialog();
		ListView values = (ListView) dialog.findViewById(R.id.dialog_dialog_number_LV);
		for (int i = 0; i < values.getAdapter().getCount(); i++) {
			if (values.getAdapter().getItem(i).equals(choice)) {
				row(values, i).findViewById(R.id.dialog_general_item_CB).performClick();
			}
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void chosenValuesAreShownAndTheTimerScreenFollowsThem() {
		startApp();
		clickMenu(R.id.menu_preferences);
		ListView preferences = ((PreferencesListFragment) shownFragment()).getListView();
		assertEquals(4, preferences.getAdapter().getCount());
		assertEquals("Yes", value(row(preferences, 0)));
		assertEquals("Light", value(row(preferences, 1)));

		String[] chosen = {"No", "Dark", "Extra large", "No"};
		for (int i = 0; i < chosen.length; i++) {
			choose(preferences, i, chosen[i]);
			assertEquals(chosen[i], value(row(preferences, i)));
		}

		activity.onBackPressed();
		row(((TaskListFragment) shownFragment()).getListView(), 0).performClick();
		view(R.id.fragment_task_edit_startBtn).performClick();
		idle();

		assertEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The timer layout's root sits in the view that the fragment colours.
		View screen = (View) view(R.id.fullscreen_contents).getParent().getParent();
		assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) view(R.id.fragment_timer_title_TV)).getCurrentTextColor());
		TextView timer = (TextView) ((FrameLayout) view(R.id.fragment_timer_container_FL)).getChildAt(0);
		assertEquals(Color.WHITE, timer.getCurrentTextColor());
		assertEquals(200 * activity.getResources().getDisplayMetrics().scaledDensity, timer.getTextSize(), 0.01);
		assertTrue(tonesPlayed.isEmpty());
	}
}
