/*
 * Stores the user fetched by the login button on the activity, then refreshes the user info
 * display before redrawing the rest of the UI.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

class UserInfoCallback implements LoginButton.UserInfoChangedCallback {
	final FacebookActivity activity;

	UserInfoCallback(final FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfoFetched(final GraphUser user) {
		activity.user = user;
		activity.updateUserInfo();
		activity.updateUi();
	}
}
