/*
 * Full-screen light alarm. onCreate sets window flags that turn the screen on and show it over the
 * lock screen and wallpaper, records the orientation, opens the settings preferences and starts
 * the brightness ramp. The ramp reads alarmDuration, startTime and landscape from this activity
 * and reschedules itself on handler. Dismissing resets startTime and clears
 * SunriseState.alarmActive, which stops the ramp on its next pass.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AnalyticsHost;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.SunriseState;

public abstract class SunriseAlarmActivity extends Activity implements AnalyticsHost {

	private SharedPreferences prefs;
	int alarmDuration;
	long startTime = -1;
	boolean landscape = false;

	final Handler handler = new SunriseHandler(this);

	final Runnable brightnessUpdater = new BrightnessRampRunnable(this);

	void updateOrientation() {
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		landscape = display.getWidth() > display.getHeight();
	}

	public abstract AppConfig createConfig();

	public void startBrightnessRamp()
	{
		// suntime is in minutes: the default 3.0 gives 3 * 60 * 1000 = 180000 ms.
		alarmDuration = (int)(prefs.getFloat("suntime", 3.0f) * 60 * 1000);
		brightnessUpdater.run();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.sunalarm);
		Analytics.trackPage("light_alarm");
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		updateOrientation();
		new OrientationChangeListener(this, this);

		// prefs must be set before startBrightnessRamp reads suntime from it.
		prefs = getSharedPreferences(createConfig().getSettingsPackage(), MODE_PRIVATE);

		startBrightnessRamp();
	}

	public void onDismissClicked(View v)
	{
		Analytics.trackEvent("sunrise_dismiss_clicked");
		startTime = -1;
		SunriseState.alarmActive = false;
		finish();
	}
}
