package com.calteno.focus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calteno.focus.models.DataStorage;
import com.calteno.focus.task.Task;
import com.calteno.focus.task.TaskAttributeDialogFragment;
import com.calteno.focus.util.SelectionDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does and plays the host's part: a fresh process for each test (the
 * app's singletons cleared), media information for the tones, and a running main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<MainScreenActivity> controller;
	protected MainScreenActivity activity;
	/** The tones that the app asked the media player to play, in order. */
	protected final List<DataSource> tonesPlayed = new ArrayList<>();

	@Before
	public void newProcess() throws Exception {
		clearStatic(DataStorage.class, "mDataStorage");
		clearStatic(SelectionDialog.class, "instance");
		clearStatic(TaskAttributeDialogFragment.class, "tadf");
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			tonesPlayed.add(source);
			return new ShadowMediaPlayer.MediaInfo(400, 0);
		});
	}

	private static void clearStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	protected MainScreenActivity startApp() {
		controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** A new task with this title in the app's tasks. */
	protected Task addTask(String title) {
		Task task = new Task(activity);
		task.edit().setTitle(title);
		DataStorage.getInst(activity).addTask(task);
		return task;
	}

	protected static DataSource tone(int resId) {
		return DataSource.toDataSource("android.resource://com.calteno.focus/" + resId);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work done on background threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected Fragment shownFragment() {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		idle();
		return (T) activity.findViewById(id);
	}

	/** The row that a list's own adapter makes for a position. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the value dialog of a list's row, taps the choice's text or box (tapId) and presses
	 * OK.
	 */
	protected static void choose(ListView list, int position, String choice, int tapId) {
		row(list, position).findViewById(R.id.fragment_task_item_RL).performClick();
		AlertDialog dialog = latestDialog();
		ListView values = (ListView) dialog.findViewById(R.id.dialog_dialog_number_LV);
		int at = 0;
		while (!values.getAdapter().getItem(at).equals(choice)) {
			at++;
		}
		row(values, at).findViewById(tapId).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static AlertDialog latestDialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected void clickMenu(int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}
}
