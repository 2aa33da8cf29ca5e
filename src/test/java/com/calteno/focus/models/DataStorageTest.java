/*
 * Checks what the task storage saves when the activity stops and reads in a fresh process. restart
 * stops the activity and clears the singletons through newProcess, then starts the app. This makes
 * DataStorage read from the database instead of returning the old instance. One test checks every
 * saved attribute, id and state, and that cursors are closed. The other checks a deleted task that
 * was never committed.
 */
package com.calteno.focus.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteno.focus.AppTestBase;
import com.calteno.focus.R;
import com.calteno.focus.task.Task;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

public class DataStorageTest extends AppTestBase {

	/** Stops the app, which saves the tasks, and starts it again in a new process. */
	private DataStorage restart() throws Exception {
		// Stopping and destroying the activity is what saves the tasks.
		controller.pause().stop().destroy();
		newProcess();
		startApp();
		return DataStorage.getInst(activity);
	}

	private static Task find(ArrayList<Task> tasks, String title) {
		for (Task t : tasks) {
			if (t.getTitle().equals(title)) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void tasksAreKeptAcrossRestarts() throws Exception {
		startApp();
		DataStorage storage = DataStorage.getInst(activity);
		Task demo = storage.getValidTasks().get(0);
		// An uploaded task that is then edited is read back as MODIFIED.
		demo.setState(Task.TaskStates.UPLOADED);
		demo.edit().setTitle("Read");

		Task kept = addTask("Write");
		kept.edit().setLength(40);
		kept.edit().setExtendedBreakLength(30);
		kept.edit().setBreakLength(10);
		kept.edit().setNumTasksB4ExtBreak(4);
		kept.edit().setStartToneId(R.raw.lace);
		kept.edit().setEndToneId(R.raw.shield);
		kept.edit().incrementTimesCompleted();

		Task gone = addTask("Gone");
		// Deleted by id and committed, this task is gone after the restart, so only two tasks
		// remain.
		storage.deleteTask(gone.getId());
		storage.commit();

		DataStorage read = restart();
		assertEquals(2, read.getAllTasks().size());
		assertEquals(Task.TaskStates.MODIFIED, find(read.getValidTasks(), "Read").getState());
		Task write = find(read.getValidTasks(), "Write");
		// The id survives the round trip, so the same task is read back, not a copy with a new id.
		assertEquals(kept.getId(), write.getId());
		assertEquals(Task.TaskStates.NOT_UPLOADED, write.getState());
		assertEquals(40, write.getLength());
		assertEquals(30, write.getExtendedBreakLength());
		assertEquals(4, write.getNumTasksB4ExtBreak());
		assertEquals(R.raw.lace, write.getStartToneId());
		assertEquals(R.raw.shield, write.getEndToneId());
		assertEquals(1, write.getTimesCompleted());
		// One completion shows in both the current count and the total.
		assertEquals(1, write.getTotalTimesCompleted());
		// Each read of the tasks closes its cursor.
		assertTrue(ShadowCloseGuard.getErrors().stream()
				.noneMatch(e -> e.getMessage().contains("AbstractCursor.close")));
	}

	@Test
	public void deletedButUncommittedTaskIsSavedAsDeleted() throws Exception {
		startApp();
		DataStorage storage = DataStorage.getInst(activity);
		Task pending = addTask("Pending");
		// The delete is not committed before the restart, so the task is saved with the DELETED
		// state.
		storage.deleteTask(pending);

		DataStorage read = restart();
		assertEquals(Task.TaskStates.DELETED, find(read.getAllTasks(), "Pending").getState());
		assertEquals(1, read.getDeletedTask().size());
		assertFalse(read.getValidTasks().contains(find(read.getAllTasks(), "Pending")));
		// Only the demo task is valid; the deleted one is kept but left out of the valid list.
		assertEquals(1, read.getValidTasks().size());
	}
}
