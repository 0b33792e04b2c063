/*
 * Converts a web dialog's completion into a ResultCallback.onPostResult call, passing either the
 * returned post_id or an error message, never both; with no error and no post_id, both are null.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.bridevan.wallpaper.mainlib.ResultCallback;

class WebDialogCompleteListener implements WebDialog.OnCompleteListener {
	final FacebookActivity activity;
	private final ResultCallback callback;

	WebDialogCompleteListener(final FacebookActivity activity, final ResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onComplete(final Bundle values, final FacebookException error) {
		String errorMessage = null;
		String postId = null;
		if (error != null) {
			errorMessage = error.getLocalizedMessage();
			// A null message is replaced so the callback still gets a non-null error and counts
			// the post as failed.
			if (errorMessage == null)
				errorMessage = "<unknown>";
		} else if (values != null)
			postId = values.getString("post_id");
		callback.onPostResult(postId, errorMessage);
	}
}
