/*
 * Turns a picker fragment error into an alert on the activity, titled with the localized error
 * string and showing the exception's message as its body.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;
import com.bridevan.wallpaper.mainlib.StringIds;

class PickerErrorListener implements PickerFragment.OnErrorListener {
	final FacebookActivity activity;

	PickerErrorListener(final FacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final PickerFragment<?> fragment, final FacebookException error) {
		activity.showAlert(activity.getString(StringIds.error), error.getMessage());
	}
}
