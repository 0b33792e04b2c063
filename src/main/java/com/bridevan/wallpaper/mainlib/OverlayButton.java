package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button of the on-screen menu, an overlay fixed to the view. Its top-left corner lies at (x, y),
 * fractions of the view; it is size of the view's height high and as wide as its texture gives.
 * A label, if any, is written in textColor beside it, textScale of the button's height high and
 * reaching to labelEnd of the view's width. Its alpha rises by the highlight amount while
 * highlighted. A finger lifted within the button's radius (half its height) about its centre
 * presses it.
 */
public abstract class OverlayButton extends Sprite {

	protected final AbstractWallpaperRenderer renderer;
	private final String label;
	private final int textColor;
	private final Typeface typeface;
	private final float textScale, size, labelEnd;
	private GlTexture labelTexture = null;
	private int labelViewW = 0;
	private boolean highlight = false;
	private float highlightAmount = 0f;

	public OverlayButton(AbstractWallpaperRenderer renderer, GL10 gl, GlTexture texture, String label,
						 int textColor, Typeface typeface, float x, float y, float textScale, float size,
						 float labelEnd) {
		super(gl, texture, x, y, 0f, size);
		this.renderer = renderer;
		this.label = label;
		this.textColor = textColor;
		this.typeface = typeface;
		this.textScale = textScale;
		this.size = size;
		this.labelEnd = labelEnd;
		screenAligned = true;
		overlay = true;
	}

	public void setHighlight(boolean on, float amount) {
		highlight = on;
		highlightAmount = amount;
	}

	/** What the button does when pressed. */
	protected abstract void onPressed();

	public boolean handleTouch(MotionEvent event, int viewW, int viewH, int scrollX, int bgW, int bgH) {
		if (!visible || event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		float h = size * viewH;
		float cx = posX * viewW + h * aspect() / 2f;
		float cy = posY * viewH + h / 2f;
		if (Math.hypot(event.getX() - cx, event.getY() - cy) > h / 2f) {
			return false;
		}
		onPressed();
		return true;
	}

	@Override
	public void drawFrame(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		if (!visible) {
			return;
		}
		float a = Math.min(1f, alpha + (highlight ? highlightAmount : 0f)) * opacity;
		float h = size * viewH;
		float w = h * aspect();
		x = posX * viewW;
		y = posY * viewH;
		drawWidth = w;
		drawHeight = h;
		drawQuad(texture, x, y, 0f, 0f, w, h, 0f, a);
		float labelLeft = x + w + h * 0.1f;
		if (label.length() == 0 || labelEnd * viewW <= labelLeft) {
			return;
		}
		if (labelTexture == null || labelViewW != viewW) {
			// Written once per view width on the GL thread; the renderer releases it with its textures.
			Bitmap b = BitmapUtil.renderText(label, textColor, typeface, labelEnd * viewW - labelLeft);
			if (labelTexture == null) {
				labelTexture = new GlTexture(gl);
				renderer.textures.add(labelTexture);
			}
			labelTexture.upload(b);
			b.recycle();
			labelViewW = viewW;
		}
		float lh = textScale * h;
		float lw = lh * labelTexture.width / Math.max(1, labelTexture.height);
		drawQuad(labelTexture, labelLeft, y + (h - lh) / 2f, 0f, 0f, lw, lh, 0f, a);
	}
}
