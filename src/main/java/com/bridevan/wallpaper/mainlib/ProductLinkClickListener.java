package com.bridevan.wallpaper.mainlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens a product page built from url and the configured prefix and suffix. If no app can handle
 * it, a toast is shown instead.
 */
class ProductLinkClickListener implements View.OnClickListener {

    private final String url;
    private final AppConfig settings;
    private final Context context;

    ProductLinkClickListener (String url, AppConfig settings, Context context) {
        this.url = url;
        this.settings = settings;
        this.context = context;
    }

	@Override
	public void onClick(View v) {
		Analytics.track("product_info_" + url);

		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(
						Logger.buildUrl(url, settings.getStoreUrl(), settings.getReferrerParams())));
		// NO_HISTORY keeps the opened page off the back stack once the user leaves it.
		intent.addFlags(
				Intent.FLAG_ACTIVITY_NO_HISTORY | 
				Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(
					context,
					StringIds.activity_not_found,
					Toast.LENGTH_LONG).show();
		}
	}
}
