package de.norlerix.livewallpaper.autumnlake.activity;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.SunriseAlarmActivity;

import de.norlerix.livewallpaper.autumnlake.AutumnLakeConfig;

/**
 * Alarm screen whose config is a new AutumnLakeConfig on every call; the method name does not
 * reflect what it returns.
 */
public class TransparentLightAlarmActivity extends SunriseAlarmActivity {

    @Override
    public AppConfig createConfig() {
        return updateOrientation();
    }

    public AutumnLakeConfig updateOrientation() {
        return new AutumnLakeConfig();
    }

}
