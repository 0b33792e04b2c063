/*
 * Robolectric tests of the app's screens: the start screen, both settings screens, the paid
 * variants, the rate prompt and analytics logging. reset runs before and after every test because
 * several static values outlive a test: the rate dialog's showing flag, the summer override, the
 * resumed and fromSettings flags, the analytics switch and AppConfig.instance. Helpers find views
 * by exact text or by type, click preference rows by their list position, and take started intents
 * one at a time from the shadow application. The config c starts as the free config and is
 * switched to a PaidConfig late in rateButtons.
 */
package de.norlerix.livewallpaper.autumnlake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.*;
import android.view.*;
import android.widget.*;

import com.bridevan.wallpaper.mainlib.*;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.activity.*;

import de.norlerix.livewallpaper.autumnlake.activity.*;
import de.norlerix.livewallpaper.autumnlake.activity.StartSettingsActivity;

import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * free and c start as the same object; only c is reassigned, in rateButtons, so reset keeps
	 * restoring the free one.
	 */
	AutumnLakeConfig free = new AutumnLakeConfig(), c = free;
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000.
	 */
	static final long DAY = 86400000L;
	/**
	 * Controller of the open rate dialog, kept so reset can destroy it and no dialog carries over
	 * into the next test.
	 */
	ActivityController<RateDialogActivity> rate;

	/**
	 * Start screen built with the paid config, so the summer checkbox takes its paid path.
	 */
	public static class PaidStart extends StartSettingsActivity {
		@Override public AutumnLakeConfig createSettings() { return new PaidConfig(); }
	}

	/**
	 * Settings screen built with the paid config.
	 */
	public static class PaidSettings extends WallpaperActivityUtil {
		@Override public AppConfig createConfig() { return new PaidConfig(); }
	}

	@Before @After
	public void reset() {
		if (rate != null) rate.destroy();
		// The showing flag is static; left true, it would stop the next test's prompt from
		// appearing.
		org.robolectric.util.ReflectionHelpers.setStaticField(RateDialogActivity.class, "showing", false);
		free.setSummerOverride(false);
		WallpaperActivityUtil.resumed = TextDisplayDialogActivity.fromSettings = false;
		Analytics.get(AutumnLakeConfig::new).setEnabled(true);
		AppConfig.instance = free;
	}

	/**
	 * Removes and returns the next started intent, or null when none is left.
	 */
	Intent next() { return shadowOf(app).getNextStartedActivity(); }

	static String cls(Intent i) { return i.getComponent().getClassName(); }

	/**
	 * setup takes the activity through create, start and resume before it is returned.
	 */
	static <T extends Activity> T open(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }

	String str(int id) { return app.getString(id); }

	SharedPreferences prefs(String name) { return app.getSharedPreferences(name, 0); }

	/**
	 * Depth-first search for the first TextView whose text matches exactly; null when none does.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * Finds the row whose adapter item is the very Preference object, clicks that position, then
	 * runs messages posted up to 200 ms ahead so delayed dialogs and intents appear.
	 */
	void click(PreferenceActivity a, String key) {
		ListView lv = a.getListView();
		for (int p = 0; p < lv.getAdapter().getCount(); p++)
			if (lv.getAdapter().getItem(p) == a.findPreference(key)) lv.performItemClick(null, p, p);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs the settings through their whole lifecycle, which counts as one launch for the rate
	 * prompt.
	 */
	void launchSettings() { Robolectric.buildActivity(DroidTecLiveWallpaperSettings.class).setup().pause().stop().destroy(); }

	/**
	 * Builds the rate activity from the next started intent and returns the decor view of the
	 * dialog it shows.
	 */
	View rateDialog() {
		rate = Robolectric.buildActivity(RateDialogActivity.class, next()).setup();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	// Welcome text, set-wallpaper chooser with toast, settings button, pro-only summer checkbox.
	@Test
	public void startScreen() {
		StartSettingsActivity a = open(StartSettingsActivity.class);
		View top = a.findViewById(android.R.id.content);
		assertNotNull(find(top, str(StringIds.welcome)));
		find(top, "Set wallpaper").performClick();
		assertEquals("Choose \"Autumn Lake\" in the list of live wallpapers.", ShadowToast.getTextOfLatestToast());
		// Set wallpaper starts the live wallpaper chooser for a result and also shows the toast
		// read above.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		find(top, "Settings").performClick();
		assertEquals(DroidTecLiveWallpaperSettings.class.getName(), cls(next()));
		View summer = a.findViewById(Id.checkBoxShowSummer);
		summer.performClick();
		// In the free build the summer checkbox only shows the pro-only toast.
		assertEquals(str(de.norlerix.livewallpaper.autumnlake.StringIds.summer_fall_pro_only), ShadowToast.getTextOfLatestToast());
		// The box ends up disabled and the summer key is never written.
		assertFalse(summer.isEnabled() || Logger.getPreferences(a).contains("toggleevent6"));
	}

	// No chooser: failure toast; paid: checkbox reads/writes toggleevent6; wallpaper active: settings at once.
	@Test
	public void startScreenBranches() throws Exception {
		// With strict activity checks the chooser cannot be resolved, so a failure toast appears
		// and the start screen stays open.
		shadowOf(app).checkActivities(true);
		Activity a = open(StartSettingsActivity.class);
		find(a.findViewById(android.R.id.content), "Set wallpaper").performClick();
		assertEquals(str(StringIds.live_wallpaper_feature_no), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		shadowOf(app).checkActivities(false);

		// Paid start screen: a stored summer key shows the box checked, and clicking it clears
		// both the key and isSummer.
		PaidConfig paid = new PaidConfig();
		SharedPreferences p = prefs(paid.getSettingsPackage());
		p.edit().putBoolean("toggleevent6", true).commit();
		CheckBox box = open(PaidStart.class).findViewById(Id.checkBoxShowSummer);
		assertTrue(box.getVisibility() == View.VISIBLE && box.isChecked());
		box.performClick();
		assertFalse(p.getBoolean("toggleevent6", true) || paid.isSummer());

		// Once this service is the active wallpaper, the start screen finishes at once and opens
		// the settings.
		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, DroidTecLiveWallpaper.class));
		Activity b = open(StartSettingsActivity.class);
		assertTrue(b.isFinishing());
		assertEquals(DroidTecLiveWallpaperSettings.class.getName(), cls(shadowOf(b).getNextStartedActivity()));
	}

	// Both settings entries: listed preferences disabled, shake unchecked, analytics removed; promo links; ad message.
	@Test
	public void settingsScreen() throws Exception {
		DroidTecLiveWallpaperSettings a = open(DroidTecLiveWallpaperSettings.class);
		// In the free build every key the config lists is disabled, except the two checked next.
		for (String k : c.getPreferenceKeys()) assertFalse(k, a.findPreference(k).isEnabled());
		assertTrue(a.findPreference("daymood_type").isEnabled() && a.findPreference("touch_enabled").isEnabled());
		assertFalse(((CheckBoxPreference) a.findPreference("shake_enabled")).isChecked());
		assertNull(a.findPreference("analytics_enabled"));
		assertFalse(open(DesignManageActivity.class).findPreference("fps").isEnabled());

		ListView lv = a.getListView();
		TextView msg = lv.getAdapter().getView(0, null, lv).findViewById(ViewIds.adViewText);
		// The ad message is set later, so this polls up to 200 times 10 ms, idling the looper each
		// time, until it becomes visible.
		for (int i = 0; i < 200 && msg.getVisibility() != View.VISIBLE; i++) { Thread.sleep(10); ShadowLooper.idleMainLooper(); }
		assertEquals(str(StringIds.ad_nocon), msg.getText().toString());

		// The second header row holds two promo entries, each opening a store page that ends in
		// the referrer parameters.
		ViewGroup promo = (ViewGroup) lv.getAdapter().getView(1, null, lv);
		promo.getChildAt(0).performClick();
		assertEquals("market://details?id=de.norlerix.livewallpaper.autumnlake.full" + c.getReferrerParams(), next().getDataString());
		promo.getChildAt(1).performClick();
		assertEquals("market://details?id=" + str(de.norlerix.livewallpaper.autumnlake.StringIds.spaceworld_free_package_name)
				+ c.getReferrerParams(), next().getDataString());
		// With strict activity checks no store app resolves, and the click shows the not-found
		// toast instead.
		shadowOf(app).checkActivities(true);
		promo.getChildAt(1).performClick();
		assertEquals(str(StringIds.activity_not_found), ShadowToast.getTextOfLatestToast());
	}

	// The edit, write, website and share buttons.
	@Test
	public void settingsButtons() {
		Scene scene = Scene.free();
		// Share needs a visible engine, so a free scene is shown before the settings open.
		scene.engine.onVisibilityChanged(true);
		DroidTecLiveWallpaperSettings a = open(DroidTecLiveWallpaperSettings.class);
		click(a, "editprefbutton");
		assertEquals(DrawSurfaceActivity.class.getName(), cls(next()));
		click(a, "writeprefbutton");
		assertEquals(TextDisplayDialogActivity.class.getName(), cls(next()));
		click(a, "sosbutton");
		assertEquals("http://www.studio.example" + c.getPromoQuery(), next().getDataString());
		// No screenshot is requested until share is clicked; share then finishes the settings.
		assertFalse(scene.renderer.screenshotRequested);
		click(a, "shareprefbutton");
		assertTrue(a.isFinishing() && scene.renderer.screenshotRequested);
	}

	// Paid: nothing disabled, analytics kept, no ad frame, autumn stays autumn; slider, time and colour dialogs store the types the engine reads.
	@Test
	public void settingsPaidAndStoredTypes() {
		// A paid scene is created before the paid settings open.
		Scene.paid();
		PaidSettings a = open(PaidSettings.class);
		// Every listed key is enabled in the paid build; mood_color is the only one exempt from
		// this check.
		for (String k : new PaidConfig().getPreferenceKeys()) assertTrue(k, k.equals("mood_color") || a.findPreference(k).isEnabled());
		assertTrue(((CheckBoxPreference) a.findPreference("shake_enabled")).isChecked());
		assertNotNull(a.findPreference("analytics_enabled"));
		// No header views means no ad frame in the paid build.
		assertEquals(0, a.getListView().getHeaderViewsCount());
		assertFalse(new PaidConfig().isSummer());
		SharedPreferences p = prefs(new PaidConfig().getSettingsPackage());
		// getFloat throws ClassCastException when a key holds another type, so this loop checks
		// that each slider is stored as a float.
		for (String k : new String[]{"fps", "watermove", "sway", "brightness", "resolution", "suntime", "shakeintense", "seekbarevent0"})
			p.getFloat(k, 0);
		assertTrue(p.getInt("mood_color", 0) == -1 && p.getInt("flag_color", 0) == 0xE0A0A0);
		// Stored defaults concatenated: sunrise "09:00", sunset "21:00", list "0" and sky
		// "regular".
		assertEquals("09:0021:000regular", p.getString("sunrise_time", "") + p.getString("sunset_time", "")
				+ p.getString("listevent0", "") + p.getString("daymood_type", ""));
		click(a, "seekbarevent0");
		of(dialog(), SeekBar.class).setProgress(7);
		ok();
		click(a, "sunrise_time");
		TimePicker t = of(dialog(), TimePicker.class);
		t.setCurrentHour(7);
		t.setCurrentMinute(30);
		ok();
		click(a, "flag_color");
		View h = dialog().findViewById(ViewIds.ambilwarna_viewHue), sq = dialog().findViewById(ViewIds.ambilwarna_viewSatBri);
		// Touching two thirds of the way down the hue bar, then the top-right corner of the
		// saturation square, picks pure green, 0xFF00FF00.
		h.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, h.getMeasuredHeight() * 2 / 3f, 0));
		sq.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, sq.getMeasuredWidth(), 0, 0));
		ok();
		assertEquals(7f, p.getAll().get("seekbarevent0"));
		// The time is stored zero-padded as "07:30".
		assertEquals("07:30", p.getAll().get("sunrise_time"));
		assertEquals(0xFF00FF00, p.getAll().get("flag_color"));
	}

	static View dialog() { return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(); }

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first search for the first view of the given type; null when none matches.
	 */
	static <T extends View> T of(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = of(((ViewGroup) v).getChildAt(i), type);
			if (f != null) return f;
		}
		return null;
	}

	// The prompt waits for both thresholds; "rate now" opens the store page and ends it.
	@Test
	public void ratePrompt() {
		SharedPreferences r = prefs(c.getFreeAppRaterPackage());
		// With 9 launches and a first launch two days back, one more launch does not bring the
		// prompt.
		r.edit().putLong("launch_count", 9).putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
		launchSettings();
		assertNull(next());
		// Moving the first launch to just over three days back brings the prompt on the next
		// launch.
		r.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY - 60000).commit();
		launchSettings();
		View d = rateDialog();
		// The free build's dialog has no get-full button.
		assertNull(find(d, str(StringIds.rate_get_full)));
		find(d, str(StringIds.rate_now)).performClick();
		assertEquals(c.getStoreUrl() + c.getPackageName() + c.getReferrerParams(), next().getDataString());
		// Rate now opens this app's store page, finishes and sets dontshowagain, so the next
		// launch shows nothing.
		assertTrue(rate.get().isFinishing() && r.getBoolean("dontshowagain", false));
		rate.destroy();
		rate = null;
		launchSettings();
		assertNull(next());
	}

	// Remind later rewinds count and date; never stops it; the wallpaper's check counts no launch; get full.
	@Test
	public void rateButtons() {
		SharedPreferences r = prefs(c.getFreeAppRaterPackage());
		long old = System.currentTimeMillis() - 4 * DAY;
		// 10 launches and four days pass both thresholds.
		r.edit().putLong("launch_count", 10).putLong("date_firstlaunch", old).commit();
		launchSettings();
		long now = System.currentTimeMillis();
		find(rateDialog(), str(StringIds.rate_later)).performClick();
		// Remind later leaves 6 launches and a first launch two days before now, within 5 s, so
		// both thresholds are some way off again.
		assertEquals(6, r.getLong("launch_count", 0));
		assertEquals(now - 2 * DAY, r.getLong("date_firstlaunch", 0), 5000);
		assertTrue(rate.get().isFinishing());
		rate.destroy();

		r.edit().putLong("launch_count", 10).putLong("date_firstlaunch", old).commit();
		launchSettings();
		find(rateDialog(), str(StringIds.rate_never)).performClick();
		// Never sets dontshowagain and opens nothing.
		assertTrue(r.getBoolean("dontshowagain", false) && next() == null && rate.get().isFinishing());
		rate.destroy();

		r = prefs(new PaidConfig().getFullAppRaterPackage());
		r.edit().putLong("launch_count", 10).putLong("date_firstlaunch", old).commit();
		// Creating the paid wallpaper alone brings the prompt for the full rater package.
		Scene.paid();
		View d = rateDialog();
		// The launch count stays at 10, so the wallpaper's own check does not count a launch.
		assertEquals(10, r.getLong("launch_count", 0));
		find(d, str(StringIds.rate_get_full)).performClick();
		c = new PaidConfig();
		assertEquals(c.getStoreUrl() + str(StringIds.autumnlake_full_package_name) + c.getReferrerParams(), next().getDataString());
		// Get full opens the full package's store page but does not stop the prompt.
		assertFalse(r.getBoolean("dontshowagain", false));
	}

	// With analytics_enabled stored off, starting the wallpaper and opening the settings record nothing; on, they record.
	@Test
	public void analytics() {
		SharedPreferences p = prefs(free.getSettingsPackage());
		// The switch is read from the free settings package before the wallpaper or settings
		// start.
		p.edit().putBoolean("analytics_enabled", false).commit();
		ShadowLog.clear();
		Scene.free();
		launchSettings();
		assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());
		p.edit().putBoolean("analytics_enabled", true).commit();
		Scene.free();
		launchSettings();
		// Each expected message has to appear as the start of some line logged under the Analytics
		// tag.
		for (String m : new String[]{"init ", "event wallpaper_init", "begin wallpaper", "page prefs"})
			assertTrue(m, ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith(m)));
	}
}
