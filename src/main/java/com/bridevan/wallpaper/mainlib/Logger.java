package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Static helpers shared by the library: preferences, store links, logging and rain layers.
 */
public final class Logger {

	private Logger() {
	}

	/**
	 * Adds one rain layer to layers: a WindSprite sheet of the texture in tiles scale times the
	 * background high, moving down one tile per period, at the given depth.
	 */
	public static void addWindLayer(javax.microedition.khronos.opengles.GL10 gl, java.util.ArrayList layers,
									GlTexture texture, int period, float scale, float depth) {
		WindSprite layer = new WindSprite(gl, period, texture, scale, 0f, 0f, true, 0f, 0f);
		layer.setDepth(depth);
		layers.add(layer);
	}

	/**
	 * The config's preference file (the one the wallpaper engine reads), shared across processes.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(AppConfig.instance.getSettingsPackage(), Context.MODE_MULTI_PROCESS);
	}

	/**
	 * True when the live wallpaper set on the device belongs to this package.
	 */
	public static boolean isWallpaperActive(Context context) {
		WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
		return info != null && context.getPackageName().equals(info.getPackageName());
	}

	/**
	 * Debug log, written only while the config asks for logging.
	 */
	public static void log(String message) {
		AppConfig config = AppConfig.instance;
		if (config != null && config.isLogging()) {
			Log.d(config.getLogTag(), message);
		}
	}

	public static void showPreferences(Activity activity, Class preferencesClass) {
		activity.startActivity(new Intent(activity, preferencesClass));
	}

	/**
	 * Store address: prefix, id and suffix, e.g. "market://details?id=" + package + referrer.
	 */
	public static String buildUrl(String id, String prefix, String suffix) {
		return prefix + id + suffix;
	}

	/**
	 * Opens the store page of id; without a store app a toast says so.
	 */
	public static void openStoreLink(Context context, String id, String prefix, String suffix) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUrl(id, prefix, suffix)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, StringIds.activity_not_found, Toast.LENGTH_LONG).show();
		}
	}
}
