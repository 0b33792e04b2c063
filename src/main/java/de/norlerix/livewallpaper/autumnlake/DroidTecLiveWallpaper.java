package de.norlerix.livewallpaper.autumnlake;

import android.app.AlarmManager;
import android.content.Context;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.StateCallback;
import com.bridevan.wallpaper.mainlib.WallpaperScene;

import de.norlerix.livewallpaper.autumnlake.activity.DroidTecLiveWallpaperSettings;

/**
 * Live wallpaper service for the autumn lake scene.
 */
public class DroidTecLiveWallpaper extends BaseWallpaperService {


    @Override
    public AppConfig getSettings() {
        return createConfig();
    }

    @Override
    public WallpaperScene createScene(StateCallback callback) {
        // Passes this service three times, as the owning wallpaper, the context and the analytics
        // host, plus the shared handler, the system alarm service and the orientation controller.
        return new WallpaperSceneEngine(this, this, this, callback, getSettingsActivityClass(), handler, (AlarmManager) getSystemService(Context.ALARM_SERVICE), orientationController);
    }



    @Override
    public String getMessage() {
        // The message and title both come from the free build's string set.
        return getString(StringIds.free_version_backgrounds_restriction);
    }

    @Override
    public String getTitle() {
        return getString(StringIds.app_name_free);
    }



    /**
     * A fresh config object is built on every call, so callers do not share one instance.
     */
    public AutumnLakeConfig createConfig() {
        return new AutumnLakeConfig();
    }

    public Class getSettingsActivityClass() {
        return DroidTecLiveWallpaperSettings.class;
    }

}
