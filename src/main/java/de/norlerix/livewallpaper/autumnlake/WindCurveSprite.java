/*
 * Defines a sprite with no per-step animation whose factor comes from the scene's windStrength
 * value, clamped to the range 0 to 1.
 */
package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Moon-and-stars overlay whose alpha follows the scene's night level (0 by day, 1 at night)
 * through a nonlinear curve.
 */
class WindCurveSprite extends Sprite {
	
	final AutumnLakeRenderer scene;
	WindCurveSprite(AutumnLakeRenderer scene, GL10 gl, GlTexture texture, float x, float y, float z, float scale) {
		super(gl, texture, x, y, z, scale);
		this.scene=scene;
	}
	
	
	@Override
	public void animate(int duration) {
		
	}
	
	@Override
	public float getWindFactor() {
		double nightLevel=scene.windStrength.getValue();
		double endFactor=0.85;
		double startFactor=0.1;
		// Values at or below 0.1 give exactly 0, and values at or above 0.85 give exactly 1.
		if (nightLevel<=startFactor) return 0f;
		if (nightLevel>=endFactor) return 1f;
		double curveFactor=512;
		// The curve maps 0.1 to 0.85 onto an exponent from 0 to 1, so (512^t−1)/511 meets both
		// clamps smoothly. For example, 0.475 gives t=0.5, so (22.63−1)/511 ≈ 0.042.
		return (float)((Math.pow(curveFactor, (nightLevel-startFactor)/(endFactor-startFactor))-1)/(curveFactor-1));
	}

	
}
