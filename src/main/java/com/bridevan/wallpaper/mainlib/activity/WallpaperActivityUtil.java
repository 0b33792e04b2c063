/*
 * Base settings screen for the wallpaper. Static flags shared with other screens record whether
 * full features and the live wallpaper are allowed, which applyLocaleRestrictions sets, and
 * whether a settings screen is being created or is resumed. onCreate binds the preference screen
 * to the config's settings file, registers for changes and wires the edit, share, text and website
 * buttons to their listeners. In the free version it also disables, unchecks or removes listed
 * preferences and attaches ads. onActivityResult stores the path of a picked image.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.bridevan.wallpaper.mainlib.AdStatus;
import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AnalyticsHost;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Logger;

import java.util.Locale;

public abstract class WallpaperActivityUtil
	extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, AnalyticsHost
{
	/**
	 * These flags are static, so every instance, and StartSettingsActivity, reads the same values.
	 */
	public static boolean liveWallpaperEnabled = false;
	public static boolean fullFeatures = true;
	public static boolean trialMode = false;
	/**
	 * creating is true only while onCreate runs; resumed is set in onCreate and onResume and
	 * cleared in onPause and onDestroy.
	 */
	public static boolean creating = false;
	public static boolean resumed = false;

	private SharedPreferences prefs;

	public static void applyLocaleRestrictions(Context context,
			AnalyticsHost host) {
		// Starts from the free-version flag; the rules below only clear flags, so fullFeatures
		// keeps its prior value when nothing matches.
		liveWallpaperEnabled = host.createConfig().isFreeVersion();

		// An empty language matches none of the prefixes.
		String language = "";
		try {
			language = Locale.getDefault().getLanguage();
		} catch (Exception e) {
		}
		String country;
		// If reading the SIM country throws, the language code is tested as the country instead.
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			country = telephonyManager.getSimCountryIso();
		} catch(Exception e) {
			// fall back to the language code
			country = language;
		}
		// The ko, ja and zh language prefixes and a country starting with in each clear both
		// flags; a ja locale, for example, turns off live wallpaper and full features.
		if (language.toLowerCase().startsWith("ko")) {
			liveWallpaperEnabled = false;
			fullFeatures = false;
		}
		if (language.toLowerCase().startsWith("ja")) {
			liveWallpaperEnabled = false;
			fullFeatures = false;
		}
		if (language.toLowerCase().startsWith("zh")) {
			liveWallpaperEnabled = false;
			fullFeatures = false;
		}
		if (country.toLowerCase().startsWith("in")) {
			liveWallpaperEnabled = false;
			fullFeatures = false;
		}
	}

	/**
	 * createConfig is called anew at each use in this class rather than cached.
	 */
	public WallpaperActivityUtil() {
		liveWallpaperEnabled = createConfig().isFreeVersion();
		AppConfig.instance = createConfig();
	}

	/**
	 * Only checkbox preferences are changed; a missing key or any other type is ignored.
	 */
	private void uncheckPreference(String preference_key) {
		Preference pref = findPreference(preference_key);
		if (pref != null && pref instanceof CheckBoxPreference) {
			((CheckBoxPreference)pref).setChecked(false);
		}
	}

	/**
	 * Removes the preference only when both exist and the category really is a PreferenceCategory.
	 */
	private void removePreferenceFrom(String preference_key, String category_key) {
		Preference pref = findPreference(preference_key);
		Preference category = findPreference(category_key);
		if (pref != null && category != null && category instanceof PreferenceCategory) {
			((PreferenceCategory)category).removePreference(pref);
		}
	}

	/**
	 * Three config lists drive the free-version limits: keys to disable, keys to uncheck, and a
	 * flat list of preference and category pairs to remove.
	 */
	private void disableListedPreferences() {
		String[] disabledPrefs = createConfig().getPreferenceKeys();
		String[] notIncludedPrefs = createConfig().getHiddenKeys();
		String[] removeIncludedFromPairs = createConfig().getAlwaysAvailableKeys();
		for (String disabledPref : disabledPrefs) {
			disablePreference(disabledPref);
		}
		for (String notIncludedPref : notIncludedPrefs) {
			uncheckPreference(notIncludedPref);
		}
		// Entries are read two at a time and an odd last entry is ignored, so a list of 5 gives 2
		// removals.
		for (int i = 0; i + 1 < removeIncludedFromPairs.length; i+=2) {
			removePreferenceFrom(removeIncludedFromPairs[i],
								 removeIncludedFromPairs[i + 1]);
		}
	}

	private void disablePreference(String preference_key) {
		Preference pref = findPreference(preference_key);
		if (pref != null) {
			pref.setEnabled(false);
		}
	}

	public abstract AppConfig createConfig();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks return here, so data is read only for RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 1: // pick image request
				Uri imageUri = data.getData();

				if (imageUri != null) {

					// Resolves the content URI to a file path through the MediaStore DATA column.
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
					// A null cursor, no row, no data column or no path leaves the pick ignored.
					if (cursor == null) {
						break;
					}
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					cursor.close();
					if (filePath == null) {
						break;
					}

					prefs.edit().putString("image_select", filePath).commit();

					// Writing true and then false commits two changes, so listeners on this file
					// see background_new change twice while the stored value ends false.
					prefs.edit().putBoolean("background_new", true).commit();
					prefs.edit().putBoolean("background_new", false).commit();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		creating = true;
		super.onCreate(savedInstanceState);

		resumed = true;
		RateDialogActivity.onAppLaunched(this, createConfig());

		Analytics.get(this).readEnabled(this);
		Analytics.trackPage("prefs");

		if (Logger.isWallpaperActive(this)) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		}
		else {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}

		// prefs and the PreferenceManager use the same file name, so on-screen edits and values
		// written in onActivityResult share one store; MODE_MULTI_PROCESS lets this handle see
		// writes from other processes.
		prefs = getSharedPreferences(createConfig().getSettingsPackage(), MODE_MULTI_PROCESS);
		getPreferenceManager().setSharedPreferencesName(createConfig().getSettingsPackage());

		// Must follow setSharedPreferencesName so the inflated preferences bind to the named
		// settings file.
		addPreferencesFromResource(createConfig().getPreferencesXmlRes());

		prefs.registerOnSharedPreferenceChangeListener(this);

		// Each button is optional; a preference layout without a given key simply gets no
		// listener.
		Preference pref = findPreference("editprefbutton");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new EditPrefsClickListener(this));
		}

		pref = findPreference("shareprefbutton");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new SharePrefsClickListener(this));
		}

		pref = findPreference("writeprefbutton");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new UserTextPrefsClickListener(this));
		}

		pref = findPreference("sosbutton");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new WebsitePrefsClickListener(this));
		}

		if (createConfig().isFreeVersion()) {
			disableListedPreferences();
			AdStatus.getInstance(this).attach(this, getListView());
		}

		creating = false;
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		AdStatus.getInstance(this).detach(this.getListView());

		resumed = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	/**
	 * Any key change counts as one prefs change for analytics; the key itself is not passed on.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Analytics.trackChange("prefs");
	}
}
