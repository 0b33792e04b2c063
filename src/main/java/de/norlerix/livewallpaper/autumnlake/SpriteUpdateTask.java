package de.norlerix.livewallpaper.autumnlake;

import com.bridevan.wallpaper.mainlib.TimedAnimation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that deactivates every leaf sprite in the scene when it runs, then ends its timer.
 */
class SpriteUpdateTask extends TimerTask {
	
	final AutumnLakeRenderer scene;
	final Timer timer;
	
	SpriteUpdateTask(AutumnLakeRenderer scene, Timer timer) {
		this.scene=scene;
		this.timer=timer;
	}

	@Override
	public void run() {
		//iterate over a copy of the list
		for (TimedAnimation sprite : (ArrayList<TimedAnimation>)scene.leafSprites.clone()) {
			sprite.setActive(false);
		}
		timer.cancel();
	}

}
