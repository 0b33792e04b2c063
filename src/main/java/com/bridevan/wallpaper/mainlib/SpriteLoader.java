package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the lights of the drawing editor (preference alternative_img_data1, encoded as
 * UserEditObject describes) as one sparkle sprite each, added to and removed from the renderer's
 * drawables. The lights also go into the renderer's userEditObjects, the list it hands to the
 * editor. The last constructor argument (-1 at the only call) is not used.
 */
public class SpriteLoader implements ImageLoader {

	/** Height of a light as a fraction of the background height (the Sprite scale). */
	private static final float SCALE = 0.04f;

	/** In front of the background, trees and bush; the overlays (menu, cloud) stay on top. */
	private static final float DEPTH = -0.9f;

	private final GL10 gl;

	private final AbstractWallpaperRenderer renderer;

	private final GlTexture sparkle;

	private final SharedPreferences prefs;

	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	private final ArrayList<UserEditObject> lights = new ArrayList<UserEditObject>();

	public SpriteLoader(GL10 gl, AbstractWallpaperRenderer renderer, GlTexture sparkle, SharedPreferences prefs,
						int unused) {
		this.gl = gl;
		this.renderer = renderer;
		this.sparkle = sparkle;
		this.prefs = prefs;
	}

	/**
	 * The surface changed: the sprites are made again.
	 */
	public void refresh() {
		reload();
	}

	public void reload() {
		synchronized (renderer.renderLock) {
			release();
			lights.addAll(UserEditObject.decode(prefs.getString("alternative_img_data1", "")));
			// A Sprite is placed by its top left corner and is as wide as its texture's aspect
			// gives; for the square sparkle that is SCALE times the background's height / width
			// ratio, which the config's texture size fixes.
			float halfWidth = SCALE / 2f * renderer.getConfig().getMaxTextureHeight()
					/ renderer.getConfig().getMaxTextureWidth();
			for (UserEditObject o : lights) {
				Sprite s = new Sprite(gl, sparkle, o.x - halfWidth, o.y - SCALE / 2f, DEPTH, SCALE);
				sprites.add(s);
				renderer.addDrawable(s, true);
			}
			renderer.userEditObjects.addAll(lights);
		}
	}

	public void release() {
		synchronized (renderer.renderLock) {
			for (Sprite s : sprites) {
				renderer.removeDrawable(s);
			}
			sprites.clear();
			renderer.userEditObjects.removeAll(lights);
			lights.clear();
		}
	}
}
