/*
 * Abstract live-wallpaper service that subclasses complete by supplying the app settings, the
 * scene factory and the info title and message. onCreate records the start time and sets up
 * analytics with the package version code, activity utilities and ad status, all before the
 * superclass runs. onDestroy logs the session length and mode. Each engine from onCreateEngine
 * shares package fields here: preferences, the preview flag, swipe mode, offsets and the
 * orientation sensor. The static engine field points at the engine last made visible.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;
import com.bridevan.wallpaper.mainlib.gl.AbstractWallpaperService;

public abstract class BaseWallpaperService extends AbstractWallpaperService implements AnalyticsHost {
	
	/**
	 * Returns the engine that was made visible last.
	 */
	public static WallpaperEngine getEngine() {		
		return engine;
	}
	
	/**
	 * Written by WallpaperEngine.onVisibilityChanged when an engine becomes visible; it stays null
	 * until then.
	 */
	static WallpaperEngine engine = null;
	
	public BaseWallpaperService() {
		// register the app configuration
		AppConfig.instance = getSettings();
	}	
	
	@Override
	public abstract AppConfig getSettings();
	
	public abstract WallpaperScene createScene(StateCallback callback);
	
	public abstract String getMessage();
	public abstract String getTitle();
	
	protected SharedPreferences preferences;
	boolean preview = true;
	
	/**
	 * Current swipe mode.
	 */	
	int swipeMode = 5;
	
	/**
	 * Offsets are reset to zero by the engine on every offset change and when auto swipe mode is
	 * applied.
	 */
	int offsetX = 0;
	int offsetY = 0;

	public final Handler handler = new WallpaperHandler(this);
	
	/**
	 * Stays -1 until onCreate runs, so onDestroy logs a session only when a start time was
	 * recorded.
	 */
	private long startTime = -1;
	
	@Override
	public void onCreate() {
		AppConfig.instance = getSettings();
		startTime = System.currentTimeMillis();
		
		Analytics.get(this).init(this);
		
		// get initial package version
		String fullVersion = "unknown";
		try {			
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);			
			if (info != null) {
				fullVersion = Integer.toString(info.versionCode);
			}
		} catch (final PackageManager.NameNotFoundException e) {
		}		
		Analytics.setVersion(fullVersion);
		Analytics.logEvent("wallpaper_init");
		
		if (getSettings().isDebug()) {
			Debug.waitForDebugger();
		}		
		WallpaperActivityUtil.applyLocaleRestrictions(getBaseContext(), this);
		AdStatus.get(this).init(this, true);
		Analytics.begin(true);
		super.onCreate();
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		if (getSettings().isDebug()) {
			Debug.waitForDebugger();
		}		
		return new WallpaperEngine(this);		
	}
	
	@Override
	public void onDestroy() {
		// log wallpaper statistics
		if (startTime > 0) {		
			Analytics.setMode(preview ? "preview" : "regular");			
			// Whole seconds since onCreate, e.g. 90500 ms elapsed logs 90; the preview flag is
			// whichever value an engine set last.
			Analytics.logSession((int)((System.currentTimeMillis() - startTime) / 1000), preview);
		}
		Analytics.end();
		super.onDestroy();
	}	
	
	protected OrientationSensor orientationController = new OrientationSensor();
	
}
