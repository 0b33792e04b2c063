package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.FloatingSprite;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Anchored sprite drawn just behind the background layer, tied to the scene for its depth.
 */
class SunTimedSprite extends FloatingSprite {
	
	final AutumnLakeRenderer scene;
	SunTimedSprite(AutumnLakeRenderer scene, GL10 gl, int fileBase, GlTexture bitmap,
		 float x, float y, float scale1, float scale2,
		 float verticalPos, boolean topBound,
		 float horizontalOffset, boolean fixBounds) {
		super(gl, fileBase, bitmap, x, y, scale1, scale2, verticalPos, topBound, horizontalOffset, fixBounds);
		this.scene=scene;
	}
	
	
	//Override draw method to set the depth values first
	@Override
	public void draw(int width, int height, int deviceDensity, int startX, int startY) {
		// Both depth fields are reset on every draw, so values set elsewhere are overwritten
		// before super.draw reads them.
		depthScale=0.8f;
		// Depth follows the background layer each frame; with a background depth of 1, this gives
		// 1.02*(1+9)=10.2.
		depth=1.02f*(scene.backgroundLayer.getDepth()+9f);
		super.draw(width, height, deviceDensity, startX, startY);
	}

	

}
