package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.StringIds;

/**
 * Rate prompt: counts launches and days since the first launch in the config's apprater
 * preferences and, once both thresholds are met, shows a dialog with rate, remind later, never and,
 * where the config offers it, get the full version. The three entry points are one check.
 */
public class RateDialogActivity extends Activity {

	static int launchesUntilPrompt = 10;
	static int remindLaunches = 3;
	static int daysUntilPrompt = 3;
	static int remindHours = 24;

	static SharedPreferences prefs;
	static String appStoreId;
	static String fullVersionStoreId;
	static AppConfig config;
	/** True from the start of the activity until it is destroyed, so it never opens twice. */
	private static boolean showing = false;

	SharedPreferences.Editor editor;
	RateDialog dialog;

	/**
	 * A launch of the settings screen: counts it, then checks.
	 */
	public static void onAppLaunched(Context context, AppConfig config) {
		checkAndShow(context, config, true);
	}

	public static void showIfNeeded(Context context, AppConfig config) {
		checkAndShow(context, config, false);
	}

	/**
	 * Shows the prompt when it is due. countLaunch also counts this call as a launch and stamps
	 * the first launch.
	 */
	public static synchronized void checkAndShow(Context context, AppConfig config, boolean countLaunch) {
		if (!config.isRateEnabled()) {
			return;
		}
		RateDialogActivity.config = config;
		prefs = context.getSharedPreferences(config.isFreeVersion() ? config.getFreeAppRaterPackage() : config.getFullAppRaterPackage(), Context.MODE_MULTI_PROCESS);
		appStoreId = config.getPackageName();
		fullVersionStoreId = context.getString(StringIds.autumnlake_full_package_name);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		long launchCount = prefs.getLong("launch_count", 0);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (countLaunch) {
			launchCount++;
			if (firstLaunch == 0) {
				firstLaunch = System.currentTimeMillis();
			}
			prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();
		}
		if (!showing && launchCount >= launchesUntilPrompt
				&& System.currentTimeMillis() >= firstLaunch + daysUntilPrompt * 24L * 60 * 60 * 1000) {
			showing = true;
			Intent intent = new Intent(context, RateDialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showing = true;
		editor = prefs.edit();
		dialog = new RateDialog(this, this);
		dialog.setTitle(StringIds.rate_title);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText(StringIds.rate_message);
		message.setPadding(16, 8, 16, 16);
		layout.addView(message);
		addButton(layout, StringIds.rate_now, new RateAppClickListener(this, this, editor, dialog));
		addButton(layout, StringIds.rate_later, new RateRemindLaterClickListener(this, editor, dialog));
		addButton(layout, StringIds.rate_never, new RateNeverAgainClickListener(this, editor, dialog));
		if (config.showsFullUpgrade()) {
			addButton(layout, StringIds.rate_get_full, new RateGetFullClickListener(this, this, dialog));
		}
		dialog.setContentView(layout);
		dialog.show();
	}

	private void addButton(LinearLayout layout, int text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		showing = false;
		super.onDestroy();
	}
}
