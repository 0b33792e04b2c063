package com.bridevan.wallpaper.mainlib;

/**
 * Detects shaking of the device while started; the engine starts it only while shake is enabled
 * and the wallpaper is visible.
 */
public interface ShakeDetector {
	void start();
	void stop();
	void setSensitivity(float sensitivity);
}
