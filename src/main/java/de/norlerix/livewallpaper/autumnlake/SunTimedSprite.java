package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.FloatingSprite;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Anchored sprite whose parallax depth follows the background layer's depth on every draw.
 */
class SunTimedSprite extends FloatingSprite {
	
	final AutumnLakeRenderer scene;
	SunTimedSprite(AutumnLakeRenderer scene, GL10 gl, int period, GlTexture texture,
		 float scale, float x, float y, float depth,
		 float depthScale, boolean fromBottom,
		 float swing, boolean fixBounds) {
		super(gl, period, texture, scale, x, y, depth, depthScale, fromBottom, swing, fixBounds);
		this.scene=scene;
	}
	
	
	//Override draw method to set the depth values first
	@Override
	public void draw(int viewW, int viewH, int xOffset, int bgW, int bgH) {
		// Both depth fields are reset on every draw, so values set elsewhere are overwritten
		// before super.draw reads them.
		depthScale=0.8f;
		// Depth follows the background layer each frame; with a background depth of 1, this gives
		// 1.02*(1+9)=10.2.
		depth=1.02f*(scene.backgroundLayer.getDepth()+9f);
		super.draw(viewW, viewH, xOffset, bgW, bgH);
	}

	

}
