package com.bridevan.wallpaper.mainlib;

/**
 * Follows a finger across the scene: hitTest accepts a touch (view pixels) once it lies at least
 * distance pixels from the last accepted one, the first touch always, and getX/getY then give that
 * point as fractions of the scrolled background.
 */
public class SwipeDetector {

	private final AbstractWallpaperRenderer renderer;
	private final float distance;
	private float lastX = -1f, lastY = -1f, x, y;

	public SwipeDetector(AbstractWallpaperRenderer renderer, float distance) {
		this.renderer = renderer;
		this.distance = distance;
	}

	public boolean hitTest(float px, float py) {
		if (lastX >= 0f && Math.hypot(px - lastX, py - lastY) < distance) {
			return false;
		}
		lastX = px;
		lastY = py;
		x = (renderer.getScrollOffset() + px) / renderer.getSurfaceWidth();
		y = py / renderer.getSurfaceHeight();
		return true;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
