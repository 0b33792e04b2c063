package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import de.norlerix.livewallpaper.autumnlake.activity.StartSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsWelcomeText() {
		StartSettingsActivity activity = Robolectric.buildActivity(StartSettingsActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView welcome = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(com.bridevan.wallpaper.mainlib.StringIds.welcome), welcome.getText().toString());
	}

	@Test
	public void serviceCreatesEngineWithLakeScene() {
		BaseWallpaperService service = Robolectric.buildService(DroidTecLiveWallpaper.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		assertTrue(engine.getSceneCallback() instanceof WallpaperSceneEngine);
	}
}
