/*
 * Forwards the friend picker's done-button click to the activity's onFriendsPicked, passing the
 * fragment captured at construction rather than the callback argument, so the selection is read
 * from that specific picker.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

class FriendPickerDoneListener implements PickerFragment.OnDoneButtonClickedListener {
	final FacebookActivity activity;
	private final FriendPickerFragment fragment;

	FriendPickerDoneListener(final FacebookActivity activity, final FriendPickerFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onDoneButtonClicked(final PickerFragment<?> pickerFragment) {
		activity.onFriendsPicked(fragment);
	}
}
