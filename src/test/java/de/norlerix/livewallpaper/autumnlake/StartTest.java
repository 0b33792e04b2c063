/*
 * Checks that a created wallpaper service's onCreateEngine returns a WallpaperEngine whose scene
 * is a WallpaperSceneEngine; any other engine type fails with ClassCastException at the cast.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.assertTrue;

import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void serviceCreatesEngineWithLakeScene() {
		BaseWallpaperService service = Robolectric.buildService(DroidTecLiveWallpaper.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		assertTrue(engine.getScene() instanceof WallpaperSceneEngine);
	}
}
