/*
 * Defines a sprite that adds nothing to the base sprite beyond holding a final reference to the
 * scene renderer it belongs to.
 */
package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

class GroundSprite extends Sprite {
	
	final AutumnLakeRenderer scene;
	GroundSprite(AutumnLakeRenderer scene, GL10 gl, GlTexture texture, float x, float y, float z, float scale) {
		super(gl, texture, x, y, z, scale);
		this.scene=scene;
	}
	

	
	


	

}
