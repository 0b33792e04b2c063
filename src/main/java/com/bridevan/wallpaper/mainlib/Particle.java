package com.bridevan.wallpaper.mainlib;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * A short-lived sprite. It starts at (x, y), fractions of the background, moves by (dx, dy) of the
 * background per period, fades out over its life (ms) and then ends. Its height is size times the
 * background's, times the global particle scale that the settings set for all particles.
 */
public class Particle extends TimedAnimation {

	private static float globalScale = 1f;

	protected final int life;
	protected final float dx, dy;
	protected float size = 0.05f;

	public Particle(GL10 gl, int period, GlTexture texture, int life, float x, float y, float dx, float dy) {
		super(gl, texture, period);
		this.life = life;
		posX = x;
		posY = y;
		this.dx = dx;
		this.dy = dy;
	}

	public static void setGlobalScale(float scale) {
		globalScale = scale;
	}

	/** A new particle of the same kind, shifted by (ox, oy) of the background. */
	Particle copy(float ox, float oy) {
		return new Particle(gl, period, texture, life, posX + ox, posY + oy, dx, dy);
	}

	protected void end() {
		stopped = true;
	}

	@Override
	public void drawFrame(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		if (stopped) {
			return;
		}
		// Checked before phaseFraction, which would move the start on at a period's end.
		if (startTime >= 0 && !isWithin(life)) {
			end();
			return;
		}
		float p = phaseFraction();
		if (!visible || paused || p < 0f) {
			return;
		}
		float fade = 1f - (float) (SystemClock.elapsedRealtime() - startTime) / life;
		drawHeight = size * globalScale * bgH;
		drawWidth = drawHeight * aspect();
		x = (posX + dx * p) * bgW - xOffset;
		y = (posY + dy * p) * bgH;
		drawQuad(texture, x, y, -drawWidth / 2f, -drawHeight / 2f, drawWidth, drawHeight, rotation,
				alpha * opacity * fade);
	}
}
