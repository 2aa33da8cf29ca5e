package com.calteno.focus.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars through an anchor view's system UI visibility, and tells a
 * listener each time they go or come back.
 */
public class SystemUiHider {

    /** Hide the status bar. */
    public static final int FLAG_FULLSCREEN = 0x2;
    /** Hide the navigation bar. */
    public static final int FLAG_HIDE_NAVIGATION = 0x4;

    private final View mAnchorView;
    private final int mHideFlags;
    private boolean mVisible = true;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private SystemUiHider(View anchorView, int flags) {
        mAnchorView = anchorView;
        int hideFlags = 0;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            hideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
            hideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        mHideFlags = hideFlags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(anchorView, flags);
    }

    /**
     * Lets a change of the bars that the system makes itself reach the listener too.
     */
    public void setup() {
        mAnchorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        setVisible((visibility & mHideFlags) == 0);
                    }
                });
    }

    public void toggle() {
        boolean visible = !mVisible;
        mAnchorView.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : mHideFlags);
        setVisible(visible);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    private void setVisible(boolean visible) {
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(visible);
        }
    }
}
