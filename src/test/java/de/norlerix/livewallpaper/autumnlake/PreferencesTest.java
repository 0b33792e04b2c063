/*
 * Robolectric tests that stored preferences reach the running scene, engine and sensors. Each test
 * builds a Scene, writes keys into its SharedPreferences and usually draws frames so the renderer
 * applies them. It then reads private fields by reflection or inspects the draws and blend pairs
 * the GL recorder kept. Before each test an accelerometer is registered with the shadow sensor
 * manager so the engine has a sensor to listen on. Free and paid behaviour are compared through
 * Scene.free() and Scene.paid(). Slow frames are produced by advancing the shadow clock before
 * each draw.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.bridevan.wallpaper.mainlib.*;
import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * The accelerometer registered before every test; the shake test builds its sensor events from
	 * this same instance.
	 */
	Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	SensorManager sm;

	@Before
	public void addAccelerometer() {
		// Without this sensor the engine would have nothing to register its listeners on, and the
		// counts of two listeners checked later would not hold.
		sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(acc);
	}

	/**
	 * Walks from the runtime class up through its superclasses until one declares the field, so
	 * private fields inherited from a base renderer or engine can be read. If no class declares
	 * the name, getSuperclass returns null after Object and the next lookup throws
	 * NullPointerException.
	 */
	static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
	}

	/**
	 * Each call removes one intent from the shadow application's queue and returns null when it is
	 * empty, so assertNull(started()) proves nothing further was launched.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The editor method is chosen by the value's type: Boolean and Float map directly and anything
	 * else is cast to String, so an Integer here throws ClassCastException. Assertions that follow
	 * with no frame in between rely on the change being seen as soon as commit returns.
	 */
	static void set(Scene s, String key, Object v) {
		if (v instanceof Boolean) s.prefs().edit().putBoolean(key, (Boolean) v).commit();
		else if (v instanceof Float) s.prefs().edit().putFloat(key, (Float) v).commit();
		else s.prefs().edit().putString(key, (String) v).commit();
	}

	/**
	 * Clears the recorded draws first, so the pair returned is the last blend pair set during this
	 * one frame.
	 */
	static int[] lastBlend(Scene s) {
		s.gl.resetDraws();
		s.frames(1);
		return s.gl.blendFuncs.get(s.gl.blendFuncs.size() - 1);
	}

	static boolean drawn(Scene s, Object texture) throws Exception {
		s.gl.resetDraws();
		s.frames(1);
		// Compares the texture object's private id against the ids bound during the single fresh
		// frame.
		return s.gl.drawnTextures.contains(get(texture, "id"));
	}

	/**
	 * Advancing the clock by ms before each draw makes every frame appear to take ms milliseconds;
	 * the tests below use 199 ms.
	 */
	void slowFrames(Scene s, int n, int ms) {
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
			s.frames(1);
		}
	}

	/** Sky, rain, wind, leaves, waves, brightness and swipe follow their keys. */
	@Test
	public void sceneFollowsEachKey() throws Exception {
		Scene s = Scene.paid();
		AutumnLakeRenderer r = s.renderer;
		s.frames(1);
		// Before any sky key is written the effect colour is plain white.
		assertEquals(0xFFFFFFFF, r.effectRenderer.getColor());
		set(s, "daymood_type", "red1");
		s.frames(1);
		// For "red1" the sky type becomes 6 and the tint 0xFFFFAAAA.
		assertEquals(6, get(r, "skyType"));
		assertEquals(0xFFFFAAAA, r.effectRenderer.getColor());
		Object rain = get(r, "regenLayer1");
		assertFalse(drawn(s, rain));
		set(s, "toggleevent0", true);
		assertTrue(drawn(s, rain));
		set(s, "seekbarevent0", 9f);
		// A slider value of 9 gives the first wind sprite a wind of 2.25.
		assertEquals(2.25f, get(((ArrayList) get(r, "windSprites")).get(0), "wind"));
		assertEquals(24, r.leafSprites.size());
		set(s, "falling_enabled", false);
		// Turning falling off empties the leaf list straight away, without another frame.
		assertEquals(0, r.leafSprites.size());
		// Wind sprites whose sheet flag is false leave the drawables together with the leaves.
		for (Object d : (List) get(r, "drawables")) assertFalse(d instanceof WindSprite && (Boolean) get(d, "sheet") == false);
		set(s, "watermove", 1f);
		// A larger watermove gives a shorter wave period: 1 gives 1330 and 9 gives 600.
		assertEquals(1330, get(get(r, "waveLayer"), "period"));
		set(s, "watermove", 9f);
		assertEquals(600, get(get(r, "waveLayer"), "period"));
		set(s, "brightness", 0.9f);
		// High and low brightness select different final blend pairs.
		assertArrayEquals(new int[]{0x302, 1}, lastBlend(s));
		set(s, "brightness", 0.1f);
		assertArrayEquals(new int[]{0, 0x301}, lastBlend(s));
		String[] swipe = {"left", "middle", "right"};
		// Left, middle and right fix the scroll factor at i / 2, that is 0, 0.5 and 1, whatever
		// the offset of 0.2.
		for (int i = 0; i < 3; i++) {
			set(s, "swipe_type", swipe[i]);
			s.engine.onOffsetsChanged(0.2f, 0, 0, 0, 0, 0);
			assertEquals(i / 2f, r.getScrollFactor(), 0);
		}
		set(s, "swipe_type", "auto");
		s.engine.onOffsetsChanged(0.2f, 0, 0, 0, 0, 0);
		// Only "auto" follows the launcher offset.
		assertEquals(0.2f, r.getScrollFactor(), 0);
	}

	/** The other keys reach scene, sprites and engine. */
	@Test
	public void otherKeysReachTheScene() throws Exception {
		Scene s = Scene.paid();
		AutumnLakeRenderer r = s.renderer;
		s.frames(1);
		// All keys go in one commit; the listener must still apply each of them.
		s.prefs().edit().putBoolean("toggleevent1", false).putBoolean("toggleevent2", false).putBoolean("toggleevent3", false)
				.putBoolean("toggleevent5", true).putBoolean("flag_enabled", false).putFloat("shakeintense", 7f).putString("user_text1", "Hi")
				.putBoolean("mood_color_enabled", true).putInt("mood_color", 0xFF00FF00).putBoolean("animation_enabled", false)
				.putBoolean("toggleevent", true).putString("listevent0", "x").commit();
		// After the batch these five sprite groups are paused while the cloud layer keeps running.
		for (String f : new String[]{"branchSprites", "treeSprites", "grassSprites", "bushSprites", "lightSprite"})
			assertEquals(f, true, get(get(r, f), "paused"));
		assertEquals(false, get(get(r, "cloudLayer"), "paused"));
		assertEquals(7f, get(get(s.engine, "shakeDetector"), "sensitivity"));
		assertEquals("Hi", get(r, "primaryImageName"));
		assertEquals(0xFF00FF00, r.effectRenderer.getColor());
		assertEquals(0, get(s.engine, "renderMode"));
		set(s, "flower1_enabled", true);
		assertEquals(false, get(get(r, "treeSprites"), "paused"));
		set(s, "sway", 9f);
		// A Particle constructed after the change already carries 1.5^4 = 5.0625, so its scale
		// comes from state shared across instances.
		assertEquals((float) Math.pow(1.5, 4), get(new Particle(s.gl, 1, null, 1, 0, 0, 0, 0), "globalScale"));
		set(s, "toggleevent6", true);
		s.frames(1);
		// Summer takes effect on AppConfig.instance after a frame; it is switched off again right
		// away.
		assertTrue(AppConfig.instance.isSummer());
		set(s, "toggleevent6", false);
		set(s, "resolution", 3f);
		s.frames(1);
		assertEquals(3, get(r, "resolutionLevel"));
		assertTrue(r.isReady());
	}

	/** The free build writes the sky back, shows the message, keeps shake off and the mood white. */
	@Test
	public void freeBuildLimits() throws Exception {
		Scene s = Scene.free();
		s.prefs().edit().putString("daymood_type", "blue1").putBoolean("shake_enabled", true)
				.putBoolean("mood_color_enabled", true).putInt("mood_color", 0xFF00FF00).commit();
		s.frames(1);
		// The free build writes the sky key back to "regular" and draws sky type 8 instead of the
		// stored blue sky.
		assertEquals("regular", s.prefs().getString("daymood_type", null));
		assertEquals(8, get(s.renderer, "skyType"));
		assertEquals(0xFFFFFFFF, s.renderer.effectRenderer.getColor());
		// Shake stays off in the free build even though the key was stored as true.
		for (Object l : shadowOf(sm).getListeners()) assertFalse(l instanceof ShakeSensorListener);
		Intent i = started();
		assertEquals(s.service.getString(StringIds.app_name_free), i.getStringExtra("title"));
		assertEquals(s.service.getString(StringIds.free_version_backgrounds_restriction), i.getStringExtra("message"));
		// Building the message activity shows the dialog. Its negative button is hidden, and the
		// positive one finishes the activity.
		InfoMessageActivity a = Robolectric.buildActivity(InfoMessageActivity.class, i).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		set(s, "daymood_type", "red1");
		s.frames(1);
		assertEquals("red1", s.prefs().getString("daymood_type", null));
		assertEquals(6, get(s.renderer, "skyType"));
		// "red1" is accepted in the free build, so nothing is written back and no message is
		// started.
		assertNull(started());
	}

	/** The fps setting, and the reduce-resolution question after more than 100 slow frames, once. */
	@Test
	public void slowFramesAskOnceToReduceResolution() throws Exception {
		Scene s = Scene.paid();
		set(s, "fps", 5f);
		// At 5 fps a 199 ms frame is within budget, so 110 such frames ask nothing.
		slowFrames(s, 110, 199);
		assertNull(started());
		set(s, "fps", 20f);
		// At 20 fps the same frames are slow, but 100 of them are not yet enough.
		slowFrames(s, 100, 199);
		assertNull(started());
		slowFrames(s, 10, 199);
		Intent i = started();
		// Only one question is started even though several frames past the hundredth were slow.
		assertNull(started());
		assertEquals(s.service.getString(com.bridevan.wallpaper.mainlib.StringIds.reduce_resolution_question), i.getStringExtra("message"));
		Robolectric.buildActivity(InfoMessageActivity.class, i).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Accepting stores resolution 4, and the next frame applies it as level 4.
		assertEquals(4f, s.prefs().getFloat("resolution", 0), 0);
		s.frames(1);
		assertEquals(4, get(s.renderer, "resolutionLevel"));
		// After that answer no further run of slow frames asks again.
		slowFrames(s, 110, 199);
		assertNull(started());
	}

	/** Each way out of the question reports once: yes true, no false, dismiss false. */
	@Test
	public void questionReportsOnce() {
		// Every close of the dialog appends to this list, so a path that reported twice would show
		// up as an extra entry.
		final List<Boolean> answers = new ArrayList<Boolean>();
		AlertCallback cb = new AlertCallback(null) {
			public void onClosed(boolean accepted) {
				answers.add(accepted);
			}
		};
		Context c = RuntimeEnvironment.getApplication();
		for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, 0}) {
			InfoMessageActivity.show(c, "t", "m", "yes", "no", cb);
			Robolectric.buildActivity(InfoMessageActivity.class, started()).setup();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// 0 is not used as a button here; it marks the round where the dialog is dismissed
			// without a click.
			if (button == 0) d.dismiss(); else d.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertEquals(List.of(true, false, false), answers);
	}

	/** A shake bursts leaves; shake and orientation follow visibility and preference. */
	@Test
	public void shakeAndOrientationSensing() throws Exception {
		Scene s = Scene.paid();
		s.frames(1);
		ShadowSensorManager sh = shadowOf(sm);
		// A paid scene registers two sensor listeners after one frame; only one of them is the
		// shake listener.
		assertEquals(2, sh.getListeners().size());
		ShakeSensorListener shake = null;
		for (Object l : sh.getListeners()) if (l instanceof ShakeSensorListener) shake = (ShakeSensorListener) l;
		List d = (List) get(s.renderer, "drawables");
		// A reading of 11 on z alone starts no burst, while adding 20 on x puts a BurstParticle at
		// the front of the drawables.
		shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 0, 11}).build());
		assertFalse(d.get(0) instanceof BurstParticle);
		shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{20, 0, 9.8f}).build());
		assertTrue(d.get(0) instanceof BurstParticle);
		// Hiding the wallpaper unregisters every listener and showing it registers both again.
		s.engine.onVisibilityChanged(false);
		assertEquals(0, sh.getListeners().size());
		s.engine.onVisibilityChanged(true);
		assertEquals(2, sh.getListeners().size());
		set(s, "orientation_enabled", false);
		// Turning orientation off leaves only the shake listener, and turning shake off leaves
		// none.
		assertEquals(List.of(shake), sh.getListeners());
		set(s, "shake_enabled", false);
		assertEquals(0, sh.getListeners().size());
	}
}
