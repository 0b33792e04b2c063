package com.bridevan.wallpaper.mainlib;

/**
 * Answer of the reduce-resolution question: either answer ends the prompt for good, and yes
 * lowers the resolution by one level and stores it.
 */
public class AlertCallback {

	final AbstractWallpaperRenderer renderer;

	public AlertCallback(AbstractWallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	public void onClosed(boolean accepted) {
		renderer.alertShown = true;
		renderer.alertPending = false;
		renderer.slowFrameCount = 0;
		if (accepted) {
			renderer.decreaseResolution(true);
		}
	}
}
