package de.norlerix.livewallpaper.autumnlake;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * Test application (robolectric.properties): Robolectric gives each test its own files folder but
 * keeps static state, so FileProvider's cache of folders, filled by an earlier test's postcard
 * share, is emptied before the providers start; else getUriForFile rejects the new folder.
 */
public class FreshFilesApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<Object, Object>());
	}
}
