package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plain sprite that belongs to a renderer, such as the share mark drawn into screenshots.
 */
public class IconSprite extends Sprite {

	final AbstractWallpaperRenderer owner;

	public IconSprite(AbstractWallpaperRenderer owner, GL10 gl, GlTexture texture, float x, float y, float z,
					  float scale) {
		super(gl, texture, x, y, z, scale);
		this.owner = owner;
	}
}
