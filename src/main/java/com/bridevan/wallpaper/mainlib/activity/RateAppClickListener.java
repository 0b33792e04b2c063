/*
 * Rate-app button of the rating dialog. It logs rate_app and opens the store page for
 * RateDialogActivity.appStoreId using the configured store URL and referrer parameters. When an
 * editor was given, it stores dontshowagain=true, then finishes the activity and dismisses the
 * dialog.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.Logger;

class RateAppClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	final RateDialogActivity activity;
	private final Context context;

	RateAppClickListener(RateDialogActivity activity, Context context, SharedPreferences.Editor editor, Dialog dialog) {
		this.activity = activity;
		this.context = context;
		this.editor = editor;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Analytics.trackEvent("rate_app");
		Logger.openStoreLink(context, RateDialogActivity.appStoreId, AppConfig.instance.getStoreUrl(), AppConfig.instance.getReferrerParams());
		// With a null editor the choice is not saved, so dontshowagain keeps its old value.
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		activity.finish();
		dialog.dismiss();
	}
}
