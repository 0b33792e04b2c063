package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something the wind carries, once per period. A leaf (sheet false) falls from (x, y), fractions
 * of the background, down past the bottom, drifting right by the wind level times the background
 * width and rocking by up to swing degrees; it falls again each period until setActive(false),
 * after which it ends with its current fall. A leaf dropped at the finger (the constructor taking
 * the phase first) falls only once. A sheet (sheet true, the rain) repeats its texture over the
 * whole view in tiles scale times the background high and moves down one tile per period, slanted
 * by the wind level. phase is the fraction of a period the first cycle is shifted by.
 */
public class WindSprite extends TimedAnimation {

	private static final float FALL = 1.25f;
	private static final int ROCKS = 5;

	private final boolean sheet;
	private final float swing;
	private float wind = 1f;
	private boolean fell = false;

	public WindSprite(GL10 gl, int period, GlTexture texture, float scale, float phase, float x, float y,
					  boolean sheet, float swing) {
		this(gl, period, texture, scale, x, y, sheet, swing, phase);
		active = false;
	}

	public WindSprite(GL10 gl, int period, GlTexture texture, float scale, float x, float y, boolean sheet,
					  float swing, float phase) {
		super(gl, texture, period);
		heightScale = scale;
		posX = x;
		posY = y;
		this.sheet = sheet;
		this.swing = swing;
		carry = phase;
	}

	public void setWindLevel(float level) {
		wind = level;
	}

	@Override
	public boolean isAlive() {
		return !stopped;
	}

	/**
	 * A cycle ends here; an inactive sprite that has been falling stops, so phaseFraction gives -1
	 * and the renderer drops it.
	 */
	@Override
	protected boolean onPhaseChange(boolean firstPhase) {
		if (!firstPhase && !active && fell) {
			stopped = true;
		}
		return super.onPhaseChange(firstPhase);
	}

	@Override
	public void drawFrame(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		float p = phaseFraction();
		if (p < 0f) {
			return;
		}
		fell = true;
		float h = heightScale * bgH;
		float w = h * aspect();
		float a = alpha * opacity * getWindFactor();
		if (sheet) {
			// One quad over the view; the texture repeats, shifted down and sideways by the phase.
			if (!texture.bind()) {
				return;
			}
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
			float u0 = -p * wind * 0.25f * h / w;
			float v0 = -p;
			drawTexture(texture, 0f, 0f, 0f, 0f, viewW, viewH, 0f, u0, v0, u0 + viewW / w, v0 + viewH / h, a);
			return;
		}
		x = (posX + wind * p) * bgW - xOffset;
		y = (posY + FALL * p) * bgH;
		drawWidth = w;
		drawHeight = h;
		float turn = swing * (float) Math.sin(2.0 * Math.PI * ROCKS * p);
		drawQuad(texture, x, y, -w / 2f, -h / 2f, w, h, turn, a);
	}
}
