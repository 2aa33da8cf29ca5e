/*
 * Unit tests of Task. They cover its state as it is edited and deleted, its JSON constructor with
 * every key, and attribute access by position as the editor's dialogs use it. json builds a full
 * server-style object with different values per key, so a mixed-up key would show as a wrong
 * value.
 */
package com.calteno.focus.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.calteno.focus.R;
import com.calteno.focus.util.Util;
import com.calteno.focus.util.Util.Attributes;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	private final Context context = RuntimeEnvironment.getApplication();

	static JSONObject json(String id, String title) throws JSONException {
		return new JSONObject().put(DBColumns.TASK_ID, id).put(DBColumns.TITLE, title)
				.put(DBColumns.TIMES_COMP, 1).put(DBColumns.T_TIMES_COMP, 7)
				.put(DBColumns.LENGTH, 40).put(DBColumns.BREAK_LENGTH, 8)
				.put(DBColumns.NUM_TASK_B4_BREAK, 2).put(DBColumns.NUM_EXT_BREAK_LEN, 20)
				.put(DBColumns.START_TONE, R.raw.hit).put(DBColumns.END_TONE, R.raw.lace);
	}

	@Test
	public void statesFollowEditAndDelete() throws Exception {
		Task local = new Task(context);
		local.edit().setTitle("Local");
		assertEquals(Task.TaskStates.NOT_UPLOADED, local.getState());

		// The third argument true marks a task from JSON as already uploaded; false, below, leaves
		// it NOT_UPLOADED.
		Task fromServer = new Task(json(UUID.randomUUID().toString(), "Server"), context, true);
		assertEquals(Task.TaskStates.UPLOADED, fromServer.getState());
		// Calling edit alone, without setting anything, marks an uploaded task MODIFIED.
		fromServer.edit();
		assertEquals(Task.TaskStates.MODIFIED, fromServer.getState());
		fromServer.delete();
		// A deleted task stays DELETED even when edited afterwards.
		fromServer.edit().setTitle("Still deleted");
		assertEquals(Task.TaskStates.DELETED, fromServer.getState());
	}

	@Test
	public void jsonConstructorReadsEveryKeyAndRefusesBadInput() throws Exception {
		UUID id = UUID.randomUUID();
		Task task = new Task(json(id.toString(), "Read"), context, false);
		assertEquals(Task.TaskStates.NOT_UPLOADED, task.getState());
		assertEquals(id, task.getId());
		assertEquals("Read", task.getTitle());
		assertEquals(1, task.getTimesCompleted());
		assertEquals(7, task.getTotalTimesCompleted());
		assertEquals(40, task.getLength());
		assertEquals(8, task.getBreakLength());
		assertEquals(2, task.getNumTasksB4ExtBreak());
		assertEquals(20, task.getExtendedBreakLength());
		assertEquals(R.raw.hit, task.getStartToneId());
		assertEquals(R.raw.lace, task.getEndToneId());

		JSONObject noLength = json(id.toString(), "Read");
		noLength.remove(DBColumns.LENGTH);
		// A missing key is refused with JSONException instead of being given a default.
		assertThrows(JSONException.class, () -> new Task(noLength, context, true));
		// A task id that is not a UUID is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new Task(json("not-a-uuid", "Read"), context, true));
	}

	@Test
	public void attributesAreSetAndReadByPosition() {
		Task task = new Task(context);
		String[] values = {"60", "12", "25", "6", "morning", "et voila"};
		for (int i = 0; i < values.length; i++) {
			// Position i of Attributes matches entry i of values: length, break, extended break,
			// count, start tone, end tone.
			task.edit().setAttrByPos(Attributes.values()[i], values[i]);
			assertEquals(values[i], task.getAttrByPos(Attributes.values()[i]));
		}
		assertEquals(12, task.getBreakLength());
		assertEquals(R.raw.morning, task.getStartToneId());
		assertEquals(R.raw.et_voila, task.getEndToneId());

		task.edit().setAttrByPos(Attributes.TASK_END_TONE, "no such tone");
		// An unknown tone name falls back to the first tone in Util.tonesId.
		assertEquals(Util.tonesId[0], task.getEndToneId());
		// A length that is not a number throws NumberFormatException.
		assertThrows(NumberFormatException.class,
				() -> task.edit().setAttrByPos(Attributes.TASK_LENGTH, "long"));
	}
}
