/*
 * Callback the selection dialog invokes on OK, passing both codes and the chosen value.
 */
package com.calteno.focus.util;

import android.content.Intent;

public interface SelectionDialogOnPressedListener {

    void onDialogPressed(int resultCode, int requestCode, Intent data);
}
