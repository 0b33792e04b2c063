/*
 * The OK button reports onClosed(false) to the activity's pending callback, clears that field so
 * later handlers checking it skip the report, then finishes the activity.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

class InfoMessageOkListener implements DialogInterface.OnClickListener{

	final InfoMessageActivity activity;

	InfoMessageOkListener(InfoMessageActivity a) {
		this.activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (activity.callback != null) {
			activity.callback.onClosed(false);
			activity.callback = null;
		}
		activity.finish();
	}

}
