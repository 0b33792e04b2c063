/*
 * On click, asks the activity to post to friends and then records an analytics action for that
 * button.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class PostToFriendsClickListener implements View.OnClickListener {
	final FacebookActivity activity;

	PostToFriendsClickListener(final FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.postToFriends();
		Analytics.trackAction("facebook_post_to_friends");
	}
}
