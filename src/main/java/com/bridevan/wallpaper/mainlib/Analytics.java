package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * A plain stand-in for the analytics service: no analytics service is contacted. Pages, events,
 * preference values and durations are recorded through the log (tag "Analytics") while analytics
 * is enabled (preference analytics_enabled), each with the current mode and version.
 */
public final class Analytics {

	static final String TAG = "Analytics";

	private static Analytics instance;

	private static volatile boolean enabled = true;
	private static volatile String mode = "regular";
	private static volatile String version = "unknown";
	/** Records since the last flush. */
	private static int pending = 0;

	private final AppConfig config;

	private Analytics(AppConfig config) {
		this.config = config;
	}

	/**
	 * The one tracker of the process; the first host's config supplies the account key.
	 */
	public static synchronized Analytics get(AnalyticsHost host) {
		if (instance == null) {
			instance = new Analytics(host.createConfig());
		}
		return instance;
	}

	public static Analytics getInstance(AnalyticsHost host) {
		return get(host);
	}

	public void init(Context context) {
		readEnabled(context);
		record("init", context.getPackageName() + " " + config.getAnalyticsKey());
	}

	/**
	 * Session start from an activity, the same as init.
	 */
	public void start(Activity activity) {
		init(activity);
	}

	public void setEnabled(boolean on) {
		enabled = on;
	}

	/**
	 * Follows the stored analytics_enabled until the wallpaper engine replays it.
	 */
	public void readEnabled(Context context) {
		setEnabled(Logger.getPreferences(context).getBoolean("analytics_enabled", true));
	}

	public static void trackPage(String page) {
		record("page", page);
	}

	public static void trackEvent(String event) {
		record("event", event);
	}

	public static void trackEvent(String category, String action, String label, int value) {
		record("event", category + "/" + action + "/" + label + "/" + value);
	}

	public static void trackAction(String action) {
		record("action", action);
	}

	public static void trackChange(String page) {
		record("change", page);
	}

	public static void track(String name) {
		record("event", name);
	}

	public static void logEvent(String event) {
		record("event", event);
	}

	public static void logPreference(String key, String value) {
		record("pref", key + "=" + value);
	}

	public static void logDuration(String name, int seconds) {
		record("duration", name + "=" + seconds);
	}

	/**
	 * -1 stands for an unknown start; a clock set back gives a negative value too.
	 */
	public static boolean isValidDuration(int seconds) {
		return seconds >= 0;
	}

	public static void logSession(int seconds, boolean preview) {
		record("session", seconds + (preview ? " preview" : " regular"));
	}

	public static void setMode(String value) {
		mode = value;
	}

	public static void setVersion(String value) {
		version = value;
	}

	public static void begin(boolean wallpaper) {
		record("begin", wallpaper ? "wallpaper" : "activity");
	}

	public static void end() {
		record("end", "");
	}

	public static void stop() {
		end();
	}

	/**
	 * Marks the records so far as sent.
	 */
	public static synchronized void flush() {
		if (enabled && pending > 0) {
			Log.i(TAG, "flush " + pending);
		}
		pending = 0;
	}

	public static void setRated(boolean rated) {
		record("rated", Boolean.toString(rated));
	}

	private static synchronized void record(String kind, String text) {
		if (enabled) {
			pending++;
			Log.i(TAG, kind + " " + text + " [" + mode + ", " + version + "]");
		}
	}
}
