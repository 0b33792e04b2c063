package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Remembers, in the config preferences, the postcard file the last share wrote, so the next share
 * can replace it instead of leaving old postcards behind.
 */
public final class ShareUriHelper {

	static final String KEY = "share_postcard_uri";

	private ShareUriHelper() {
	}

	/**
	 * The last shared postcard, or null before the first share.
	 */
	public static Uri uriFor(SharedPreferences prefs) {
		String s = prefs.getString(KEY, null);
		return s != null ? Uri.parse(s) : null;
	}

	static void remember(SharedPreferences prefs, Uri uri) {
		prefs.edit().putString(KEY, uri.toString()).commit();
	}
}
