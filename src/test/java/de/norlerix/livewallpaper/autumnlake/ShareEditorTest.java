/*
 * Robolectric tests of the share button and the light editor, checked end to end through the
 * scene's recorded GL draws and its stored preferences. Before each test the service's static
 * engine and the editor's static instance are cleared, since both outlive a test. Every activity
 * controller a test opens is kept in opened and closed in @After. visibleScene gives a free scene
 * that is visible and has drawn a frame. clickSetting opens the settings and clicks one preference
 * row, while drawnLike and textureAt read back where sprites were drawn.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.gl.SceneObserver;

import de.norlerix.livewallpaper.autumnlake.activity.DroidTecLiveWallpaperSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareEditorTest {

	private ShadowApplication app;

	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void noEngineNorEditorYet() {
		ReflectionHelpers.setStaticField(BaseWallpaperService.class, "engine", null);
		DrawSurfaceActivity.instance = null;
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeScreens() {
		// Iterates over a copy because close removes from opened during the loop.
		for (ActivityController<?> c : new ArrayList<ActivityController<?>>(opened)) {
			close(c);
		}
	}

	private void close(ActivityController<?> c) {
		opened.remove(c);
		c.pause().stop().destroy();
	}

	/**
	 * Share and edit need an engine that is visible and has drawn at least one frame.
	 */
	private Scene visibleScene() {
		Scene s = Scene.free();
		s.engine.onVisibilityChanged(true);
		s.frames(1);
		return s;
	}

	private PreferenceActivity clickSetting(String key) {
		ActivityController<DroidTecLiveWallpaperSettings> c = Robolectric.buildActivity(
				DroidTecLiveWallpaperSettings.class).setup();
		opened.add(c);
		PreferenceActivity a = c.get();
		ListView list = a.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by object identity with the Preference found under the key.
			if (a.findPreference(key) == list.getItemAtPosition(i)) {
				list.performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return a;
	}

	private static void touch(View v, float x, float y) {
		// A down followed by an up at the same point counts as one tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Top-left corners, sorted, of the quads drawn with this texture since the last resetDraws. */
	private static List<String> drawnLike(Scene s, int texture) {
		// Entries are x,y strings sorted as text, not as numbers, so "384,584" comes before
		// "84,184".
		List<String> at = new ArrayList<String>();
		for (int i = 0; i < s.gl.drawCalls; i++) {
			if (s.gl.drawnTextures.get(i) == texture) {
				at.add(Math.round(s.gl.drawnAt.get(i)[0]) + "," + Math.round(s.gl.drawnAt.get(i)[1]));
			}
		}
		Collections.sort(at);
		return at;
	}

	/**
	 * Returns the texture of the first draw whose top-left lies within half a pixel of (x, y), or
	 * -1 when none does.
	 */
	private static int textureAt(Scene s, float x, float y) {
		for (int i = 0; i < s.gl.drawCalls; i++) {
			if (Math.abs(s.gl.drawnAt.get(i)[0] - x) < 0.5f && Math.abs(s.gl.drawnAt.get(i)[1] - y) < 0.5f) {
				return s.gl.drawnTextures.get(i);
			}
		}
		return -1;
	}

	private static void assertColor(int expected, int actual) {
		// Each channel may differ by up to 7, which allows for rounding when the image is encoded
		// and decoded.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	/** Share in the settings closes them; the next frame's read-back goes to the chooser as the postcard. */
	@Test
	public void shareButtonSharesNextFrame() throws Exception {
		Scene s = visibleScene();
		int[] rows = new int[480 * 800];
		for (int i = 0; i < rows.length; i++) {
			// Rows are filled with the lower half of the image first, so the bitmap must show
			// orange at the top and blue at the bottom.
			rows[i] = i < 480 * 400 ? 0xFF2040C0 : 0xFFC08020; // GL gives the bottom rows first
		}
		s.gl.pixelPattern = rows;
		PreferenceActivity settings = clickSetting("shareprefbutton");
		assertTrue(settings.isFinishing());
		// Share only closes the settings; nothing is started until the scene draws again.
		assertNull(app.getNextStartedActivity());

		s.frames(1);
		Intent chooser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(s.service.getString(StringIds.sharetext_free_summer), send.getStringExtra(Intent.EXTRA_TEXT));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		Bitmap b = BitmapFactory.decodeStream(s.service.getContentResolver().openInputStream(uri));
		assertEquals(480, b.getWidth());
		assertEquals(800, b.getHeight());
		assertColor(0xFFC08020, b.getPixel(240, 100));
		assertColor(0xFF2040C0, b.getPixel(240, 700));

		// The read-back is shared once; later frames start no further chooser.
		s.frames(2);
		assertNull(app.getNextStartedActivity());
	}

	/** Without a visible wallpaper share does nothing and the settings stay. */
	@Test
	public void shareWithoutEngineKeepsSettings() {
		// No engine exists after the @Before reset, so share finishes nothing and starts nothing.
		PreferenceActivity settings = clickSetting("shareprefbutton");
		assertFalse(settings.isFinishing());
		assertNull(app.getNextStartedActivity());
	}

	private ActivityController<DrawSurfaceActivity> openEditor(Scene s) {
		clickSetting("editprefbutton");
		Intent intent = app.getNextStartedActivity();
		assertEquals(DrawSurfaceActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<DrawSurfaceActivity> c = Robolectric.buildActivity(DrawSurfaceActivity.class, intent).setup();
		opened.add(c);
		return c;
	}

	private static View surface(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Three lights placed, one erased, saved: two records, drawn as two sparkles there; empty draws none. */
	@Test
	public void editorSavesLightsThatTheSceneDraws() {
		Scene s = visibleScene();
		ActivityController<DrawSurfaceActivity> c = openEditor(s);
		DrawSurfaceActivity editor = c.get();
		View surface = surface(editor);
		touch(surface, 100, 200);
		touch(surface, 240, 400);
		touch(surface, 400, 600);
		// After this button the taps erase lights: the tap at (30, 700) hits none, and the one at
		// (242, 402) removes the light placed at (240, 400).
		editor.findViewById(ViewIds.button2).performClick();
		touch(surface, 30, 700); // the eraser reaches no light there
		touch(surface, 242, 402);
		// Saving finishes the editor and stores one six-digit record per light.
		editor.findViewById(ViewIds.button3).performClick();
		assertTrue(editor.isFinishing());
		close(c);
		// background 1250x800 at scroll 0: thousandths of it
		assertEquals("080250320750", s.prefs().getString("alternative_img_data1", null));

		s.gl.resetDraws();
		s.frames(1);
		// A light is 32 px high (0.04 × 800), so the tap at (100, 200) gives a top-left of (84,
		// 184).
		int sparkle = textureAt(s, 100 - 16, 200 - 16); // a light is 0.04 of 800 px high, centred
		assertEquals("[384,584, 84,184]", drawnLike(s, sparkle).toString());

		// An empty string stores no lights, and the next frame draws no sparkle.
		s.prefs().edit().putString("alternative_img_data1", "").commit();
		s.gl.resetDraws();
		s.frames(1);
		assertEquals(0, drawnLike(s, sparkle).size());
	}

	/** The editor starts with the stored lights, a surface change keeps one sprite each, and edit toggles. */
	@Test
	public void storedLightsReachEditorOnceAndEditToggles() {
		Scene s = visibleScene();
		// "500500" is the middle of the 1250×800 background: (625, 400), so its top-left is (609,
		// 384). A second surface change must not add a duplicate sprite.
		s.prefs().edit().putString("alternative_img_data1", "500500").commit();
		((SceneObserver) s.renderer).onSurfaceChanged(s.gl, 480, 800);
		s.gl.resetDraws();
		s.frames(1);
		assertEquals("[609,384]", drawnLike(s, textureAt(s, 609, 384)).toString());

		ActivityController<DrawSurfaceActivity> c = openEditor(s);
		touch(surface(c.get()), 100, 200);
		// Clicking edit again while the editor is open closes it instead of starting a new one.
		// The unsaved tap is lost.
		clickSetting("editprefbutton");
		assertTrue(c.get().isFinishing());
		assertNull(app.getNextStartedActivity());
		close(c);

		c = openEditor(s);
		touch(surface(c.get()), 100, 200);
		c.get().findViewById(ViewIds.button3).performClick();
		// The stored light comes first and the newly placed one is appended after it; the earlier
		// unsaved tap is absent.
		assertEquals("500500080250", s.prefs().getString("alternative_img_data1", null));
	}
}
