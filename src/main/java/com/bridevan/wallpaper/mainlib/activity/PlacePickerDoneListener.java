/*
 * Forwards the place picker's done-button click to the activity's onPlacePicked, passing the
 * fragment captured at construction instead of the callback argument, so the selection is read
 * from that picker.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

class PlacePickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {
	final FacebookActivity activity;
	private final PlacePickerFragment fragment;

	PlacePickerDoneListener(final FacebookActivity activity, final PlacePickerFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onDoneButtonClicked(final PickerFragment<?> pickerFragment) {
		activity.onPlacePicked(fragment);
	}
}
