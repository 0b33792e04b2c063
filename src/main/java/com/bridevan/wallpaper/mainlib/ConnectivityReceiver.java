/*
 * Listens for connectivity broadcasts and, whenever one does not report a total loss of
 * connection, asks the renderer's default overlay loader to refresh. The refresh is skipped while
 * the renderer returns no loader.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Refreshes the renderer's overlay loader when the device is connected again.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	final AbstractWallpaperRenderer renderer;

	public ConnectivityReceiver(AbstractWallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra counts as connected.
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			ImageLoader loader = renderer.getDefaultOverlayRenderer();
			if (loader != null) {
				loader.refresh();
			}
		}
	}
}
