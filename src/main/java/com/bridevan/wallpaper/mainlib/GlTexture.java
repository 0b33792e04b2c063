package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture. upload copies a bitmap into it (the caller may recycle the bitmap afterwards)
 * and remembers the bitmap's size; release deletes it. filter 1 samples linearly, 0 takes the
 * nearest texel. blendMode is the renderer's blend mode number (AbstractWallpaperRenderer
 * .setBlendMode) that sprites made from this texture start with. placeholder marks a texture
 * whose image could not be loaded.
 */
public class GlTexture {

	private final GL10 gl;

	private int id = 0;

	public int width = 0;

	public int height = 0;

	public int filter = 1;

	public boolean placeholder = false;

	public int blendMode = 0;

	public GlTexture(GL10 gl) {
		this.gl = gl;
	}

	public void upload(Bitmap b) {
		upload(b, false);
	}

	/**
	 * repeat makes the texture wrap around instead of clamping at its edges.
	 */
	public void upload(Bitmap b, boolean repeat) {
		if (id == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			id = ids[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		float f = filter == 0 ? GL10.GL_NEAREST : GL10.GL_LINEAR;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, f);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, f);
		float wrap = repeat ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
		width = b.getWidth();
		height = b.getHeight();
	}

	/**
	 * Binds the texture for drawing; false when nothing was uploaded yet.
	 */
	public boolean bind() {
		if (id == 0) {
			return false;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		return true;
	}

	public void release() {
		if (id != 0) {
			gl.glDeleteTextures(1, new int[] {id}, 0);
			id = 0;
		}
	}
}
