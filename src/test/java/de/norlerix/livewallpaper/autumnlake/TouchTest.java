/*
 * Drives a Scene's engine with synthetic MotionEvents and counts the quads RecordingGL10 records
 * per frame to check leaf drops, the lake-tap menu, its four buttons and calc-mode scrolling. Two
 * shadows link text to textures: Texts keeps the last string drawn on a Canvas with its paint
 * colour, and Uploads files that string under the texture bound at the next bitmap upload.
 * textureOf then finds a user text's texture by string and colour. scene() must run before any
 * touch helper, since all of them read s.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.WallpaperActivityUtil;
import com.bridevan.wallpaper.stubs.RecordingGL10;

import de.norlerix.livewallpaper.autumnlake.activity.DroidTecLiveWallpaperSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

/** Touch, the on-screen menu and the user texts; texts are traced from drawText to the texture drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TouchTest.Texts.class, TouchTest.Uploads.class})
public class TouchTest {

	@Implements(Canvas.class)
	public static class Texts extends ShadowLegacyCanvas {
		static String last;
		/**
		 * Replaces drawing, so the bitmap gets no text; only the latest call is kept, as text,
		 * '#', then the colour in lower-case hex, e.g. "Anna#ff0000ff" for opaque blue.
		 */
		@Implementation
		protected void drawText(String t, float x, float y, Paint p) {
			last = t + "#" + Integer.toHexString(p.getColor());
		}
	}

	@Implements(GLUtils.class)
	public static class Uploads {
		static final Map<Integer, String> texts = new HashMap<Integer, String>();
		static RecordingGL10 gl;
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap b, int border) {
			// A string is paired only if drawn since the previous upload, and clearing it
			// afterwards keeps a later bitmap with no text from being filed under it; before
			// scene() sets gl, uploads are ignored.
			if (gl != null && Texts.last != null) texts.put(gl.boundTexture, Texts.last);
			Texts.last = null;
		}
	}

	Scene s;

	/** Other test classes may leave these screens marked open; each one blocks the menu or touches. */
	@Before
	public void reset() {
		WallpaperActivityUtil.resumed = false;
		DrawSurfaceActivity.instance = null;
		TextDisplayDialogActivity.instance = null;
		TextDisplayDialogActivity.wallpaperHidden = false;
		// texts is keyed by texture name, and another GL object can hand out the same names, so
		// entries left from an earlier test could match wrongly.
		Uploads.texts.clear();
		Uploads.gl = null;
	}

	/** The launcher on its middle page, so the lake lies under the view's lower right. */
	void scene(Scene sc) {
		s = sc;
		// scene() can run twice in one test, and Uploads then follows the newer GL.
		Uploads.gl = s.gl;
		// With step 0.25 the pages sit at 0, 0.25, 0.5, 0.75 and 1; pixel offsets stay 0.
		s.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		s.frames(2);
	}

	void ev(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		s.engine.onTouchEvent(e);
		// recycle() returns the event to the pool, so the engine must be done with it when
		// onTouchEvent returns.
		e.recycle();
	}

	void tap(float x, float y) {
		ev(MotionEvent.ACTION_DOWN, x, y);
		ev(MotionEvent.ACTION_UP, x, y);
	}

	int frame() {
		// Clearing first makes drawCalls, drawnAt and drawnTextures cover this single frame.
		s.gl.resetDraws();
		s.frames(1);
		return s.gl.drawCalls;
	}

	/** Quads drawn with their corner at (x, y) in the last frame. */
	int at(float x, float y) {
		int n = 0;
		// Matches within a Manhattan distance of 0.1 of the last translate, e.g. (38.4, 80) for
		// 0.08 × 480 and 0.1 × 800.
		for (float[] p : s.gl.drawnAt) if (Math.abs(p[0] - x) + Math.abs(p[1] - y) < 0.1f) n++;
		return n;
	}

	/** Drags over (x, y); the leaf shows from the second frame on. */
	int leafAt(float x, float y) {
		ev(MotionEvent.ACTION_DOWN, x, y);
		ev(MotionEvent.ACTION_MOVE, x, y);
		ev(MotionEvent.ACTION_UP, x, y);
		s.frames(1);
		frame();
		return at(x, y);
	}

	Intent press(float x, float y) {
		// The lake tap opens the menu and one frame draws it before the button is tapped.
		tap(470, 620);
		s.frames(1);
		tap(x, y);
		// Lets work the tap posted with a delay of up to 200 ms run before the started intent is
		// read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		s.frames(1);
		// getNextStartedActivity removes what it returns, so each press sees only its own start,
		// or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void pick(TextDisplayDialogActivity a, int field, float hue, int button) {
		((ViewGroup) a.findViewById(field).getParent()).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View h = d.findViewById(ViewIds.ambilwarna_viewHue), sq = d.findViewById(ViewIds.ambilwarna_viewSatBri);
		long t = SystemClock.uptimeMillis();
		// y = (1 − hue/360) × height puts hue 240 a third of the way down and 120 two thirds; the
		// square is touched at its top right, full saturation and brightness, so 240 gives
		// 0xff0000ff and 120 gives 0xff00ff00.
		h.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, (1 - hue / 360) * h.getMeasuredHeight(), 0));
		sq.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, sq.getMeasuredWidth(), 0, 0));
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	void save(ActivityController<TextDisplayDialogActivity> c) {
		((ViewGroup) c.get().findViewById(ViewIds.editUserText1).getParent().getParent()).getChildAt(2).performClick();
		assertTrue(c.get().isFinishing());
		// destroy() runs the rest of the lifecycle; the last test relies on touches reaching the
		// scene again after it.
		c.destroy();
	}

	int textureOf(String text) {
		for (Map.Entry<Integer, String> e : Uploads.texts.entrySet()) if (e.getValue().equals(text)) return e.getKey();
		// -1 when no upload carried that text.
		return -1;
	}

	@Test
	public void dragOverTreetopsDropsLeafAtFinger() {
		scene(Scene.paid());
		assertEquals(1, leafAt(250, 110));
	}

	@Test
	public void tapInLakeShowsFourButtons() {
		scene(Scene.paid());
		int base = frame();
		tap(470, 620);
		// A lake tap adds six draw calls; the loop checks four of them at the corners (38.4, 80),
		// (38.4, 176), (384, 80) and (384, 176).
		assertEquals(base + 6, frame());
		for (float x : new float[] {0.08f * 480, 0.8f * 480}) {
			assertEquals(1, at(x, 0.1f * 800));
			assertEquals(1, at(x, 0.22f * 800));
		}
	}

	@Test
	public void menuButtonsDoTheirJobs() {
		scene(Scene.paid());
		// Each press lands 39.6 right of and 40 below one of those corners, and press reopens the
		// menu every time.
		assertEquals(TextDisplayDialogActivity.class.getName(), press(78, 120).getComponent().getClassName());
		Intent share = press(78, 216);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
		assertEquals(DroidTecLiveWallpaperSettings.class.getName(), press(424, 120).getComponent().getClassName());
		assertEquals(DrawSurfaceActivity.class.getName(), press(424, 216).getComponent().getClassName());
		frame();
		// After a button press the menu is gone, so neither corner draws.
		assertEquals(0, at(0.08f * 480, 0.1f * 800) + at(0.8f * 480, 0.22f * 800));
	}

	@Test
	public void textDialogDrawsTextsInPickedColours() {
		scene(Scene.paid());
		ActivityController<TextDisplayDialogActivity> c = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup();
		((EditText) c.get().findViewById(ViewIds.editUserText1)).setText("Anna");
		((EditText) c.get().findViewById(ViewIds.editUserText2)).setText("Ben");
		pick(c.get(), ViewIds.editUserText1, 240, AlertDialog.BUTTON_POSITIVE);
		pick(c.get(), ViewIds.editUserText2, 120, AlertDialog.BUTTON_POSITIVE);
		save(c);
		frame();
		int i = s.gl.drawnTextures.indexOf(textureOf("Anna#ff0000ff"));
		// The text's expected x is its configured fraction of the surface width minus the scroll
		// offset, within one pixel.
		float x = new AutumnLakeConfig().getFirstTextX() * s.renderer.getSurfaceWidth() - s.renderer.getScrollOffset();
		assertEquals(x, s.gl.drawnAt.get(i)[0], 1);
		// The draw at the same index carries the configured text alpha in glColor4f.
		assertEquals(new AutumnLakeConfig().getTextAlpha(), s.gl.colors.get(i)[3], 1e-4);
		assertTrue(s.gl.drawnTextures.contains(textureOf("Ben#ff00ff00")));
	}

	@Test
	public void leafOnlyAboveThresholdWithTouchOnAndPaid() {
		scene(Scene.paid());
		// y 170 lies below the leaf threshold, 110 above it.
		assertEquals(0, leafAt(250, 170));
		s.prefs().edit().putBoolean("touch_enabled", false).commit();
		assertEquals(0, leafAt(250, 110));
		tap(470, 620);
		frame();
		// With touch off, the lake tap opens no menu either.
		assertEquals(0, at(0.8f * 480, 0.1f * 800));
		scene(Scene.free());
		assertEquals(0, leafAt(250, 110));
		tap(470, 620);
		frame();
		// The free scene drops no leaf but still opens the menu.
		assertEquals(1, at(0.8f * 480, 0.1f * 800));
	}

	@Test
	public void menuOpensOnlyOnLakeAndAnyOtherTapClosesIt() {
		scene(Scene.paid());
		tap(100, 620);
		frame();
		// x 100 on the lake's row is outside the menu's tap area.
		assertEquals(0, at(0.8f * 480, 0.1f * 800));
		tap(470, 620);
		tap(250, 400);
		frame();
		assertEquals(0, at(0.8f * 480, 0.1f * 800));
		tap(78, 120);
		tap(470, 620);
		// With the menu closed, the tap at 78, 120 does nothing; the next lake tap opens the menu
		// and the one after closes it, starting no activity.
		tap(470, 620);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		frame();
		assertEquals(0, at(0.8f * 480, 0.1f * 800));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void calcModeDragScrollsAndDoubleTapZooms() {
		scene(Scene.paid());
		s.prefs().edit().putString("swipe_type", "calc").commit();
		ev(MotionEvent.ACTION_DOWN, 400, 110);
		ev(MotionEvent.ACTION_MOVE, 200, 110);
		ev(MotionEvent.ACTION_UP, 200, 110);
		s.frames(1);
		frame();
		assertEquals(0, at(200, 110));
		// Dragging 200 px left adds 200 over the surface width beyond 480, e.g. 0.5 + 200/800 =
		// 0.75 on a 1280 px surface; no leaf falls in calc mode.
		float f = 0.5f + 200f / (s.renderer.getSurfaceWidth() - 480);
		assertEquals(f, s.renderer.getScrollFactor(), 1e-4);
		tap(100, 400);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		tap(100, 400);
		// Two taps within 100 ms count as a double tap and lower the factor by a third.
		assertEquals(f - 1 / 3f, s.renderer.getScrollFactor(), 1e-4);
	}

	@Test
	public void textDialogDropsTouchesCancelKeepsColourEmptyTextHidesLine() {
		scene(Scene.paid());
		ActivityController<TextDisplayDialogActivity> c = Robolectric.buildActivity(TextDisplayDialogActivity.class).setup();
		// While the dialog is open, touches reach no leaf.
		assertEquals(0, leafAt(250, 110));
		EditText t1 = c.get().findViewById(ViewIds.editUserText1);
		int colour = t1.getCurrentTextColor();
		assertEquals(0xFFCC44AA, colour);
		// Cancel leaves the default colour 0xFFCC44AA on the field.
		pick(c.get(), ViewIds.editUserText1, 240, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(colour, t1.getCurrentTextColor());
		int line1 = textureOf(t1.getText() + "#" + Integer.toHexString(colour));
		frame();
		assertTrue(s.gl.drawnTextures.contains(line1));
		t1.setText("");
		save(c);
		frame();
		// An emptied first text is no longer drawn, while the second keeps the default colour.
		assertFalse(s.gl.drawnTextures.contains(line1));
		assertTrue(s.gl.drawnTextures.contains(textureOf(s.prefs().getString("user_text2", null) + "#" + Integer.toHexString(colour))));
		// Once the dialog is destroyed, touches drop leaves again.
		assertEquals(1, leafAt(260, 110));
		TextDisplayDialogActivity.wallpaperHidden = true;
		// With wallpaperHidden set, a newly opened dialog finishes at once.
		assertTrue(Robolectric.buildActivity(TextDisplayDialogActivity.class).setup().get().isFinishing());
	}
}
