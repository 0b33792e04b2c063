/*
 * Supplies the base wallpaper activity with its configuration; createConfig returns a fresh
 * AutumnLakeConfig each time.
 */
package de.norlerix.livewallpaper.autumnlake.activity;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;

import de.norlerix.livewallpaper.autumnlake.AutumnLakeConfig;

public class DesignManageActivity extends WallpaperActivityUtil {

    @Override
    public AppConfig createConfig() {
        return createSettings();
    }

    /**
     * Returns the concrete type, so callers here need no cast, and nothing is cached between
     * calls.
     */
    public AutumnLakeConfig createSettings() {
        return new AutumnLakeConfig();
    }

}
