package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Ad state of the free version. The ad network is a stand-in that serves nothing: the ad frame
 * (layout ad_frame) sits at the top of the settings list with its texts, and a background check
 * tells whether ads are blocked or there is no connection.
 */
public class AdStatus {

	private static AdStatus instance;

	/** Set by the last AdBlockerCheckThread: true when the ad hosts resolve to loopback. */
	volatile boolean blocked = false;

	private View frame;

	public static synchronized AdStatus get(AnalyticsHost host) {
		if (instance == null) {
			instance = new AdStatus();
		}
		return instance;
	}

	public static AdStatus getInstance(AnalyticsHost host) {
		return get(host);
	}

	public static AdStatus create(AnalyticsHost host) {
		return get(host);
	}

	public void init(Context context, boolean wallpaper) {
		Logger.log("Ads init " + (wallpaper ? "wallpaper" : "activity") + ": stand-in network, no ads");
	}

	public void refresh() {
		Logger.log("Ads refresh: nothing served");
	}

	public void display(Context context, boolean force) {
		Logger.log("Ads display: nothing served");
	}

	/**
	 * Puts the ad frame on top of the list and starts the blocker check that fills in its message.
	 */
	public void attach(Activity activity, ListView listView) {
		frame = LayoutInflater.from(activity).inflate(LayoutIds.ad_frame, listView, false);
		TextView statusText = (TextView) frame.findViewById(ViewIds.adViewText);
		listView.addHeaderView(frame, null, false);
		new AdBlockerCheckThread(this, statusText, activity, this).start();
	}

	public void detach(ListView listView) {
		if (frame != null && listView.removeHeaderView(frame)) {
			frame = null;
		}
	}
}
