/*
 * Handles taps on the edit preference by recording a prefs_edit analytics event. When a wallpaper
 * engine and its scene renderer both exist, it asks that renderer to resume its editor.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.AbstractWallpaperRenderer;
import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

class EditPrefsClickListener implements Preference.OnPreferenceClickListener {

	final WallpaperActivityUtil activity;

	EditPrefsClickListener(WallpaperActivityUtil a) {
		this.activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Analytics.trackEvent("prefs_edit");
		WallpaperEngine engine = BaseWallpaperService.getEngine();
		if (engine != null)
		{
			AbstractWallpaperRenderer renderer = engine.getScene();
			if (renderer != null)
			{
				renderer.resumeEditor();
			}
		}
		// Returns true to mark the click handled, whether or not a renderer was found.
		return true;
	}

}
