package com.bridevan.wallpaper.mainlib.ambilwarna;

/**
 * Told how the colour picker dialog was closed: OK with the chosen colour, or cancelled.
 */
public interface ColorListener {
	void onOk(AmbilWarnaDialog dialog, int color);
	void onCancel(AmbilWarnaDialog dialog);
}
