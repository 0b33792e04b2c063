package com.bridevan.wallpaper.mainlib;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the ad check's message (ad blocker or no connection) in the ad frame on the UI thread.
 */
class AdMessageRunnable implements Runnable {

	final AdBlockerCheckThread thread;
	private final TextView view;
	private final int stringId;

	AdMessageRunnable(AdBlockerCheckThread thread, TextView view, int stringId) {
		this.thread = thread;
		this.view = view;
		this.stringId = stringId;
	}

	public void run() {
		if (view == null) {
			Logger.log("Ads: no text view");
			return;
		}
		view.setText(stringId);
		view.setVisibility(View.VISIBLE);
	}
}
