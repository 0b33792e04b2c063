/*
 * Runs three entry points one after another and prints a text tree of each, asserting nothing: the
 * launcher activity's views, the settings activity's preferences, and a Scene after three frames
 * read back from its recording GL. printViews and printPreferences walk depth first, one line per
 * node, adding two spaces of indent per level.
 */
package de.norlerix.livewallpaper.autumnlake;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.norlerix.livewallpaper.autumnlake.activity.DroidTecLiveWallpaperSettings;
import de.norlerix.livewallpaper.autumnlake.activity.StartSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app under Robolectric as a user does (the launcher, the
 * settings screen, the wallpaper service with its engine) and prints what each shows. Not part of
 * the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// setup() takes the activity through create, start, resume and visible, so its layout
		// exists before it is printed.
		StartSettingsActivity start = Robolectric.buildActivity(StartSettingsActivity.class).setup().get();
		System.out.println("== Launcher: " + start.getClass().getSimpleName());
		// android.R.id.content holds the activity's own layout, so the window decor around it
		// stays out of the tree.
		printViews(start.findViewById(android.R.id.content), "  ");

		PreferenceActivity settings = Robolectric.buildActivity(DroidTecLiveWallpaperSettings.class).setup().get();
		System.out.println("== Settings screen: " + settings.getClass().getSimpleName());
		printPreferences(settings.getPreferenceScreen(), "  ");

		Scene scene = Scene.free();
		scene.frames(3);
		System.out.println("== Wallpaper: " + scene.service.getClass().getSimpleName() + ", engine "
				+ scene.engine.getClass().getSimpleName() + ", scene " + scene.renderer.getClass().getSimpleName());
		// liveTextures() is the generated names minus the deleted ones, so textures freed during
		// the three frames are not counted.
		System.out.println("  surface 480x800, 3 frames through the GL10 stand-in: " + scene.gl.liveTextures().size()
				+ " textures alive, " + scene.gl.drawCalls + " draw calls, clear colour (rgba) "
				+ java.util.Arrays.toString(scene.gl.clearColor));
	}

	private static void printViews(View v, String indent) {
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// A flag is added only when it differs from the default, so a bare line means visible and
		// enabled; INVISIBLE and GONE both print as hidden.
		System.out.println(indent + v.getClass().getSimpleName() + text
				+ (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + (v.isEnabled() ? "" : " (disabled)"));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printViews(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void printPreferences(Preference p, String indent) {
		// A preference without a key prints its title alone.
		System.out.println(indent + (p.getKey() != null ? p.getKey() + ": " : "") + p.getTitle()
				+ (p.isEnabled() ? "" : " (disabled)"));
		if (p instanceof PreferenceGroup) {
			for (int i = 0; i < ((PreferenceGroup) p).getPreferenceCount(); i++) {
				printPreferences(((PreferenceGroup) p).getPreference(i), indent + "  ");
			}
		}
	}
}
