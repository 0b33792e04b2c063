/*
 * Extends the scene renderer and adds only a final reference to a wallpaper object, passing all
 * other constructor arguments straight to the renderer.
 */
package de.norlerix.livewallpaper.autumnlake;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.AnalyticsHost;
import com.bridevan.wallpaper.mainlib.SensorInput;
import com.bridevan.wallpaper.mainlib.StateCallback;

class WallpaperSceneEngine extends AutumnLakeRenderer {
	
	/**
	 * Set once in the constructor and final, so it cannot be replaced afterwards.
	 */
	final DroidTecLiveWallpaper wallpaper;
	
	WallpaperSceneEngine(DroidTecLiveWallpaper wallpaper, Context context, AnalyticsHost analyticsHost, StateCallback listener, Class settingsActivity, Handler handler, AlarmManager alarmManager, SensorInput sensorInput) {
		super(context, analyticsHost, listener, settingsActivity, handler, alarmManager, sensorInput);
		this.wallpaper=wallpaper;
	}
	
	
	
}
