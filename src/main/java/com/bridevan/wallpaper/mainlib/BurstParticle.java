package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * One clump of a burst of leaves: it falls from (x, y) to just below the background within one
 * period, drifting by dx, and then ends, giving its place back to the renderer's count of pending
 * particles. Its height is size times scale of the background (times the global particle scale);
 * z is its depth and phase the fraction of the fall it starts at. style is the config's burst
 * style, of which this falling clump is the only one.
 */
public class BurstParticle extends Particle {

	private final AbstractWallpaperRenderer renderer;

	public BurstParticle(AbstractWallpaperRenderer renderer, GL10 gl, int period, GlTexture texture, float size,
						 float x, float y, float z, float scale, float dx, float phase, int style) {
		super(gl, period, texture, period, x, y, dx, 1.1f - y);
		this.renderer = renderer;
		this.size = size * scale;
		this.z = z;
		carry = phase;
	}

	@Override
	protected void end() {
		if (!stopped) {
			renderer.pendingParticles--;
		}
		super.end();
	}
}
