package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.DialogInterface;

/**
 * Reports the chosen colour to the dialog's listener when OK is pressed.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

	final AmbilWarnaDialog dialog;

	PositiveClickListener(AmbilWarnaDialog d) {
		this.dialog = d;
	}

	public void onClick(DialogInterface d, int which) {
		if (dialog.listener != null) {
			dialog.listener.onOk(dialog, dialog.getColor());
		}
	}

}
