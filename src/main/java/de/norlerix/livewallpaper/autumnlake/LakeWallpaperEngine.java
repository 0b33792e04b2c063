/*
 * Binds the shared sunrise-state base to this wallpaper by passing every constructor argument
 * through unchanged and supplying its own configuration object.
 */
package de.norlerix.livewallpaper.autumnlake;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.SunriseState;
import com.bridevan.wallpaper.mainlib.GlTexture;

import javax.microedition.khronos.opengles.GL10;

public class LakeWallpaperEngine extends SunriseState {
	public LakeWallpaperEngine(GL10 gl, GlTexture texture, Handler handler,
			AlarmManager alarmManager, Context context, Class alarmActivity,
			boolean isLiveActivated) {
		super(gl, texture, handler, alarmManager, context, alarmActivity,
				isLiveActivated);
	}

	@Override
	public AppConfig getConfig() {
		// Each call builds a new AutumnLakeConfig, so two calls never return the same instance.
		return new AutumnLakeConfig();
	}


	


	

}
