/*
 * Colour-picker result for the text dialog: OK applies the chosen colour to the given EditText's
 * text, while cancel leaves the current colour unchanged.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.ambilwarna.AmbilWarnaDialog;
import com.bridevan.wallpaper.mainlib.ambilwarna.ColorListener;

class TextColorListener implements ColorListener {
	private final EditText text;
	final TextDisplayDialogActivity activity;

	TextColorListener(TextDisplayDialogActivity a, EditText editText) {
		this.activity = a;
		text = editText;
	}

	public void onOk(AmbilWarnaDialog dialog, int color) {
		text.setTextColor(color);
	}

	public void onCancel(AmbilWarnaDialog dialog) {
		// Ignore cancellation
	}

}
