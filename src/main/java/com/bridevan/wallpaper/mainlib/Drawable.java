package com.bridevan.wallpaper.mainlib;

/**
 * What the renderer asks of every entry in its drawable list: whether it still lives, how it
 * blends, the ambient colour of the frame, drawing, and where it sorts (overlays first, then by
 * ascending depth; the list is drawn from the end, so the front is drawn last, on top).
 */
public interface Drawable {
	boolean isAlive();

	int getBlendMode();

	void setAmbientColor(int color);

	void draw(int viewW, int viewH, int xOffset, int bgW, int bgH);

	boolean isOverlay();

	float getDepth();
}
