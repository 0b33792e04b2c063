/*
 * Dialog whose back press and stop both finish the owning RateDialogActivity, so closing the
 * dialog either way also closes the activity.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.Context;

class RateDialog extends Dialog {

	final RateDialogActivity activity;

	RateDialog(RateDialogActivity a, Context context) {
		super(context);
		this.activity = a;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		activity.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		activity.finish();
	}

}
