package com.bridevan.wallpaper.mainlib;

import android.content.Intent;

/**
 * Starts an activity from the renderer's context when the handler runs it.
 */
public class IntentLauncher implements Runnable {

	private final AbstractWallpaperRenderer renderer;
	private final Intent intent;

	public IntentLauncher(AbstractWallpaperRenderer renderer, Intent intent) {
		this.renderer = renderer;
		this.intent = intent;
	}

	public void run() {
		renderer.context.startActivity(intent);
	}
}
