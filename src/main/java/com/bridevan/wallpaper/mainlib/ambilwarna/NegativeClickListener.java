package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.DialogInterface;

/**
 * Reports a cancel to the dialog's listener when the cancel button is pressed.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	final AmbilWarnaDialog dialog;

	NegativeClickListener(AmbilWarnaDialog d) {
		this.dialog = d;
	}

	public void onClick(DialogInterface d, int which) {
		if (dialog.listener != null) {
			dialog.listener.onCancel(dialog);
		}
	}

}
