/*
 * Opens the text display dialog from settings. It sets TextDisplayDialogActivity.fromSettings to
 * true before starting the dialog, so the flag is already set when the dialog is created, and
 * launches with FLAG_ACTIVITY_NEW_TASK.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Intent;
import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.Analytics;

class UserTextPrefsClickListener implements Preference.OnPreferenceClickListener {

	final WallpaperActivityUtil activity;

	UserTextPrefsClickListener(WallpaperActivityUtil a) {
		this.activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Analytics.trackEvent("prefs_edit_user_text");
		Intent intent = new Intent(activity, TextDisplayDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TextDisplayDialogActivity.fromSettings = true;
		activity.startActivity(intent);
		return true;
	}

}
