/*
 * Covers the task list and editor as a user reaches them. One test checks the first start's demo
 * task and its values, and that a rotation leaves one list. The others add a task through the
 * menu, set every attribute through its value dialog, and delete a row by its image.
 */
package com.calteno.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calteno.focus.models.DataStorage;
import com.calteno.focus.task.Task;
import com.calteno.focus.task.TaskEditFragment;
import com.calteno.focus.task.TaskListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskJobsTest extends AppTestBase {

	private ListView taskList() {
		return ((TaskListFragment) shownFragment()).getListView();
	}

	@Test
	public void startShowsTheDemoTask() {
		startApp();
		ListView list = taskList();
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Demo task", text(row, R.id.fragment_task_list_item_title_TV));
		// The demo task's defaults are 25 minutes of work and a 5 minute break, never completed.
		assertEquals("0 times", text(row, R.id.fragment_task_list_item_times_TV));
		assertEquals("25", text(row, R.id.fragment_task_list_item_length_TV));
		assertEquals("5", text(row, R.id.fragment_task_list_item_break_length_TV));

		// After a rotation the restored list is the only one.
		controller.recreate();
		activity = controller.get();
		// A single child shows the restored list fragment was not added a second time.
		assertEquals(1, ((ViewGroup) view(R.id.main_content_frame)).getChildCount());
		assertEquals(1, taskList().getAdapter().getCount());
	}

	@Test
	public void newTaskIsInTheListAfterBack() {
		startApp();
		clickMenu(R.id.task_menu_new);
		assertTrue(shownFragment() instanceof TaskEditFragment);
		((EditText) view(R.id.fragment_task_edit_title)).setText("Write report");

		// Back from the editor keeps the new task, which goes to the end of the list.
		activity.onBackPressed();
		ListView list = taskList();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Write report", text(row(list, 1), R.id.fragment_task_list_item_title_TV));
	}

	@Test
	public void editorSetsTitleAndEachAttributeThroughItsDialog() {
		startApp();
		row(taskList(), 0).performClick();
		assertTrue(shownFragment() instanceof TaskEditFragment);
		((EditText) view(R.id.fragment_task_edit_title)).setText("Read");

		// Session length, break, extended break, sessions before it, start tone, end tone.
		String[] chosen = {"50", "10", "30", "4", "lace", "solemn"};
		ListView attributes = view(R.id.fragment_task_edit_attr_LV);
		// A quick first tap: the second, in choose, opens no second dialog.
		row(attributes, 0).findViewById(R.id.fragment_task_item_RL).performClick();
		for (int i = 0; i < chosen.length; i++) {
			// Editor values are picked by tapping the item's text, unlike the check boxes in
			// preferences.
			choose(attributes, i, chosen[i], R.id.dialog_general_item_TV);
			assertEquals(chosen[i], text(row(attributes, i), R.id.fragment_task_item_value_TV));
		}

		// The dialogs write straight into the stored task, so its getters show the chosen values.
		Task task = DataStorage.getInst(activity).getValidTasks().get(0);
		assertEquals("Read", task.getTitle());
		assertEquals(50, task.getLength());
		assertEquals(10, task.getBreakLength());
		assertEquals(30, task.getExtendedBreakLength());
		assertEquals(4, task.getNumTasksB4ExtBreak());
		assertEquals(R.raw.lace, task.getStartToneId());
		assertEquals(R.raw.solemn, task.getEndToneId());
	}

	@Test
	public void deleteImageRemovesTheRow() {
		startApp();
		ListView list = taskList();
		row(list, 0).findViewById(R.id.fragment_task_item_deleteIV).performClick();
		idle();
		// Tapping the image deletes at once, with a toast naming the task and no confirmation
		// dialog.
		assertEquals("Demo task deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
	}
}
