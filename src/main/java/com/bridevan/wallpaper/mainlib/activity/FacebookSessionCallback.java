/*
 * Passes every Facebook session status change, with its state and any exception, unchanged to the
 * owning activity's onSessionStateChange.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {

	final FacebookActivity activity;

	FacebookSessionCallback(FacebookActivity a) {
		this.activity = a;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		activity.onSessionStateChange(session, state, exception);
	}
}
