/*
 * Collects the outcome of each friend-wall post that shares this callback: errors go into the
 * results list, successes notify the activity, and each result decrements the activity's
 * pendingPostCount. When that count reaches zero, one toast sums up the batch and the activity is
 * marked complete and redrawn.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.ResultCallback;
import com.bridevan.wallpaper.mainlib.StringIds;

import java.util.ArrayList;

class PostToFriendCallback extends ResultCallback {
	final FacebookActivity activity;
	private final ArrayList<String> results;
	/**
	 * Set on the first success and never cleared, so the final toast still appears when there are
	 * no errors.
	 */
	private boolean posted = false;

	PostToFriendCallback(final FacebookActivity activity, final ArrayList<String> results) {
		this.activity = activity;
		this.results = results;
	}

	@Override
	public void onPostResult(final String postId, final String error) {
		if (error != null) {
			results.add(error);
			Analytics.trackEvent("Facebook", "post_to_friend", "fail_error_" + error,
					-1);
		} else if (postId != null) {
			posted = true;
			Analytics.trackEvent("Facebook", "post_to_friend", "success",
					-1);
			activity.onPostSucceeded();
		} else
			Analytics.trackEvent("Facebook", "post_to_friend",
					"fail_no_receivers", -1);

		activity.pendingPostCount--;
		// once the last pending post has finished, report the collected result
		if (activity.pendingPostCount <= 0) {
			final StringBuffer errorBuffer = new StringBuffer();
			for (final String failure : results)
				if (failure != null)
					errorBuffer.append(failure + "; ");

			// If nothing succeeded and no error text was collected, no toast is shown, but the
			// action is still completed below.
			if (posted || errorBuffer.length() > 0) {
				// Example: errors A and B give the error string followed by ": A; B; ", keeping
				// the trailing separator.
				final String message = errorBuffer.length() <= 0 ? activity.getString(StringIds.completed_friends_wall_upload) : activity.getString(StringIds.error) + ": " + errorBuffer.toString();
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				Analytics.trackEvent(
						"Facebook",
						"post_to_friend_complete_message",
						message, -1);
			}
			activity.setCurrentAction(ActivityAction.USER_ACTIVITY_COMPLETE);
			activity.updateUi();
		}
	}
}
