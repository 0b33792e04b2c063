/*
 * On click, asks the activity to post to the wall and then records an analytics action for it.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class PostToWallClickListener implements View.OnClickListener {
	final FacebookActivity activity;

	PostToWallClickListener(final FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.postToWall();
		Analytics.trackAction("facebook_post_to_wall");
	}
}
