/*
 * Get-full-version button: logs rate_get_full and opens the store page for
 * RateDialogActivity.fullVersionStoreId, then finishes the activity and dismisses the dialog.
 * Unlike the rate and never-again buttons, it writes no preference at all.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Logger;

class RateGetFullClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final RateDialogActivity activity;
	private final Context context;

	RateGetFullClickListener(RateDialogActivity activity, Context context, Dialog dialog) {
		this.activity = activity;
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Analytics.trackEvent("rate_get_full");
		Logger.openStoreLink(context, RateDialogActivity.fullVersionStoreId, AppConfig.instance.getStoreUrl(), AppConfig.instance.getReferrerParams());
		activity.finish();
		dialog.dismiss();
	}
}
