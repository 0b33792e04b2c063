package com.bridevan.wallpaper.mainlib;

import android.view.MotionEvent;

/**
 * Sees every touch of the wallpaper first; true means the gesture consumed it.
 */
public interface GestureHandler {
	boolean onTouch(MotionEvent event);
}
