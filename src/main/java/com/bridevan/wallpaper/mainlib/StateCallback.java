package com.bridevan.wallpaper.mainlib;

/**
 * Told by the renderer when its scene is ready (accept) and when a new frame is needed because
 * the menu changed (finish).
 */
public interface StateCallback {
	void accept(AbstractWallpaperRenderer renderer);
	void finish();
}
