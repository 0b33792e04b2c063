package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.TimedAnimation;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Timer task that deactivates every leaf sprite in the scene when it runs.
 */
class SpriteUpdateTask extends TimerTask {
	
	final AutumnLakeRenderer scene;
	
	SpriteUpdateTask(AutumnLakeRenderer scene) {
		this.scene=scene;
	}

	@Override
	public void run() {
		//iterate over a copy of the list
		for (TimedAnimation sprite : (ArrayList<TimedAnimation>)scene.leafSprites.clone()) {
			sprite.setActive(false);
		}
		
	}

}
