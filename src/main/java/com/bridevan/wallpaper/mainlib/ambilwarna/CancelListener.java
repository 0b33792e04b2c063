package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.DialogInterface;

/**
 * Reports a cancel (back key or a touch outside) to the dialog's listener.
 */
class CancelListener implements DialogInterface.OnCancelListener {

	final AmbilWarnaDialog dialog;

	CancelListener(AmbilWarnaDialog d) {
		this.dialog = d;
	}

	public void onCancel(DialogInterface d) {
		if (dialog.listener != null) {
			dialog.listener.onCancel(dialog);
		}
	}

}
