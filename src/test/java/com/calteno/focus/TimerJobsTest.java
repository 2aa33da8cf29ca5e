/*
 * Runs the timer screen with the main looper's clock moved forward by hand, through wait. The
 * tests cover the countdown with pause, resume and reset, and rotation. They follow the
 * session-end and break dialogs up to the extended break, check that abort only closes the dialog,
 * and toggle the full-screen mode. Tones are checked through tonesPlayed, which the base class
 * fills from the media player.
 */
package com.calteno.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calteno.focus.models.DataStorage;
import com.calteno.focus.task.Task;
import com.calteno.focus.task.TaskListFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class TimerJobsTest extends AppTestBase {

	/** Opens the first task's editor from the list and presses its Start. */
	private TimerFragment openTimer() {
		ListView list = ((TaskListFragment) shownFragment()).getListView();
		row(list, 0).performClick();
		view(R.id.fragment_task_edit_startBtn).performClick();
		return (TimerFragment) shownFragment();
	}

	private String timerText() {
		FrameLayout container = view(R.id.fragment_timer_container_FL);
		return ((TextView) container.getChildAt(0)).getText().toString();
	}

	private static void wait(int seconds) {
		// Moves the main looper's clock forward and runs every message due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void timerCountsDownPausesResumesAndResets() {
		startApp();
		openTimer();
		assertEquals("Demo task", ((TextView) view(R.id.fragment_timer_title_TV)).getText());
		// Starting the timer plays the task's start tone once.
		assertEquals(Arrays.asList(tone(R.raw.anybody_home)), tonesPlayed);
		// The text shows whole seconds left, so the first tick, a moment after the start, shows 24:59.
		assertEquals("24:59", timerText());
		wait(60);
		assertEquals("23:59", timerText());

		View startPause = view(R.id.fragment_timer_start_pause_BTN);
		startPause.performClick();
		// While paused, a minute passes with the text unchanged.
		wait(60);
		assertEquals("23:59", timerText());
		startPause.performClick();
		// Resuming plays the start tone a second time.
		assertEquals(2, tonesPlayed.size());
		wait(30);
		assertEquals("23:29", timerText());

		view(R.id.fragment_timer_reset_BTN).performClick();
		// Reset shows the full 25 minutes and stops the countdown.
		assertEquals("25:00", timerText());
		wait(60);
		assertEquals("25:00", timerText());

		// After a rotation the system's new timer screen runs the same task.
		controller.recreate();
		activity = controller.get();
		assertTrue(shownFragment() instanceof TimerFragment);
		assertEquals("Demo task", ((TextView) view(R.id.fragment_timer_title_TV)).getText());
		// Though the timer was reset, the recreated screen counts down from the start again.
		assertEquals("24:59", timerText());
	}

	@Test
	public void sessionEndsOfferBreaksThenTheExtendedBreak() {
		startApp();
		Task task = DataStorage.getInst(activity).getValidTasks().get(0);
		// One-minute sessions with 2 and 3 minute breaks and an extended break after 2 sessions
		// keep the run short.
		task.edit().setLength(1);
		task.edit().setBreakLength(2);
		task.edit().setExtendedBreakLength(3);
		task.edit().setNumTasksB4ExtBreak(2);
		task.edit().setEndToneId(R.raw.hit);
		TimerFragment first = openTimer();

		// 61 seconds passes the one-minute end, so the end tone plays and the done dialog is open.
		wait(61);
		assertEquals("00:00", timerText());
		assertEquals(tone(R.raw.hit), tonesPlayed.get(tonesPlayed.size() - 1));
		AlertDialog done = latestDialog();
		assertEquals("Take a break", done.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Taking the break starts a two-minute countdown, shown after its first tick as 01:59.
		assertEquals("01:59", timerText());
		wait(121);
		AlertDialog breakOver = latestDialog();
		assertTrue(shadowOf(breakOver).getTitle().toString().contains("Break over"));
		// The negative button of the break-over dialog starts the next work session on a new
		// TimerFragment.
		breakOver.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// The next work session of the same task starts by itself, with its start tone.
		TimerFragment second = (TimerFragment) shownFragment();
		assertNotSame(first, second);
		assertEquals(tone(R.raw.anybody_home), tonesPlayed.get(tonesPlayed.size() - 1));
		assertEquals("00:59", timerText());
		wait(61);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The second session reaches the count of 2, so the three-minute extended break is
		// offered.
		assertEquals("02:59", timerText());
		wait(181);
		assertTrue(shadowOf(latestDialog()).getTitle().toString().contains("Extended break over"));
		// Both sessions count in the total, and the count toward the extended break is back at 0.
		assertEquals(2, task.getTotalTimesCompleted());
		assertEquals(0, task.getTimesCompleted());
	}

	@Test
	public void abortOnlyClosesTheDialog() {
		startApp();
		DataStorage.getInst(activity).getValidTasks().get(0).edit().setLength(1);
		openTimer();
		wait(61);
		AlertDialog done = latestDialog();
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Ten minutes later the dialog is still closed and no new countdown has started.
		wait(600);
		assertFalse(done.isShowing());
		assertEquals("00:00", timerText());
	}

	@Test
	public void toggleHidesAndShowsTheBarsAndControls() {
		startApp();
		openTimer();
		View toggle = view(R.id.fragment_timer_screen_toggle_IV);
		View content = view(R.id.fullscreen_contents);

		toggle.performClick();
		// A second lets delayed hide and show work run before the checks.
		wait(1);
		assertFalse(activity.getActionBar().isShowing());
		int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		// Masking with both flags checks that the status bar and the navigation bar are hidden.
		assertEquals(hidden, content.getSystemUiVisibility() & hidden);

		toggle.performClick();
		wait(1);
		assertTrue(activity.getActionBar().isShowing());
		assertEquals(0, content.getSystemUiVisibility() & hidden);
	}
}
