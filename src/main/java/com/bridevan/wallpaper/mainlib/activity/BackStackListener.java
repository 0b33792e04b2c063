/*
 * Listens to the activity's fragment back stack and, when no entries remain, restores the content
 * view and may close out a friend photo post that was in progress.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

class BackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
	final FacebookActivity activity;
	private final android.support.v4.app.FragmentManager fragmentManager;

	BackStackListener(final FacebookActivity activity, final android.support.v4.app.FragmentManager fragmentManager) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void onBackStackChanged() {
		// back stack emptied: show the main content again
		if (fragmentManager.getBackStackEntryCount() == 0) {
			activity.contentView.setVisibility(View.VISIBLE);

			// Popping the last entry during a friend photo post ends that action, so the UI is
			// redrawn in its completed state.
			if (activity.getCurrentAction() == ActivityAction.PUBLISH_PHOTO_POST_FRIEND) {
				activity.setCurrentAction(ActivityAction.USER_ACTIVITY_COMPLETE);
				activity.updateUi();
			}
		}
	}
}
