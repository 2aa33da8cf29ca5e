/*
 * Drives sign-in, upload and load through the sign-in and sync screens against a local
 * FocusServer. The server is started and the static SyncFragment.URL_PREFIX is pointed at it
 * before each test, and the server is stopped after. Sign-in and sync run off the main thread, so
 * each step is followed by waitFor on the screen or the sync text. Server contents are checked
 * directly through ServerOperations, bypassing the app.
 */
package com.calteno.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calteno.focus.models.DataStorage;
import com.calteno.focus.server.ServerOperations;
import com.calteno.focus.stub.FocusServer;
import com.calteno.focus.task.Task;
import com.calteno.focus.task.TaskListFragment;
import com.calteno.focus.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sync through the app's screens against the server replacement on a free port of this machine. */
public class SyncTest extends AppTestBase {

	private static final String EMAIL = "ada@example.org";
	private FocusServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take a free port, read back through getPort.
		server = new FocusServer(0);
		SyncFragment.URL_PREFIX = "http://127.0.0.1:" + server.getPort() + FocusServer.PATH;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void signIn(String name, String email) {
		clickMenu(R.id.menu_sync);
		assertTrue(shownFragment() instanceof SignInFragment);
		((EditText) view(R.id.fragment_sign_in_nameET)).setText(name);
		((EditText) view(R.id.fragment_sign_in_emailET)).setText(email);
		view(R.id.fragment_sign_in_Btn).performClick();
	}

	private String syncInfo() {
		return ((TextView) view(R.id.fragment_sync_TV)).getText().toString();
	}

	private List<String> titlesOnServer() {
		List<String> titles = new ArrayList<>();
		// Reads every task stored on the server under the "userId" key for EMAIL.
		String json = new ServerOperations(SyncFragment.URL_PREFIX).readDataFromServer("userId", EMAIL);
		for (Task t : Util.parseTasksFromJSON(json, activity)) {
			titles.add(t.getTitle());
		}
		return titles;
	}

	@Test
	public void signInShowsTheSyncScreenWithTheName() throws Exception {
		startApp();
		signIn("Ada", EMAIL);
		waitFor(() -> shownFragment() instanceof SyncFragment);
		assertEquals("User name : Ada",
				((TextView) view(R.id.fragment_sync_srver_usrnameTV)).getText().toString());
		assertEquals(EMAIL, PreferenceManager.getDefaultSharedPreferences(activity)
				.getString(Util.USER_ID, null));
	}

	@Test
	public void signInWithoutEmailFailsAndStays() throws Exception {
		startApp();
		// An empty email is refused by the server, so the failure toast appears and the form
		// stays.
		signIn("Ada", "");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
		assertTrue(shownFragment() instanceof SignInFragment);
	}

	@Test
	public void uploadInsertsUpdatesAndDeletes() throws Exception {
		startApp();
		DataStorage storage = DataStorage.getInst(activity);
		Task edited = addTask("Edited");
		Task removed = addTask("Removed");
		signIn("Ada", EMAIL);
		waitFor(() -> shownFragment() instanceof SyncFragment);

		view(R.id.fragment_sync_update_srvBtn).performClick();
		waitFor(() -> syncInfo().contains("Removed"));
		// Three tasks: the demo task plus the two added above.
		assertEquals(3, titlesOnServer().size());

		// Between uploads, one task is edited, one deleted and one added, so the next upload has
		// one insert, one update and one delete.
		edited.edit().setTitle("Edited again");
		storage.deleteTask(removed);
		Task fresh = addTask("Fresh");
		view(R.id.fragment_sync_update_srvBtn).performClick();
		waitFor(() -> syncInfo().contains("Fresh"));

		String summary = syncInfo();
		assertTrue(summary, summary.contains("Inserted: Title : 'Fresh"));
		assertTrue(summary, summary.contains("Updated: Title : 'Edited again"));
		assertTrue(summary, summary.contains("Deleted: Title : 'Removed"));
		// The demo task is unchanged since the first upload, so the second summary leaves it out.
		assertFalse(summary, summary.contains("Demo task"));
		List<String> onServer = titlesOnServer();
		assertEquals(3, onServer.size());
		assertTrue(onServer.containsAll(List.of("Demo task", "Edited again", "Fresh")));
		// After its delete reaches the server, the removed task is dropped from local storage too.
		assertFalse(storage.getAllTasks().contains(removed));
	}

	@Test
	public void loadAddsTheServersTasksOnce() throws Exception {
		startApp();
		ServerOperations operations = new ServerOperations(SyncFragment.URL_PREFIX);
		Task onDevice = DataStorage.getInst(activity).getValidTasks().get(0);
		Task elsewhere = new Task(activity);
		elsewhere.edit().setTitle("From the other phone");
		elsewhere.edit().setLength(45);
		// The server is seeded with a task only it has, a copy of the device's demo task, and a
		// task of another user.
		operations.insertDataIntoServer(elsewhere, EMAIL);
		operations.insertDataIntoServer(onDevice, EMAIL);
		Task otherUsers = new Task(activity);
		otherUsers.edit().setTitle("Not mine");
		operations.insertDataIntoServer(otherUsers, "bob@example.org");
		signIn("Ada", EMAIL);
		waitFor(() -> shownFragment() instanceof SyncFragment);

		view(R.id.fragment_sync_load_from_srvBtn).performClick();
		waitFor(() -> syncInfo().contains("Loaded"));
		assertTrue(syncInfo(), syncInfo().contains("Loaded: From the other phone"));
		assertFalse(syncInfo(), syncInfo().contains("Not mine"));

		// Two backs leave the sync and sign-in screens and return to the task list.
		activity.onBackPressed();
		activity.onBackPressed();
		TaskListFragment list = (TaskListFragment) shownFragment();
		// Two rows: the demo task is not added again, and the other user's task is not loaded.
		assertEquals(2, list.getListAdapter().getCount());
		Task loaded = (Task) list.getListAdapter().getItem(1);
		assertEquals("From the other phone", loaded.getTitle());
		assertEquals(45, loaded.getLength());
		// A task loaded from the server is marked as already uploaded.
		assertEquals(Task.TaskStates.UPLOADED, loaded.getState());
	}
}
