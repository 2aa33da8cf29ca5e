package com.calteno.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(TimerView timer) {
		return timer.getView().getText().toString();
	}

	@Test
	public void textShowsMinutesAndSecondsLeft() {
		assertEquals("90:00", text(TimerView.getInstance(context, 90)));
		TimerView timer = TimerView.getInstance(context, 2);
		assertEquals("02:00", text(timer));

		timer.pause();
		timer.reset();
		assertTrue(timer.isPaused());
		assertEquals("02:00", text(timer));
	}

	@Test
	public void finishShowsZeroAndTellsOnlyTheCurrentListeners() {
		AtomicInteger dropped = new AtomicInteger();
		TimerView.getInstance(context, 1).addTimerFinishedListener(dropped::incrementAndGet);
		TimerView timer = TimerView.getInstance(context, 1);
		AtomicInteger finished = new AtomicInteger();
		timer.addTimerFinishedListener(finished::incrementAndGet);

		timer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("00:30", text(timer));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("00:00", text(timer));
		assertEquals(1, finished.get());
		assertEquals(0, dropped.get());
	}
}
