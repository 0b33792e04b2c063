package com.bridevan.wallpaper.mainlib;

/**
 * Receives a renderer and is then told the work has finished.
 */
public interface StateCallback {
	void accept(AbstractWallpaperRenderer renderer);
	void finish();
}
