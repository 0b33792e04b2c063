/*
 * Robolectric tests of the autumn lake renderer and its sprites. Scene builds a paid or free
 * wallpaper whose RecordingGL10 records texture binds and drawn texture IDs, and each frame() call
 * moves Robolectric's clock before drawing one frame. Private layers and textures are reached by
 * field name through reflection, and a texture's identity is its GL id. Sprite sorting and
 * WindSprite falling are checked on objects built directly, stepping the same shadow clock.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bridevan.wallpaper.mainlib.AbstractWallpaperRenderer;
import com.bridevan.wallpaper.mainlib.CycleAnimator;
import com.bridevan.wallpaper.mainlib.GlTexture;
import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.WindSprite;
import com.bridevan.wallpaper.stubs.RecordingGL10;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LakeSceneTest {
	private Scene s;

	/**
	 * Searches the class and then each superclass for the field, so inherited private fields are
	 * found too; it rethrows NoSuchFieldException once Object has been checked.
	 */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
		}
	}

	/**
	 * GL texture id held in the named field's "id" field.
	 */
	private int tex(Object owner, String name) throws Exception {
		return (Integer) field(field(owner, name), "id");
	}

	private Set<Integer> ids(String... layers) throws Exception {
		Set<Integer> set = new HashSet<Integer>();
		for (String l : layers) set.add(tex(s.renderer, l));
		return set;
	}

	/**
	 * Returns a copy of the texture IDs in draw order, because resetDraws empties the recorded
	 * list before the next frame.
	 */
	private List<Integer> frame(long advanceMs) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(advanceMs));
		s.gl.resetDraws();
		s.frames(1);
		return new ArrayList<Integer>(s.gl.drawnTextures);
	}

	/**
	 * Measures real time, not the shadow clock, since frame pacing by fps waits in real time.
	 */
	private long millis(int frames) {
		long t = System.nanoTime();
		s.frames(frames);
		return (System.nanoTime() - t) / 1000000;
	}

	private int wavePeriod() throws Exception {
		return ((CycleAnimator) field(s.renderer, "waveLayer")).getPeriod();
	}

	/** Service, engine, 480x800 surface, frames: the lake scene is drawn, paced by fps; leaves fall once. */
	@Test
	public void wallpaperDrawsTheLakeScene() throws Exception {
		s = Scene.paid();
		assertEquals(1250, s.renderer.getSurfaceWidth());
		assertEquals(800, s.renderer.getSurfaceHeight());
		List<?> drawables = (List<?>) field(s.renderer, "drawables");
		for (String n : new String[] {"gradientLayer", "waveLayer", "branchSprites", "treeSprites", "grassSprites",
				"bushSprites", "lightSprite", "cloudLayer"}) {
			assertTrue(n, drawables.contains(field(s.renderer, n)));
		}
		assertTrue(drawables.containsAll((List<?>) field(s.renderer, "windSprites")));
		Set<Integer> water = ids("waterLayer1", "waterLayer2", "waterLayer3", "waterLayer4");
		Set<Integer> hidden = ids("regenLayer1", "regenLayer2", "regenLayer3", "regenLayer4", "regenLayer5", "whiteLayer");
		Set<Integer> leaves = ids("leafTexture1", "leafTexture2", "leafTexture3", "leafTexture4");
		int bg = tex(s.renderer, "backgroundTexture"), sky = tex(s.renderer, "skyLayer"), branch = tex(s.renderer, "ahornBranchLayer");
		List<Integer> shown = Arrays.asList(bg, sky, tex(s.renderer, "redTreeLayer"), tex(s.renderer, "birchLayer"),
				tex(s.renderer, "bushLayer"), tex(s.renderer, "signTexture"));
		// A first frame drawn before the checks start.
		frame(0);
		Set<Integer> waterSeen = new HashSet<Integer>();
		for (int i = 0; i < 6; i++) {
			// The first checked frame repeats time 0; then each step adds 440 ms, so the water
			// layers get time to change.
			List<Integer> drawn = frame(i == 0 ? 0 : 440);
			assertTrue(drawn.containsAll(shown));
			assertEquals(sky, (int) drawn.get(0));
			// The maple branch texture is drawn twice, and those are the last two draws.
			assertEquals(Arrays.asList(branch, branch), drawn.subList(drawn.size() - 2, drawn.size()));
			Set<Integer> w = new HashSet<Integer>(drawn);
			w.retainAll(water);
			// countIn counts repeats, so the equality means each visible water layer is drawn only
			// once.
			assertTrue(w.size() >= 2 && w.size() <= 3 && w.size() == countIn(drawn, water));
			waterSeen.addAll(w);
			for (Integer h : hidden) assertFalse(drawn.contains(h));
			// All 24 leaves are drawn in every frame.
			assertEquals(24, countIn(drawn, leaves));
		}
		assertTrue(waterSeen.size() >= 3);

		assertTrue(millis(2) >= 100);
		s.prefs().edit().putFloat("fps", 4f).commit();
		long slow = millis(2);
		s.prefs().edit().putFloat("fps", 100f).commit();
		long fast = millis(2);
		// At 4 fps two frames take at least 500 ms, and at 100 fps they take over 300 ms less.
		assertTrue(slow + " vs " + fast, slow >= 500 && slow - fast > 300);

		ArrayList<?> leafSprites = s.renderer.leafSprites;
		long end = System.currentTimeMillis() + 3000;
		while ((Boolean) field(leafSprites.get(23), "active") && System.currentTimeMillis() < end) Thread.sleep(20);
		// Leaves that are already falling keep being drawn.
		assertEquals(24, countIn(frame(10000), leaves));
		frame(20000);
		// After another 20 s every leaf has finished falling, the leaf list is empty, and no leaf
		// sprite remains among the drawables.
		assertEquals(0, countIn(frame(0), leaves));
		assertTrue(leafSprites.isEmpty());
		for (Object d : drawables) assertFalse(d instanceof WindSprite && leaves.contains(tex(d, "texture")));
	}

	/** Overlays sort first, then by rising depth; equal depths keep their order. */
	@Test
	public void sortPutsOverlaysFirstThenDepth() {
		Sprite a = new Sprite(), b = new Sprite(), c = new Sprite(), d = new Sprite(), ov = new Sprite();
		a.setDepth(0.5f);
		b.setZOrder(-1f);
		c.setDepth(0.5f);
		d.setDepth(0.91f);
		ov.setDepth(2f);
		ov.setOverlay(true);
		ArrayList<Sprite> list = new ArrayList<Sprite>(Arrays.asList(a, ov, d, b, c));
		AbstractWallpaperRenderer.sortDrawables(list, false);
		// The overlay comes first despite its depth 2, zOrder -1 puts b ahead of the 0.5 depths, a
		// stays ahead of c, and d (0.91) is last.
		assertEquals(Arrays.asList(ov, b, a, c, d), list);
	}

	/** The background covers the view: stretched up, refitted on rotation without reloading, shrunk to fit. */
	@Test
	public void backgroundScaleCoversTheView() throws Exception {
		s = Scene.free();
		int bg = tex(s.renderer, "backgroundTexture");
		int binds = Collections.frequency(s.gl.binds, bg);
		// Each row is the surface width and height passed in, followed by the expected renderer
		// width and height.
		int[][] cases = {{800, 480, 800, 512}, {25, 16, 25, 16}, {20, 10, 20, 12}};
		for (int[] c : cases) {
			s.renderer.onSurfaceChanged(s.gl, c[0], c[1]);
			assertEquals(c[2], s.renderer.getSurfaceWidth());
			assertEquals(c[3], s.renderer.getSurfaceHeight());
		}
		// The background texture is bound no more often than before, so the size changes refit it
		// without uploading it again.
		assertEquals(binds, Collections.frequency(s.gl.binds, bg));
	}

	/** watermove sets the wave period (1600 ms at 1 down to 600 at 9, clamped), rain slows it to 73%. */
	@Test
	public void wavePeriodFollowsPhase() throws Exception {
		s = Scene.free();
		assertEquals(1100, wavePeriod());
		// watermove 0 and 12 fall outside 1..9 and are clamped to the end periods.
		float[][] cases = {{1, 1600}, {9, 600}, {0, 1600}, {12, 600}};
		for (float[] c : cases) {
			s.prefs().edit().putFloat("watermove", c[0]).commit();
			assertEquals((int) c[1], wavePeriod());
		}
		s.prefs().edit().putFloat("watermove", 1).putBoolean("toggleevent0", true).commit();
		// With toggleevent0 on, watermove 1 gives 1330 ms instead of 1600.
		assertEquals(1330, wavePeriod());
	}

	/** An active leaf falls again each period; an inactive one ends after it has fallen once. */
	@Test
	public void leafLivesUntilItsFallEnds() throws Exception {
		RecordingGL10 gl = new RecordingGL10();
		GlTexture t = new GlTexture(gl);
		t.upload(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		WindSprite leaf = new WindSprite(gl, 1000, t, 0.05f, 0.2f, -0.15f, false, 25f, 0f);
		WindSprite dropped = new WindSprite(gl, 1000, t, 0.05f, -0.8f, 0.5f, 0.1f, false, 27.5f);
		// Draw calls per step: at 0 only leaf draws (1); at 50 ms both draw (3); at 1450 ms only
		// leaf draws (4) because dropped has ended.
		step(0, leaf, dropped);
		float top = (Float) field(leaf, "y");
		assertEquals(1, gl.drawCalls);
		step(50, leaf, dropped);
		assertEquals(3, gl.drawCalls);
		step(1450, leaf, dropped);
		assertEquals(4, gl.drawCalls);
		// By 1500 ms leaf has moved 0.625 × 800 = 500 px down from where it was first drawn.
		assertEquals(top + 0.625f * 800, (Float) field(leaf, "y"), 0.01f);
		assertTrue(leaf.isAlive());
		assertFalse(dropped.isAlive());
		leaf.setActive(false);
		// Once inactive, leaf is still alive 400 ms later; after 200 ms more it draws one last
		// time (5) and is no longer alive.
		step(400, leaf);
		assertTrue(leaf.isAlive());
		step(200, leaf);
		assertEquals(5, gl.drawCalls);
		assertFalse(leaf.isAlive());
	}

	private static void step(long ms, Sprite... sprites) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		// Uses the same sizes the scene test reports: a 480×800 screen and a 1250×800 renderer
		// area.
		for (Sprite sp : sprites) sp.draw(480, 800, 0, 1250, 800);
	}

	private static int countIn(List<Integer> drawn, Set<Integer> set) {
		int n = 0;
		for (Integer i : drawn) if (set.contains(i)) n++;
		return n;
	}
}
