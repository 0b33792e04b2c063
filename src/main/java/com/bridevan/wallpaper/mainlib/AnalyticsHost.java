package com.bridevan.wallpaper.mainlib;

/**
 * Anything that can hand out the app's configuration: the service and the activities.
 */
public interface AnalyticsHost {
	AppConfig createConfig();
}
