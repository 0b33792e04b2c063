package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite that sways about a pivot once per period: trees, bush, sign and branches. Its height
 * is scale times the background's, its width follows the texture.
 * The 8-argument form stands on its pivot: (x, y) is its foot (bottom centre) in fractions of the
 * background; it leans by angle degrees and sways by up to swing degrees either way, unless
 * setStatic(true) holds it still.
 * The 11-argument form hangs into the background's top corner: its top-left corner lies x of its
 * own widths and y of its own heights from that corner (the bottom corner with fromBottom), and it
 * sways about that corner. It scrolls 1 + depthScale / depth times as fast as the background, a
 * parallax; depth and depthScale may be changed before each draw (depth 0 scrolls with the
 * background). fixBounds keeps it still on the screen while the background scrolls.
 * A mirrored sprite is flipped across the middle of the background.
 */
public class FloatingSprite extends TimedAnimation {

	protected float depth = 0f;
	protected float depthScale = 1f;

	private final float angle, swing;
	private final boolean anchored, fromBottom, fixBounds;
	private boolean isStatic = false;

	public FloatingSprite(GL10 gl, int period, GlTexture texture, float scale, float x, float y,
						  float angle, float swing) {
		this(gl, period, texture, scale, x, y, angle, swing, false, false, false);
	}

	public FloatingSprite(GL10 gl, int period, GlTexture texture, float scale, float x, float y,
						  float depth, float depthScale, boolean fromBottom, float swing, boolean fixBounds) {
		this(gl, period, texture, scale, x, y, 0f, swing, true, fromBottom, fixBounds);
		this.depth = depth;
		this.depthScale = depthScale;
	}

	private FloatingSprite(GL10 gl, int period, GlTexture texture, float scale, float x, float y,
						   float angle, float swing, boolean anchored, boolean fromBottom, boolean fixBounds) {
		super(gl, texture, period);
		heightScale = scale;
		posX = x;
		posY = y;
		this.angle = angle;
		this.swing = swing;
		this.anchored = anchored;
		this.fromBottom = fromBottom;
		this.fixBounds = fixBounds;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	@Override
	public void drawFrame(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		float p = phaseFraction();
		if (p < 0f) {
			return;
		}
		float h = heightScale * bgH;
		float w = h * aspect();
		float px = anchored ? posX * w : posX * bgW;
		float py = anchored ? posY * h : posY * bgH;
		if (anchored && fromBottom) {
			py = bgH - py - h;
		}
		float left = anchored ? 0f : -w / 2f;
		float top = anchored ? 0f : -h;
		float turn = angle + (isStatic ? 0f : swing * (float) Math.sin(2.0 * Math.PI * p));
		if (mirrored) {
			px = bgW - px;
			left = -left - w;
			turn = -turn;
		}
		px -= fixBounds ? 0f : xOffset * (depth > 0f ? 1f + depthScale / depth : 1f);
		x = px + left;
		y = py + top;
		drawWidth = w;
		drawHeight = h;
		drawQuad(texture, px, py, left, top, w, h, turn, alpha * opacity * getWindFactor());
	}
}
