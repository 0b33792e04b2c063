package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.Button;

import com.bridevan.wallpaper.mainlib.SunriseState;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.gl.SceneObserver;

import de.norlerix.livewallpaper.autumnlake.activity.TransparentLightAlarmActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Day cycle, mood colour and light alarm; mainlib is instrumented so its clock is Robolectric's (day 0, UTC). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bridevan.wallpaper.mainlib")
public class DayCycleTest {
	private static final int[] PAL = new AutumnLakeConfig().getColorPalette();
	private static final long H = 3600000L;
	private TimeZone zone;
	private Scene s;

	@Before public void utc() { zone = TimeZone.getDefault(); TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }
	@After public void restore() { TimeZone.setDefault(zone); SunriseState.alarmActive = false; }

	private SharedPreferences.Editor paid() {
		s = Scene.paid();
		return s.prefs().edit();
	}

	/** Moves the clock on to hhmm and returns the colour most of the next frame is drawn in. */
	private int at(int hhmm) {
		long now = SystemClock.uptimeMillis(), next = now - now % (24 * H) + (hhmm / 100 * 60 + hhmm % 100) * 60000L;
		ShadowSystemClock.advanceBy(Duration.ofMillis(next < now ? next + 24 * H - now : next - now));
		s.gl.resetDraws();
		s.frames(1);
		Map<Integer, Integer> n = new HashMap<>();
		int best = 0;
		for (float[] c : s.gl.colors) {
			int k = Color.rgb(Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
			n.merge(k, 1, Integer::sum);
			if (n.get(k) > n.getOrDefault(best, 0)) best = k;
		}
		return best;
	}

	private static int mul(int a, int b) {
		return Color.rgb(Color.red(a) * Color.red(b) / 255, Color.green(a) * Color.green(b) / 255, Color.blue(a) * Color.blue(b) / 255);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) s.service.getSystemService(AlarmManager.class));
	}

	private Intent started() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A 14 minute transition moves one palette step a minute; sunrise and sunset sit halfway. */
	@Test
	public void continueThemeWalksThePaletteThroughTheDay() {
		paid().putString("sunset_type", "continue").putString("sunrise_time", "06:00").putString("sunset_time", "18:00").putFloat("suntime", 14f).commit();
		int[][] steps = {{300, PAL[7]}, {555, PAL[6]}, {557, PAL[5]}, {559, PAL[4]}, {600, 0xFFF8915D}, {601, PAL[3]},
				{603, PAL[2]}, {1200, PAL[0]}, {1759, PAL[3]}, {1800, 0xFFF8915D}, {1801, PAL[4]}, {2200, PAL[7]}};
		for (int[] t : steps) assertEquals("at " + t[0], t[1], at(t[0]));
	}

	/** Each fixed theme (and an unknown one) holds its palette entry whatever the clock. */
	@Test
	public void fixedThemesGiveTheirColour() {
		SharedPreferences.Editor e = paid();
		String[] themes = {"day", "night", "red", "blue", "orange", "unknown"};
		int[] idx = {0, 7, 4, 6, 3, 0};
		for (int i = 0; i < themes.length; i++) {
			e.putString("sunset_type", themes[i]).commit();
			assertEquals(themes[i], PAL[idx[i]], at(900));
		}
	}

	/** The mood colour and the sky's tint multiply the day colour; mood off drops only the mood. */
	@Test
	public void moodColourAndSkyTintMultiplyTheDayColour() {
		int mood = 0xFF3366CC;
		SharedPreferences.Editor e = paid();
		e.putString("sunset_type", "day").putInt("mood_color", mood).putBoolean("mood_color_enabled", true).commit();
		assertEquals(mood, at(1200));
		e.putString("sunset_type", "night").putString("daymood_type", "red1").commit();
		assertEquals(mul(mul(PAL[7], 0xFFAAAA), mood), at(1200));
		e.putBoolean("mood_color_enabled", false).commit();
		assertEquals(mul(PAL[7], 0xFFAAAA), at(1200));
	}

	/** The free build ignores the theme and the light alarm. */
	@Test
	public void freeBuildKeepsItsFixedThemeAndNoAlarm() {
		s = Scene.free();
		s.prefs().edit().putString("sunset_type", "night").putBoolean("lightalarm_enabled", true).putString("sunrise_time", "06:00").commit();
		assertEquals(PAL[new AutumnLakeConfig().getFixedTheme()], at(300));
		assertNull(alarms().peekNextScheduledAlarm());
		at(600);
		assertNull(started());
	}

	/** Alarm at sunrise_time (once, though the surface was made twice), the screen ramps 0.1 to 1.0 over suntime, dismiss shows the time and ends it; off, it stays shut. */
	@Test
	public void lightAlarmOpensAtSunriseRampsAndDismisses() {
		paid().putBoolean("lightalarm_enabled", true).putString("sunrise_time", "06:00").commit();
		((SceneObserver) s.renderer).onSurfaceCreated(s.gl, null);
		// the alarm screen reads the file its own config (AutumnLakeConfig, not the test's PaidConfig) names
		s.service.getSharedPreferences(new AutumnLakeConfig().getSettingsPackage(), 0).edit().putFloat("suntime", 2f).commit();
		ShadowAlarmManager.ScheduledAlarm a = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		assertEquals(6 * H, a.triggerAtTime);
		at(600);
		Intent open = started();
		assertEquals(TransparentLightAlarmActivity.class.getName(), open.getComponent().getClassName());
		assertNull(started());
		assertEquals(30 * H, alarms().peekNextScheduledAlarm().triggerAtTime);
		TransparentLightAlarmActivity alarm = Robolectric.buildActivity(TransparentLightAlarmActivity.class, open).setup().get();
		assertEquals(0.1f, alarm.getWindow().getAttributes().screenBrightness, 1e-3);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		ShadowLooper.idleMainLooper();
		assertEquals(0.55f, alarm.getWindow().getAttributes().screenBrightness, 0.01);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
		ShadowLooper.idleMainLooper();
		assertEquals(1f, alarm.getWindow().getAttributes().screenBrightness, 1e-3);
		Button dismiss = alarm.findViewById(ViewIds.dismiss_button);
		assertTrue(dismiss.getText().toString(), dismiss.getText().toString().matches("(?s).*\\d:\\d\\d.*\n" + alarm.getString(com.bridevan.wallpaper.mainlib.StringIds.dismiss_light_alarm)));
		dismiss.performClick();
		assertTrue(alarm.isFinishing());
		assertFalse(SunriseState.alarmActive);
		s.prefs().edit().putBoolean("lightalarm_enabled", false).commit();
		at(600);
		assertNull(started());
	}

	/** Day runs from sunrise to sunset across midnight when sunset is earlier. */
	@Test
	public void dayRangeMayWrapMidnight() {
		paid().putString("sunset_type", "continue").putString("sunrise_time", "20:00").putString("sunset_time", "04:00").commit();
		assertEquals(PAL[0], at(0));
		assertEquals(PAL[7], at(1200));
	}

	/** Hidden at sunrise: the wake-up opens the screen, showing the wallpaper within the transition starts the ramp, later only re-arms; off and release cancel. */
	@Test
	public void hiddenWallpaperFiresMissedSunriseOnlyWithinTransitionAndAlarmCancels() {
		paid().putBoolean("lightalarm_enabled", true).putString("sunrise_time", "06:00").putFloat("suntime", 14f).commit();
		at(500);
		s.renderer.setVisible(false);
		at(600);
		assertNull(started());
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		assertEquals(TransparentLightAlarmActivity.class.getName(), started().getComponent().getClassName());
		assertFalse(SunriseState.alarmActive);
		at(605);
		s.renderer.setVisible(true);
		assertNotNull(started());
		assertTrue(SunriseState.alarmActive);
		assertEquals(30 * H, alarms().peekNextScheduledAlarm().triggerAtTime);
		s.renderer.setVisible(false);
		at(600);
		at(620);
		s.renderer.setVisible(true);
		assertNull(started());
		assertEquals(54 * H, alarms().peekNextScheduledAlarm().triggerAtTime);
		s.prefs().edit().putBoolean("lightalarm_enabled", false).commit();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		s.prefs().edit().putBoolean("lightalarm_enabled", true).commit();
		s.renderer.releaseResources();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}
}
