package de.norlerix.livewallpaper.autumnlake.activity;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.activity.SunriseAlarmActivity;

import de.norlerix.livewallpaper.autumnlake.AutumnLakeConfig;

/**
 * Alarm screen whose config is a new AutumnLakeConfig on every call.
 */
public class TransparentLightAlarmActivity extends SunriseAlarmActivity {

    @Override
    public AppConfig createConfig() {
        return createSettings();
    }

    public AutumnLakeConfig createSettings() {
        return new AutumnLakeConfig();
    }

}
