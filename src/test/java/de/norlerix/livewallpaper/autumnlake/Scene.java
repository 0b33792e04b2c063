package de.norlerix.livewallpaper.autumnlake;

import android.content.SharedPreferences;

import com.bridevan.wallpaper.mainlib.AbstractWallpaperRenderer;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.gl.SceneObserver;
import com.bridevan.wallpaper.stubs.RecordingGL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: the real service, engine and scene, with the scene's GL calls driven through the
 * GL10 stand-in as the GL thread would drive them.
 */
public class Scene {
	public final RecordingGL10 gl = new RecordingGL10();
	public final BaseWallpaperService service;
	public final WallpaperEngine engine;
	public final AutumnLakeRenderer renderer;

	public Scene(Class<? extends BaseWallpaperService> serviceClass, int width, int height) {
		service = Robolectric.buildService(serviceClass).create().get();
		engine = (WallpaperEngine) service.onCreateEngine();
		renderer = (AutumnLakeRenderer) engine.getScene();
		((SceneObserver) renderer).onSurfaceCreated(gl, null);
		((SceneObserver) renderer).onSurfaceChanged(gl, width, height);
	}

	public static Scene paid() {
		return new Scene(PaidConfig.PaidWallpaper.class, 480, 800);
	}

	public static Scene free() {
		return new Scene(DroidTecLiveWallpaper.class, 480, 800);
	}

	public SharedPreferences prefs() {
		return service.getSharedPreferences(service.getSettings().getSettingsPackage(), 0);
	}

	/** Draws n frames, running what the handler has posted between them. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			((SceneObserver) renderer).onDrawFrame(gl);
			ShadowLooper.idleMainLooper();
		}
	}
}
