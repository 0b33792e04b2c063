/*
 * Opens the website in a browser. It logs prefs_goto_sos and fires an ACTION_VIEW intent whose URL
 * is the fixed site address followed by the config's promo query, returning true to mark the click
 * handled.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.bridevan.wallpaper.mainlib.Analytics;

class WebsitePrefsClickListener implements Preference.OnPreferenceClickListener {

	final WallpaperActivityUtil activity;

	WebsitePrefsClickListener(WallpaperActivityUtil a) {
		this.activity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Analytics.trackEvent("prefs_goto_sos");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.studio.example" + activity.createConfig().getPromoQuery()));
		activity.startActivity(launchBrowser);
		return true;
	}

}
