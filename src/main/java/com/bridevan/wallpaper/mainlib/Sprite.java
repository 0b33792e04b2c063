package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad on the background. Positions are fractions of the background (of the view when
 * screen-aligned) and the quad scrolls with it. With a height scale the quad is that fraction of
 * the background high and as wide as the frame width, or as the texture's aspect gives; without
 * one it has its bitmap's size times setScale (the background itself). The depth is the sort key
 * (setZOrder and setDepth are one). setPaused takes the layer's enabled state: false pauses the
 * sprite, which hides it, true shows it again. setActive(false) ends the sprite after its current
 * cycle; a plain sprite has none and ends at once. draw hands over to drawFrame, where the
 * drawing lives.
 */
public class Sprite implements Drawable {

	protected GL10 gl;
	protected GlTexture texture;

	protected boolean visible = true;
	protected boolean paused = false;
	protected boolean active = true;
	protected boolean stopped = false;
	protected boolean overlay = false;
	protected boolean screenAligned = false;
	protected boolean mirrored = false;
	protected int blendMode = 0;

	/** Placement in fractions; width is the frame width (0: from the texture's aspect). */
	protected float posX, posY, width, heightScale;
	protected float z = 0f;
	protected float offsetX, offsetY, offsetAngle;
	protected int rotation = 0;
	private float pixelScale = 1f;
	private int bitmapWidth, bitmapHeight;

	protected float alpha = 1f, opacity = 1f;
	protected int tint = Color.WHITE, ambient = Color.WHITE;

	/** Where and how large the sprite was last drawn, in pixels. */
	protected float x, y, drawWidth, drawHeight;

	private final FloatBuffer vertices = floats();
	private final FloatBuffer texCoords = floats();

	public Sprite() {
	}

	public Sprite(GL10 gl, GlTexture texture) {
		this.gl = gl;
		this.texture = texture;
		if (texture != null) {
			blendMode = texture.blendMode;
		}
	}

	public Sprite(GL10 gl, GlTexture texture, float x, float y, float z, float scale) {
		this(gl, texture);
		posX = x;
		posY = y;
		this.z = z;
		heightScale = scale;
	}

	private static FloatBuffer floats() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public boolean isAlive() {
		return active && !stopped;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getBlendMode() {
		return blendMode;
	}

	public void setBlendMode(int mode) {
		blendMode = mode;
	}

	public void setAmbientColor(int color) {
		ambient = color;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	public float getDepth() {
		return z;
	}

	public void setDepth(float depth) {
		z = depth;
	}

	public void setZOrder(float depth) {
		setDepth(depth);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Takes the scene's toggle value: true shows the sprite, false pauses and hides it. */
	public void setPaused(boolean enabled) {
		paused = !enabled;
	}

	public void setScreenAligned(boolean aligned) {
		screenAligned = aligned;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setTint(int rgb) {
		tint = rgb;
	}

	public void setScale(float scale) {
		pixelScale = scale;
	}

	public void setFrame(int rotation) {
		this.rotation = rotation;
	}

	/** 1 as drawn, -1 when mirrored. */
	public int getDirection() {
		return mirrored ? -1 : 1;
	}

	public void setPosition(float x, float y, float width, float scale) {
		posX = x;
		posY = y;
		this.width = width;
		heightScale = scale;
	}

	/** Places the sprite at x, y, width wide and height high, all fractions of the background. */
	public void setBounds(float x, float y, float width, float height) {
		setPosition(x, y, width, height);
	}

	/** Shifts the sprite by fractions and turns it by angle degrees on top of its placement. */
	public void setOffset(float dx, float dy, float angle) {
		offsetX = dx;
		offsetY = dy;
		offsetAngle = angle;
	}

	/**
	 * Uploads b into the sprite's texture; width and height are the size the sprite takes for it
	 * (before setScale), which may differ from the bitmap's pixels.
	 */
	public boolean setBitmap(Bitmap b, int width, int height, boolean repeat) {
		if (b == null || texture == null) {
			return false;
		}
		texture.upload(b, repeat);
		bitmapWidth = width;
		bitmapHeight = height;
		return true;
	}

	public int getBitmapWidth() {
		return bitmapWidth > 0 || texture == null ? bitmapWidth : texture.width;
	}

	public int getBitmapHeight() {
		return bitmapHeight > 0 || texture == null ? bitmapHeight : texture.height;
	}

	public int getBaseWidth() {
		return getBitmapWidth();
	}

	public int getBaseHeight() {
		return getBitmapHeight();
	}

	public int getWidth() {
		return (int) (getBitmapWidth() * pixelScale);
	}

	public int getHeight() {
		return (int) (getBitmapHeight() * pixelScale);
	}

	protected float aspect() {
		return getBitmapHeight() > 0 ? (float) getBitmapWidth() / getBitmapHeight() : 1f;
	}

	/** Hook for a per-sprite animation over the given duration; plain sprites have none. */
	public void animate(int duration) {
	}

	/** The share of the sprite's alpha that the scene allows now; all of it by default. */
	public float getWindFactor() {
		return 1f;
	}

	public void draw(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		if (visible && !paused) {
			drawFrame(viewW, viewH, xOffset, bgW, bgH);
		}
	}

	public void drawFrame(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		if (!visible || paused) {
			return;
		}
		float w = screenAligned ? viewW : bgW;
		float h = screenAligned ? viewH : bgH;
		drawHeight = heightScale > 0 ? heightScale * h : getHeight();
		drawWidth = heightScale <= 0 ? getWidth() : width > 0 ? width * w : drawHeight * aspect();
		x = (posX + offsetX) * w - (screenAligned ? 0 : xOffset);
		y = (posY + offsetY) * h;
		drawQuad(texture, x, y, 0, 0, drawWidth, drawHeight, rotation + offsetAngle,
				alpha * opacity * getWindFactor());
	}

	protected void drawQuad(GlTexture tex, float px, float py, float left, float top, float w, float h,
							float angle, float a) {
		drawTexture(tex, px, py, left, top, w, h, angle, mirrored ? 1 : 0, 0, mirrored ? 0 : 1, 1, a);
	}

	/**
	 * Draws tex into the rectangle (left, top, w, h) around the pivot (px, py), turned by angle
	 * degrees about the pivot, with texture coordinates u0..u1, v0..v1, in the sprite's tint times
	 * the ambient colour at alpha a (premultiplied for blend mode 1).
	 */
	protected void drawTexture(GlTexture tex, float px, float py, float left, float top, float w, float h,
							   float angle, float u0, float v0, float u1, float v1, float a) {
		if (gl == null || tex == null || a <= 0f || !tex.bind()) {
			return;
		}
		float r = Color.red(tint) * Color.red(ambient) / 65025f;
		float g = Color.green(tint) * Color.green(ambient) / 65025f;
		float b = Color.blue(tint) * Color.blue(ambient) / 65025f;
		if (a > 1f) {
			a = 1f;
		}
		if (blendMode == 1) {
			r *= a;
			g *= a;
			b *= a;
		}
		gl.glColor4f(r, g, b, a);
		vertices.clear();
		vertices.put(new float[] {left, top, left, top + h, left + w, top, left + w, top + h}).position(0);
		texCoords.clear();
		texCoords.put(new float[] {u0, v0, u0, v1, u1, v0, u1, v1}).position(0);
		gl.glPushMatrix();
		gl.glTranslatef(px, py, 0f);
		if (angle != 0f) {
			gl.glRotatef(angle, 0f, 0f, 1f);
		}
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
