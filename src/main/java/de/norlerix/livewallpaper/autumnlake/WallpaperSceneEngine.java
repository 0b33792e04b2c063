package de.norlerix.livewallpaper.autumnlake;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.AnalyticsHost;
import com.bridevan.wallpaper.mainlib.SensorInput;
import com.bridevan.wallpaper.mainlib.StateCallback;

/**
 * Renderer subclass that adds only a reference to the owning wallpaper; all scene setup is passed
 * straight to the parent.
 */
class WallpaperSceneEngine extends AutumnLakeRenderer {
	
	final DroidTecLiveWallpaper wallpaper;
	
	/**
	 * Every argument except the wallpaper goes unchanged to the parent constructor.
	 */
	WallpaperSceneEngine(DroidTecLiveWallpaper wallpaper, Context context, AnalyticsHost analyticsHost, StateCallback wm, Class settingsActivity, Handler animationHandler, AlarmManager alarmManager, SensorInput szCollection) {
		super(context, analyticsHost, wm, settingsActivity, animationHandler, alarmManager, szCollection);
		this.wallpaper=wallpaper;
	}
	
	
	
}
