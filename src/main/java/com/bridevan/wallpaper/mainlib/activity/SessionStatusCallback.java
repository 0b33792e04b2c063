/*
 * Mirrors session state changes into the activity's loggedIn flag; on a change from logged in to
 * closed it shows a logout toast and logs the logout.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.StringIds;

class SessionStatusCallback implements Session.StatusCallback {
	final FacebookActivity activity;

	SessionStatusCallback(final FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(final Session session, final SessionState state, final Exception e) {
		if (session != null && state != null) {
			if (state.isOpened())
				activity.loggedIn = true;
			else if (state.isClosed() && activity.loggedIn) {
				activity.loggedIn = false;
				Toast.makeText(activity, StringIds.facebook_user_logout_info, Toast.LENGTH_LONG).show();
				Analytics.trackAction("facebook_logout");
			}
		}
	}
}
