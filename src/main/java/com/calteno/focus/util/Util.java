/*
 * Static helpers shared across the app. Preferences are stored in the default shared preferences
 * as integer indices into option lists built from string resources. getPreferenceRange supplies
 * the display strings, getPreferenceValue turns a stored index back into one, and
 * setPreferenceValue turns a chosen string into its index and writes it. Tone resources become
 * readable names and back, task attributes get their descriptions and their numeric or tone
 * choices, and tasks are parsed from a JSON array. The remaining helpers show toasts and alerts
 * and play sounds when the sound preference allows it.
 */
package com.calteno.focus.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.calteno.focus.R;
import com.calteno.focus.task.Task;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    public static final String APP_ADDRESS = "com.calteno.focus.";
    public static final String CURRENT_TASK_UUID = APP_ADDRESS + "uuid";
    public static final String USER_ID = APP_ADDRESS + "userId";
    public static final String PREFERENCE_KEY = APP_ADDRESS + "Preferences.key";

    /*
    * NOTE: Keys should be defined carefully - keys for preferences should be distinct for each app
    * */
    public static final String PREF_STAY_AWAKE = APP_ADDRESS + "PreferenceDialogFragment.stayAwake";
    public static final String PREF_THEME = APP_ADDRESS + "PreferenceDialogFragment.theme";
    public static final String PREF_SIZE = APP_ADDRESS + "PreferenceDialogFragment.size";
    public static final String PREF_PLAY_SOUND = APP_ADDRESS + "PrefereneceDialogFragment.playSound";

    /**
     * Indexed by Preferences ordinal, so this order must match the enum; each key names an int
     * entry in the default shared preferences.
     */
    static String[] preferencesKey = new String[]{
            PREF_STAY_AWAKE,
            PREF_THEME,
            PREF_SIZE,
            PREF_PLAY_SOUND
    };
    /**
     * Defaults by Preferences ordinal: stay awake 1, theme 0, size 1, play sound 1. The stay-awake,
     * size and sound defaults agree with TimerFragment, getSizeFromSelectedSizeOption and playSound.
     */
    static private int[] defaultVals = new int[4];

    static {
        defaultVals[0] = 1;
        defaultVals[2] = 1;
        defaultVals[3] = 1;
    }

    /**
     * The ordinal of each constant indexes both preferencesKey and defaultVals.
     */
    public enum Preferences {
        STAY_AWAKE,
        THEMES,
        TIMERVIEW_SIZE,
        PLAY_SOUND
    }

    /**
     * Array position links each tone id to its name from parseToneNames; the first entry is the
     * fallback in getToneId.
     */
    public static final int[] tonesId = {
            R.raw.anybody_home,
            R.raw.credulous,
            R.raw.dropped_spinner,
            R.raw.et_voila,
            R.raw.gets_in_the_way,
            R.raw.gummy_sweep,
            R.raw.hit,
            R.raw.isnt_it,
            R.raw.lace,
            R.raw.morning,
            R.raw.shield,
            R.raw.solemn
    };

    /**
     * Upper bounds for the numeric choices in getTaskAttrRange; each list runs from 1 up to and
     * including its bound.
     */
    private static final int TASK_LENGTH_MAX = 100;
    private static final int TASK_BREAK_LENGTH_MAX = 15;
    private static final int TASK_EXT_BREAKLENGTH_MAX = 35;
    private static final int TASK_NO_OF_TASK_B4_EXT_BREAK_MAX = 10;

    /**
     * getTaskAttrDescrip indexes the task_attr string arrays by ordinal, so the resource order
     * must follow this declaration order.
     */
    public enum Attributes {
        TASK_LENGTH,
        TASK_BREAK_LENGTH,
        TASK_EXT_BREAKLENGTH,
        TASK_NO_OF_TASK_B4_EXT_BREAK,
        TASK_START_TONE,
        TASK_END_TONE;
    }

    /**
     * Builds one Task per array element. A JSONException stops the loop; it is logged, and the
     * tasks already built are returned, so malformed input gives a short or empty list instead of
     * an exception.
     */
    public static ArrayList<Task> parseTasksFromJSON(String input, Context mContext) {
        ArrayList<Task> tempTaskList = new ArrayList<>();
        try {
            JSONArray jArray = new JSONArray(input);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                Task tempTask = new Task(json_data, mContext, true);
                tempTaskList.add(tempTask);
            }
        } catch (JSONException e) {
            Log.e("Util", "Error parsing Task Object from JSON String ");
            e.printStackTrace();
        }
        return tempTaskList;
    }

    public static String[] parseToneNames(Context con) {

        String[] names = new String[tonesId.length];
        String name;

        for (int i = 0; i < tonesId.length; i++) {

            // getResourceName gives "package:type/entry". Dropping the first token leaves the
            // entry, and underscores become spaces, e.g. "com.calteno.focus:raw/et_voila" gives
            // "et voila".
            name = con.getResources().getResourceName(tonesId[i]);
            StringTokenizer resource_name = new StringTokenizer(name, "/");
            resource_name.nextToken();
            names[i] = resource_name.nextToken().replace("_", " ");
        }

        return names;
    }

    /**
     * Rebuilds every tone name on each call, then returns the name at the matching id's position,
     * or an empty string when the id is not in tonesId.
     */
    public static String getToneName(Context con, int toneId) {

        String[] names = parseToneNames(con);

        for (int i = 0; i < tonesId.length; i++) {
            if (tonesId[i] == toneId) return names[i];
        }

        return "";
    }

    public static int getToneId(String value, Context con) {
        String[] names = parseToneNames(con);
        //return the id of the tone with the given name, or the first tone if none matches
        for (int i = 0; i < names.length; i++) {
            // Names compare exactly, so the text must match parseToneNames output, e.g. "et voila"
            // with a space.
            if (names[i].equals(value)) return tonesId[i];
        }

        return tonesId[0];
    }

    public static String[] getThemeOptions(Context con) {
        String[] Themes = {
                con.getResources().getString(R.string.theme_light),
                con.getResources().getString(R.string.theme_dark)
        };
        return Themes;
    }

    public static String[] getSizeOptions(Context con) {
        String[] sizes = {
                con.getResources().getString(R.string.small),
                con.getResources().getString(R.string.medium),
                con.getResources().getString(R.string.large),
                con.getResources().getString(R.string.xlarge),
        };
        return sizes;
    }

    /**
     * Inverse of getSizeOptions: maps a display string to its position, e.g. the medium string
     * gives 1. Text that matches no option gives 0, the small option.
     */
    public static int getIndexOfSelectedSize(String val, Context con) {
        String[] sizes = getSizeOptions(con);
        for (int i = 0; i < sizes.length; i++) {
            if (val.equals(sizes[i])) return i;
        }
        return 0;
    }

    /**
     * Reads the size option index written by setPreferenceValue, using 1 when nothing is stored.
     * For example, a stored 2 (large) gives 150 and no stored value gives 100; an unknown index
     * also gives 100.
     */
    public static int getSizeFromSelectedSizeOption(Context con) {
        int selectedOptionIndex = PreferenceManager.getDefaultSharedPreferences(con)
                .getInt(PREF_SIZE, 1);
        // map the stored option index to a size
        int size;
        switch (selectedOptionIndex) {
            case 0:
                size = 75;
                break;
            case 1:
                size = 100;
                break;
            case 2:
                size = 150;
                break;
            case 3:
                size = 200;
                break;
            default:
                size = 100;
        }

        return size;
    }

    /**
     * Index 0 is no and index 1 is yes, matching the 0 and 1 values that setPreferenceValue stores
     * and playSound checks.
     */
    public static String[] getStayAwakeOptions(Context con) {
        String[] options = {
                con.getResources().getString(R.string.str_no),
                con.getResources().getString(R.string.str_yes)
        };
        return options;
    }

    public static String[] getPlaySoundOptions(Context con) {
        String[] options = {
                con.getResources().getString(R.string.str_no),
                con.getResources().getString(R.string.str_yes)
        };
        return options;
    }

    /**
     * Pairs each task_attr name with the description at the same index of task_attr_descrip, so
     * both arrays must list their entries in the same order.
     */
    public static KeyValue<String>[] getTaskAttrDescrips(Context con) {

        String[] task_attr = con.getResources().getStringArray(R.array.task_attr);
        String[] task_attr_descrip = con.getResources().getStringArray(R.array.task_attr_descrip);
        // A raw array is used because Java does not allow creating a generic array; the return
        // converts it unchecked.
        KeyValue[] temp = new KeyValue[task_attr.length];
        for (int i = 0; i < task_attr.length; i++) {
            temp[i] = new KeyValue<>(task_attr[i], task_attr_descrip[i]);
        }
        return temp;
    }

    /**
     * Rebuilds the whole pair array on each call and picks the entry at the attribute's ordinal,
     * e.g. TASK_BREAK_LENGTH gives the second pair.
     */
    public static KeyValue<String> getTaskAttrDescrip(Context con, Util.Attributes attr) {
        KeyValue<String>[] taskAttrDescrip = Util.getTaskAttrDescrips(con);
        return taskAttrDescrip[attr.ordinal()];
    }

    /**
     * Returns dialog choices as strings. Numeric attributes give "1" up to their maximum, e.g.
     * TASK_BREAK_LENGTH gives "1" to "15"; both tone attributes give every tone name.
     */
    public static ArrayList<String> getTaskAttrRange(Context con, Attributes attr) {
        ArrayList<String> temp = new ArrayList<>();

        switch (attr) {
            case TASK_LENGTH:
                for (int i = 0; i < TASK_LENGTH_MAX; i++) {
                    temp.add(String.valueOf(i + 1));
                }
                break;
            case TASK_BREAK_LENGTH:
                for (int i = 0; i < TASK_BREAK_LENGTH_MAX; i++) {
                    temp.add(String.valueOf(i + 1));
                }
                break;
            case TASK_EXT_BREAKLENGTH:
                for (int i = 0; i < TASK_EXT_BREAKLENGTH_MAX; i++) {
                    temp.add(String.valueOf(i + 1));
                }
                break;
            case TASK_NO_OF_TASK_B4_EXT_BREAK:
                for (int i = 0; i < TASK_NO_OF_TASK_B4_EXT_BREAK_MAX; i++) {
                    temp.add(String.valueOf(i + 1));
                }
                break;
            case TASK_START_TONE:
                String[] tones = Util.parseToneNames(con);
                for (int i = 0; i < tones.length; i++) temp.add(tones[i]);
                break;
            case TASK_END_TONE:
                tones = Util.parseToneNames(con);
                for (int i = 0; i < tones.length; i++) temp.add(tones[i]);
                break;
        }
        return temp;
    }

    /**
     * Reads the stored index under the key for pref, falling back to its entry in defaultVals, and
     * returns the option string at that index. For example, THEMES with nothing stored gives index
     * 0, the light theme string.
     */
    public static String getPreferenceValue(Context con, Preferences pref) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        int val = sp.getInt(preferencesKey[pref.ordinal()], defaultVals[pref.ordinal()]);
        String stringVal = null;

        switch (pref) {
            case STAY_AWAKE:
                stringVal = Util.getStayAwakeOptions(con)[val];
                break;
            case THEMES:
                stringVal = Util.getThemeOptions(con)[val];
                break;
            case TIMERVIEW_SIZE:
                stringVal = Util.getSizeOptions(con)[val];
                break;
            case PLAY_SOUND:
                stringVal = Util.getPlaySoundOptions(con)[val];
                break;
        }

        return stringVal;
    }

    /**
     * Returns the same option array that getPreferenceValue indexes into, so a position in the
     * returned range equals the stored value.
     */
    public static String[] getPreferenceRange(Context con, Preferences pref) {
        String[] range = null;

        switch (pref) {
            case STAY_AWAKE:
                range = Util.getStayAwakeOptions(con);
                break;
            case THEMES:
                range = Util.getThemeOptions(con);
                break;
            case TIMERVIEW_SIZE:
                range = Util.getSizeOptions(con);
                break;
            case PLAY_SOUND:
                range = Util.getPlaySoundOptions(con);
                break;

        }
        return range;
    }

    /**
     * Turns a display string back into the index that getPreferenceValue reads. For the two-option
     * prefs, any text other than option 0 stores 1, e.g. the yes string for PLAY_SOUND stores 1.
     * Sizes go through getIndexOfSelectedSize.
     */
    public static void setPreferenceValue(Context con, Preferences pref, String val) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        int intVal = 0;

        switch (pref) {
            case STAY_AWAKE:
                intVal = val.equals(getStayAwakeOptions(con)[0]) ? 0 : 1;
                break;
            case THEMES:
                intVal = val.equals(getThemeOptions(con)[0]) ? 0 : 1;
                break;
            case TIMERVIEW_SIZE:
                intVal = Util.getIndexOfSelectedSize(val, con);
                break;
            case PLAY_SOUND:
                intVal = val.equals(getPlaySoundOptions(con)[0]) ? 0 : 1;
                break;

        }

        // commit blocks until the value is written to storage and returns a success flag, which is
        // ignored here.
        sp.edit().putInt(preferencesKey[pref.ordinal()], intVal).commit();
    }

    public static void makeToast(String toastString, Context context) {
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }

    /**
     * The title is fixed text while the message comes from the caller; the OK button only
     * dismisses the dialog.
     */
    public static void alert(String msg, Context con) {
        new AlertDialog.Builder(con)
                .setMessage(msg)
                .setTitle("Alert!")
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * A missing sound preference counts as 1, so sounds play by default; only a stored 0 silences
     * them.
     */
    public static void playSound(Context con, int resId) {
        //if application is set not to play sound - do nothing
      if (PreferenceManager.getDefaultSharedPreferences(con).
              getInt(Util.PREF_PLAY_SOUND, 1) == 0)
          return;//so code beneath wont be executed

        //play the given sound resource and release the player when done
        MediaPlayer mp = MediaPlayer.create(con, resId);
        // Each call creates its own player, so overlapping calls play overlapping sounds.
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
}
