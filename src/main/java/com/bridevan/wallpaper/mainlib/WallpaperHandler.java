package com.bridevan.wallpaper.mainlib;

import android.os.Handler;
import android.os.Message;

/**
 * The service's handler on the main thread, used by the renderer and the effect renderer for
 * postDelayed and removeCallbacks only; it handles no messages.
 */
class WallpaperHandler extends Handler {

	final BaseWallpaperService service;

	WallpaperHandler(BaseWallpaperService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
