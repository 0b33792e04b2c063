/*
 * When the dialog is dismissed, reports onClosed(false) to the activity's callback, clears that
 * field so later handlers checking it skip the report, then finishes the activity.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

class InfoMessageDismissListener implements DialogInterface.OnDismissListener {

	final InfoMessageActivity activity;

	InfoMessageDismissListener(InfoMessageActivity a) {
		this.activity = a;
	}

	public void onDismiss(DialogInterface dialog) {
		if (activity.callback != null) {
			activity.callback.onClosed(false);
			activity.callback = null;
		}
		activity.finish();

	}

}
