package com.bridevan.wallpaper.mainlib.activity;

import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

/**
 * "Share screenshot" button: closes the settings and has the running wallpaper share its next frame.
 */
class SharePrefsClickListener implements Preference.OnPreferenceClickListener {

	final WallpaperActivityUtil activity;

	SharePrefsClickListener(WallpaperActivityUtil a) {
		this.activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Analytics.trackEvent("prefs_share_screenshot");
		WallpaperEngine engine = BaseWallpaperService.getEngine();
		if (engine != null)
		{
			// Finishing comes first, so the settings screen is gone when the frame is taken.
			// Nothing happens without an engine.
			activity.finish();
			engine.requestScreenshot();
		}
		return true;
	}

}
