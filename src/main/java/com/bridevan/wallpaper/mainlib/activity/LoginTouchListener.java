/*
 * Logs an analytics action on every touch of the attached view, returning false so the touch is
 * not consumed and the view's normal handling still runs.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.MotionEvent;
import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class LoginTouchListener implements View.OnTouchListener {
	final FacebookActivity activity;

	LoginTouchListener(final FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		Analytics.trackAction("facebook_login_logout");
		return false;
	}
}
