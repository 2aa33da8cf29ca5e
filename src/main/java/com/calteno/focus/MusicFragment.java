/*
 * An empty support-library fragment with no view or behavior.
 */
package com.calteno.focus;

import android.support.v4.app.Fragment;

public class MusicFragment extends Fragment{
	
}
