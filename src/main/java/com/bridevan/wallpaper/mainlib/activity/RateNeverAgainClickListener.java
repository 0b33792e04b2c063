/*
 * Never-again button: logs rate_never_again and stores dontshowagain=true through the editor when
 * one was given. It then closes both activity and dialog; unlike the rate button, it opens no
 * store page.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class RateNeverAgainClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	final RateDialogActivity activity;

	RateNeverAgainClickListener(RateDialogActivity activity, SharedPreferences.Editor editor, Dialog dialog) {
		this.activity = activity;
		this.editor = editor;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Analytics.trackEvent("rate_never_again");
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		activity.finish();
		dialog.dismiss();
	}
}
