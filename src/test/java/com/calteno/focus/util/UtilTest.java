package com.calteno.focus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calteno.focus.R;
import com.calteno.focus.task.Task;
import com.calteno.focus.util.Util.Attributes;
import com.calteno.focus.util.Util.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void parseTasksFromJSONKeepsWhatParsedBeforeBadInput() throws Exception {
		assertTrue(Util.parseTasksFromJSON("Failed", context).isEmpty());
		assertTrue(Util.parseTasksFromJSON("[]", context).isEmpty());

		JSONObject good = new JSONObject().put("taskId", UUID.randomUUID().toString())
				.put("title", "Good").put("timesComp", 0).put("totalTimesComp", 0).put("length", 25)
				.put("breakLength", 5).put("numTaskB4ExtBreak", 3).put("extendedBreakLength", 15)
				.put("startToneId", R.raw.hit).put("endToneId", R.raw.lace);
		JSONArray array = new JSONArray().put(good).put(new JSONObject().put("title", "No id"));
		ArrayList<Task> tasks = Util.parseTasksFromJSON(array.toString(), context);
		assertEquals(1, tasks.size());
		assertEquals("Good", tasks.get(0).getTitle());
		assertEquals(Task.TaskStates.UPLOADED, tasks.get(0).getState());
	}

	@Test
	public void toneNamesAndIdsMapBothWaysWithFallbacks() {
		String[] names = Util.parseToneNames(context);
		assertEquals(12, names.length);
		assertEquals("anybody home", names[0]);
		assertEquals("gets in the way", names[4]);
		for (int i = 0; i < names.length; i++) {
			assertEquals(Util.tonesId[i], Util.getToneId(names[i], context));
			assertEquals(names[i], Util.getToneName(context, Util.tonesId[i]));
		}
		assertEquals(R.raw.anybody_home, Util.getToneId("gets_in_the_way", context));
		assertEquals("", Util.getToneName(context, R.string.app_name));
	}

	@Test
	public void taskAttrRangesRunFromOneToTheirMaximum() {
		int[] maxima = {100, 15, 35, 10};
		for (int i = 0; i < maxima.length; i++) {
			List<String> range = Util.getTaskAttrRange(context, Attributes.values()[i]);
			assertEquals(maxima[i], range.size());
			assertEquals("1", range.get(0));
			assertEquals(String.valueOf(maxima[i]), range.get(maxima[i] - 1));
		}
		assertEquals(Arrays.asList(Util.parseToneNames(context)),
				Util.getTaskAttrRange(context, Attributes.TASK_END_TONE));
	}

	@Test
	public void preferenceValuesMapToStoredOptions() {
		assertEquals("Yes", Util.getPreferenceValue(context, Preferences.STAY_AWAKE));
		assertEquals("Light", Util.getPreferenceValue(context, Preferences.THEMES));
		assertEquals("Medium", Util.getPreferenceValue(context, Preferences.TIMERVIEW_SIZE));
		assertEquals("Yes", Util.getPreferenceValue(context, Preferences.PLAY_SOUND));
		assertEquals(100, Util.getSizeFromSelectedSizeOption(context));

		Util.setPreferenceValue(context, Preferences.TIMERVIEW_SIZE, "Large");
		assertEquals("Large", Util.getPreferenceValue(context, Preferences.TIMERVIEW_SIZE));
		assertEquals(150, Util.getSizeFromSelectedSizeOption(context));
		Util.setPreferenceValue(context, Preferences.TIMERVIEW_SIZE, "Huge");
		assertEquals("Small", Util.getPreferenceValue(context, Preferences.TIMERVIEW_SIZE));
		assertEquals(75, Util.getSizeFromSelectedSizeOption(context));

		Util.setPreferenceValue(context, Preferences.THEMES, "Dark");
		assertEquals("Dark", Util.getPreferenceValue(context, Preferences.THEMES));
		Util.setPreferenceValue(context, Preferences.THEMES, "Light");
		assertEquals("Light", Util.getPreferenceValue(context, Preferences.THEMES));
	}
}
