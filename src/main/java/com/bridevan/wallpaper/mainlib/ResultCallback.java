package com.bridevan.wallpaper.mainlib;

/**
 * One callback type for the Facebook screen's background jobs: each subclass overrides only the
 * result it waits for, the others do nothing.
 */
public class ResultCallback {

	/** A job finished with a usable result, e.g. the uploaded picture's URL. */
	public void onSuccess(String result) {
	}

	/** An HTTP job answered with this body and status code. */
	public void onResponse(String result, String status) {
	}

	/** A post ended: the post id, or the error message; both null when nothing was posted. */
	public void onPostResult(String postId, String error) {
	}

	/** A page was loaded; null when it could not be. */
	public void onPageLoaded(String html) {
	}
}
