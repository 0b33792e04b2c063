package de.norlerix.livewallpaper.autumnlake.activity;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;

import de.norlerix.livewallpaper.autumnlake.AutumnLakeConfig;

/**
 * Preference screen whose config is a new AutumnLakeConfig on every call; the method name does not
 * reflect what it returns.
 */
public class DroidTecLiveWallpaperSettings extends WallpaperActivityUtil {

    @Override
    public AppConfig createConfig() {
        return disableListedPreferences();
    }

    public AutumnLakeConfig disableListedPreferences() {
        return new AutumnLakeConfig();
    }
}
