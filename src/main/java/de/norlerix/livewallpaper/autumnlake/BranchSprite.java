/*
 * Defines a sprite that keeps a final reference to its scene renderer and replaces the base
 * animation step with an empty one.
 */
package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

class BranchSprite extends Sprite {
	
	final AutumnLakeRenderer scene;
	BranchSprite(AutumnLakeRenderer scene, GL10 gl, GlTexture texture, float x, float y, float z, float scale) {
		super(gl, texture, x, y, z, scale);
		this.scene=scene;
	}
	
	
	/**
	 * The empty body means calls with any duration change nothing in this class.
	 */
	@Override
	public void animate(int duration) {
		
	}

	

}
