package com.bridevan.wallpaper.mainlib;

/**
 * Loads user content into the scene as sprites. The renderer refreshes it on every surface change,
 * the engine reloads it when the stored drawing changes, and it is released before a new one
 * replaces it.
 */
public interface ImageLoader {
	void refresh();
	void reload();
	void release();
}
