/*
 * On a successful result, stores it as the activity's image URL, refreshes the UI and then posts
 * to the wall, in that order.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.ResultCallback;

class FacebookResultCallback extends ResultCallback {

	final FacebookActivity activity;

	FacebookResultCallback(FacebookActivity a) {
		this.activity = a;
	}

	public void onSuccess(String result) {
		activity.setImageUrl(result);
		activity.updateUi();
		activity.postToWall();
	}
}
