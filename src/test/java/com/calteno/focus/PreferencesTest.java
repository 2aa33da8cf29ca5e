/*
 * Checks the preferences screen through the app's own menus. It reads the default values, then
 * sets each of the four rows through its dialog and checks that the row shows the new value.
 * Finally it opens the timer from the task list. There it checks the window flag, the colours and
 * the text size, and that no tone was played.
 */
package com.calteno.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void chosenValuesAreShownAndTheTimerScreenFollowsThem() {
		startApp();
		clickMenu(R.id.menu_preferences);
		ListView preferences = ((PreferencesListFragment) shownFragment()).getListView();
		// The defaults shown are "Yes" for the first row and "Light" for the second.
		assertEquals(4, preferences.getAdapter().getCount());
		assertEquals("Yes", text(row(preferences, 0), R.id.fragment_task_item_value_TV));
		assertEquals("Light", text(row(preferences, 1), R.id.fragment_task_item_value_TV));

		String[] chosen = {"No", "Dark", "Extra large", "No"};
		// A quick first tap: the second, in choose, opens no second dialog.
		row(preferences, 0).findViewById(R.id.fragment_task_item_RL).performClick();
		for (int i = 0; i < chosen.length; i++) {
			// Preference values are picked by ticking the row's check box, not by tapping its
			// text.
			choose(preferences, i, chosen[i], R.id.dialog_general_item_CB);
			assertEquals(chosen[i], text(row(preferences, i), R.id.fragment_task_item_value_TV));
		}

		// Back leaves the preferences for the task list, and the first task's Start opens the
		// timer.
		activity.onBackPressed();
		row(((TaskListFragment) shownFragment()).getListView(), 0).performClick();
		view(R.id.fragment_task_edit_startBtn).performClick();
		idle();

		// With the first preference set to "No", the keep-screen-on flag must be clear.
		assertEquals(0, activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The timer layout's root sits in the view that the fragment colours.
		View screen = (View) view(R.id.fullscreen_contents).getParent().getParent();
		assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) view(R.id.fragment_timer_title_TV)).getCurrentTextColor());
		TextView timer = (TextView) ((FrameLayout) view(R.id.fragment_timer_container_FL)).getChildAt(0);
		assertEquals(Color.WHITE, timer.getCurrentTextColor());
		// 200 sp becomes pixels through the scaled density; the 0.01 tolerance covers float
		// rounding.
		assertEquals(200 * activity.getResources().getDisplayMetrics().scaledDensity, timer.getTextSize(), 0.01);
		assertTrue(tonesPlayed.isEmpty());
	}
}
