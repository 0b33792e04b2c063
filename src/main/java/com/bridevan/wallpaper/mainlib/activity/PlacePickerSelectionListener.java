/*
 * Reports a place to the activity as soon as the place picker's selection changes, without waiting
 * for the done button.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PlacePickerFragment;

class PlacePickerSelectionListener implements PickerFragment.OnSelectionChangedListener {
	final FacebookActivity activity;
	private final PlacePickerFragment fragment;

	PlacePickerSelectionListener(final FacebookActivity activity, final PlacePickerFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged(final PickerFragment<?> pickerFragment) {
		// A change that clears the selection leaves it null; that case is skipped so the activity
		// hears only of actual picks.
		if (fragment.getSelection() != null) {
			activity.onPlacePicked(fragment);
		}
	}
}
