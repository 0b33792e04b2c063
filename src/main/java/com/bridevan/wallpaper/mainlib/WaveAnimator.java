package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * The water: three textures cross-fade in turn once per period, the fourth waits as the spare
 * that may be swapped in. The frame starts at (x, y), fractions of the background, spans width of
 * it and reaches down to the bottom; it does not jitter, and each texture fades in fully over its
 * slot (spacing 1), so the cycle has no jumps.
 */
public class WaveAnimator extends CycleAnimator {

	public WaveAnimator(GL10 gl, int period, GlTexture water1, GlTexture water2, GlTexture water3,
						GlTexture water4, float x, float y, float width) {
		super(gl, period, water1, water2, water3, water4, x, y, width, 1f - y, 0f, 1f);
	}
}
