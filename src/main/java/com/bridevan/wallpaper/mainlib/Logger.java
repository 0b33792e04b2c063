package com.bridevan.wallpaper.mainlib;

/**
 * Static helpers shared by the library: preferences, store links, logging and rain layers.
 */
public final class Logger {

	private Logger() {
	}
}
