/*
 * Whenever a dialog this listener is attached to is dismissed, it reactivates the
 * DrawSurfaceActivity through setActive(true), however the dialog closed.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.DialogInterface;

class DrawSurfaceDismissListener implements DialogInterface.OnDismissListener {

	final DrawSurfaceActivity activity;

	DrawSurfaceDismissListener(DrawSurfaceActivity a) {
		this.activity = a;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.setActive(true);
	}

}
