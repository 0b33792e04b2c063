package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static branch sprite that keeps a reference to the scene it belongs to.
 */
class BranchSprite extends Sprite {
	
	final AutumnLakeRenderer scene;
	BranchSprite(AutumnLakeRenderer scene, GL10 gl, GlTexture bitmap, float x, float y, float scale1, float scale2) {
		super(gl, bitmap, x, y, scale1, scale2);
		this.scene=scene;
	}
	
	
	@Override
	public void animate(int nGlobalDuration) {
		
	}

	

}
