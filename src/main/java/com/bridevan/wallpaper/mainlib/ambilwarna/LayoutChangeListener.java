package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Places both cursors once the dialog's views have their sizes, then stops listening.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final AmbilWarnaDialog dialog;
	private final View view;

	LayoutChangeListener(AmbilWarnaDialog d, View view) {
		this.dialog = d;
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		dialog.updateHueCursor();
		dialog.updateSatBriCursor();
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
