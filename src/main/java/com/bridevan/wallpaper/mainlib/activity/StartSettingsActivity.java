/*
 * Entry screen for when the wallpaper is not running yet. If the wallpaper is already active,
 * onCreate forwards straight to the preferences screen. Otherwise it builds a welcome layout from
 * the start_settings frame plus a subclass content layout, and when
 * WallpaperActivityUtil.fullFeatures is false it opens the live wallpaper chooser right away
 * through setWallpaper. setWallpaper keeps a hint toast up for about nine seconds with
 * ToastCountdownTimer. The liveChooserFailed flag lets onActivityResult tell a real chooser
 * return, which finishes this screen, from a failed launch.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AnalyticsHost;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.Logger;

public abstract class StartSettingsActivity extends Activity implements AnalyticsHost {

	public abstract Class getPreferencesClass();

	/**
	 * Set when the chooser launch throws; onActivityResult resets it instead of finishing.
	 */
	private boolean liveChooserFailed = false;

	/**
	 * Installs the subclass config as the shared AppConfig.instance before any lifecycle method
	 * runs.
	 */
	public StartSettingsActivity()
	{
		AppConfig.instance = createConfig();
	}

	protected abstract int getContentLayoutId();

	protected void customizeLayout(LinearLayout layout) {
		// Override to customize layout
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case 1: { // LIVE_WALLPAPER_CHOOSER
			// A normal chooser return finishes this screen; if a result arrives after a failed
			// launch, only the flag is cleared and the welcome screen stays.
			if (liveChooserFailed == false) {
				finish();
			}
			else {
				liveChooserFailed  = false;
			}
			break;
		}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Analytics.getInstance(this).start(this);
		Analytics.trackPage("start_settings");

		// Runs before the layout code so fullFeatures already reflects the locale when it is read.
		WallpaperActivityUtil.applyLocaleRestrictions(this, this);

		if (Logger.isWallpaperActive(this)) {
			Logger.showPreferences(this, getPreferencesClass());
			finish();
		}
		else
		{
			LayoutInflater inflater =
				(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout top = (LinearLayout)inflater.inflate(LayoutIds.start_settings, null);

			RelativeLayout rl = (RelativeLayout)inflater.inflate(getContentLayoutId(), null);
			top.addView(rl);

			TextView welcomeText = new TextView(this);
			welcomeText.setText(StringIds.welcome);
			welcomeText.setTextColor(Color.WHITE);
			welcomeText.setTextSize(28);
			welcomeText.setPadding(14, 9, 9, 0);
			top.addView(welcomeText, 0); // add at index 0 to stack above rl

			customizeLayout(top);

			setContentView(top);

			if (!WallpaperActivityUtil.fullFeatures) {
				setWallpaper((View) null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		Analytics.stop();
		super.onDestroy();
	}

	public abstract AppConfig createConfig();

	public void showPreferences(View v)
	{
		Logger.showPreferences(this, getPreferencesClass());
	}

	public void setWallpaper(View v)
	{
		try
		{
			Context context = this;
			Resources res = this.getResources();
			Toast toast =
				Toast.makeText(context,
						String.format(res.getString(StringIds.wallpaper_choose),
						res.getString(StringIds.app_name)),
					    Toast.LENGTH_LONG);
			toast.show();
			// A long toast lasts only a few seconds, so showing it again each second for 9 seconds
			// keeps the hint visible while the chooser is open.
			CountDownTimer timer =
				new ToastCountdownTimer(this, 9*1000, 1000, toast).start();

			try
			{
				Intent intent = new Intent();
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(intent, 1);
			}
			catch(Exception e)
			{
				// Without a chooser, the countdown and hint are cancelled and a not-supported
				// toast is shown; the flag stops onActivityResult from finishing.
				liveChooserFailed = true;
				Toast failToast = Toast.makeText(context,
					StringIds.live_wallpaper_feature_no, Toast.LENGTH_LONG);

				timer.cancel();
				toast.cancel();
				failToast.show();
			}
		}
		catch(Exception e)
		{
			// Any other failure while building the hint closes the screen.
			finish();
		}
	}
}
