/*
 * Stores a loaded page in the activity's shared static resultCache under the given key, falling
 * back to the key itself when the load failed, and refreshes the UI if asked.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.bridevan.wallpaper.mainlib.ResultCallback;

class StringCacheCallback extends ResultCallback {
	final FacebookActivity activity;
	private final String key;
	private final boolean refresh;

	StringCacheCallback(final FacebookActivity activity, final String key, final boolean refresh) {
		this.activity = activity;
		this.key = key;
		this.refresh = refresh;
	}

	@Override
	public void onPageLoaded(String html) {
		// A page containing "Error:" counts as a failure, the same as a null page.
		if (html == null || html.contains("Error:"))
			html = null;
		if (html != null)
			synchronized (FacebookActivity.resultCache) {
				FacebookActivity.resultCache.put(key, html);
			}
		else
			// no usable result: cache the key itself, cut to at most 1000 characters
			synchronized (FacebookActivity.resultCache) {
				FacebookActivity.resultCache.put(key,
						key.substring(0, key.length() > 1000 ? 1000 : key.length()));
			}
		if (refresh)
			activity.updateUi();
	}
}
