package com.bridevan.wallpaper.mainlib;

import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

/**
 * The menu's edit button: opens (or closes) the drawing editor. Pressing it also closes the menu.
 */
public class ExtraButton extends OverlayButton {

	public ExtraButton(AbstractWallpaperRenderer renderer, GL10 gl, GlTexture texture, String label,
			int textColor, Typeface typeface, float x, float y, float textScale, float size, float labelEnd) {
		super(renderer, gl, texture, label, textColor, typeface, x, y, textScale, size, labelEnd);
	}

	@Override
	protected void onPressed() {
		renderer.resumeEditor();
		renderer.hideMenu();
	}
}
