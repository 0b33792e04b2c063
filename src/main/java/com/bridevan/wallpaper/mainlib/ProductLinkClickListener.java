package com.bridevan.wallpaper.mainlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens a product page built from packageName and the configured prefix and suffix. If no app
 * can handle it, a toast is shown instead.
 */
class ProductLinkClickListener implements View.OnClickListener {

    private final String packageName;
    private final AppConfig config;
    private final Context context;

    ProductLinkClickListener (String packageName, AppConfig config, Context context) {
        this.packageName = packageName;
        this.config = config;
        this.context = context;
    }

	@Override
	public void onClick(View v) {
		Analytics.track("product_info_" + packageName);

		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(
						Logger.buildUrl(packageName, config.getStoreUrl(), config.getReferrerParams())));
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
