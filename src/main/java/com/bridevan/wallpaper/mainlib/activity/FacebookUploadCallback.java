/*
 * Filters upload responses: a non-null result with a status of exactly "200" goes to the wrapped
 * success callback. Anything else is logged with its result and status and dropped.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.Logger;
import com.bridevan.wallpaper.mainlib.ResultCallback;

class FacebookUploadCallback extends ResultCallback {
	private final ResultCallback successCallback;
	final FacebookActivity activity;

	FacebookUploadCallback(FacebookActivity a, ResultCallback cb) {
		this.activity = a;
		this.successCallback = cb;
	}

	public void onResponse(String result, String status) {
		if (result != null &&
			status != null &&
			status.compareTo("200") == 0) {
			successCallback.onSuccess(result);
		} else {
			Logger.log("AnonUpload failed: " + result + " " + status);
		}
	}
}
