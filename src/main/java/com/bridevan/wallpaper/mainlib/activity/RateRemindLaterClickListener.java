/*
 * Remind-later button: rewinds the stored launch count and first-launch date so the rating
 * counters sit short of their limits, commits both, then closes the activity and the dialog.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class RateRemindLaterClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	final RateDialogActivity activity;

	RateRemindLaterClickListener(RateDialogActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
		this.activity = activity;
		this.editor = editor;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Analytics.trackEvent("rate_remind_later");

		long launch_count;
		launch_count = RateDialogActivity.prefs.getLong("launch_count", 0);
		// Caps the count at launchesUntilPrompt - remindLaunches - 1: with 10 and 3, a stored 12
		// becomes 6, while counts below 7 stay.
		if (launch_count >= activity.launchesUntilPrompt - activity.remindLaunches)
			launch_count = activity.launchesUntilPrompt - activity.remindLaunches - 1;
		editor.putLong("launch_count", launch_count);

		Long date_firstLaunch = RateDialogActivity.prefs.getLong("date_firstlaunch", 0);
		// Rewritten only if a date was stored: with daysUntilPrompt 3 and remindHours 24, the
		// stored date becomes now minus two days.
		if (date_firstLaunch > 0) {
			date_firstLaunch =
					System.currentTimeMillis() +
							(activity.remindHours * 60 * 60 * 1000) -
							(activity.daysUntilPrompt * 24 * 60 * 60 * 1000);
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();

		activity.finish();
		dialog.dismiss();
	}
}
