package de.norlerix.livewallpaper.autumnlake.activity;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;

import de.norlerix.livewallpaper.autumnlake.AutumnLakeConfig;

/**
 * Preference screen whose config is a new AutumnLakeConfig on every call.
 */
public class DroidTecLiveWallpaperSettings extends WallpaperActivityUtil {

    @Override
    public AppConfig createConfig() {
        return createSettings();
    }

    public AutumnLakeConfig createSettings() {
        return new AutumnLakeConfig();
    }
}
