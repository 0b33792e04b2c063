package com.bridevan.wallpaper.mainlib;

import android.content.Intent;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

/**
 * The menu's settings button: opens the renderer's settings activity a moment later, outside the
 * touch call, as the renderer's other launches do. Pressing it also closes the menu.
 */
public class MenuToggleButton extends OverlayButton {

	public MenuToggleButton(AbstractWallpaperRenderer renderer, GL10 gl, GlTexture texture, String label,
			int textColor, Typeface typeface, float x, float y, float textScale, float size, float labelEnd) {
		super(renderer, gl, texture, label, textColor, typeface, x, y, textScale, size, labelEnd);
	}

	@Override
	protected void onPressed() {
		if (renderer.handler != null) {
			Intent intent = new Intent(renderer.context, renderer.activityClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			renderer.handler.postDelayed(new IntentLauncher(renderer, intent), 160);
		}
		renderer.hideMenu();
	}
}
