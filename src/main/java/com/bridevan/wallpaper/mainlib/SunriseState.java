package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * The effect renderer: the day cycle's ambient colour and the light alarm.
 * <p>
 * The colour is a point on the config's palette, a ramp of 8 colours from full day (index 0) to
 * full night (index 7), interpolated between neighbours at position 7 * getValue(). Theme
 * "continue" (1) follows the local clock: night until sunrise, then a transition that is centred on
 * sunrise and lasts transitionMs (getValue falls from 1 to 0, so it is 0.5 at sunrise), day, and
 * the same transition back around sunset. The fixed themes sit on palette entries: day (2) and
 * any other id 0, night (3) 7, red (4) 4, blue (5) 6, orange (6) 3. getColor multiplies that
 * colour by the sky tint (setClearColor) and the mood colour (setColor); white leaves it alone.
 * <p>
 * The light alarm is armed for the next sunrise: an AlarmManager wake-up that opens the alarm
 * activity, and, while the wallpaper is visible, the same time on the handler. Firing sets
 * alarmActive, which the alarm screen's brightness ramp needs, and opens the alarm activity. A
 * sunrise missed while the wallpaper was hidden (the wake-up opened the screen directly) fires on
 * start(), as long as its transition is still running. The GL and texture arguments and the last
 * constructor flag are not used.
 */
public abstract class SunriseState implements Runnable {

	private static final int DAY_MS = 24 * 60 * 60 * 1000;

	/** Set when the light alarm fires; the alarm screen clears it on dismiss. */
	public static boolean alarmActive = false;

	protected final Handler handler;

	protected final AlarmManager alarmManager;

	protected final Context context;

	protected final Class alarmActivity;

	private final PendingIntent alarmIntent;

	private int theme = 0;

	private int transitionMs = 1;

	private int sunriseMs, sunsetMs;

	private boolean lightAlarm = false;

	/** Wall-clock time of the armed sunrise alarm, or -1. */
	private long alarmTime = -1;

	/** The renderer makes it while the wallpaper is shown; pause and start follow visibility. */
	private boolean visible = true;

	private int moodColor = Color.WHITE;

	private int skyTint = Color.WHITE;

	public SunriseState(GL10 gl, GlTexture texture, Handler handler, AlarmManager alarmManager, Context context,
						Class alarmActivity, boolean liveActivated) {
		this.handler = handler;
		this.alarmManager = alarmManager;
		this.context = context;
		this.alarmActivity = alarmActivity;
		alarmIntent = PendingIntent.getActivity(context, 0, new Intent(context, alarmActivity)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public abstract AppConfig getConfig();

	/**
	 * Times are milliseconds since local midnight; the render mode is not used.
	 */
	public void update(int theme, int transitionMs, int sunriseMs, int sunsetMs, boolean lightAlarm, int renderMode) {
		this.theme = theme;
		this.transitionMs = Math.max(1, transitionMs);
		this.sunriseMs = sunriseMs;
		this.sunsetMs = sunsetMs;
		this.lightAlarm = lightAlarm;
		armAlarm();
	}

	public void start() {
		visible = true;
		long now = System.currentTimeMillis();
		if (lightAlarm && alarmTime > 0 && now >= alarmTime && now < alarmTime + transitionMs) {
			run();
		} else {
			armAlarm();
		}
	}

	public void pause() {
		visible = false;
		handler.removeCallbacks(this);
	}

	public void release() {
		pause();
		alarmManager.cancel(alarmIntent);
		alarmTime = -1;
	}

	/**
	 * The light alarm fires: the alarm screen opens (again, so its ramp starts with alarmActive
	 * set) and the alarm is armed for the next day.
	 */
	public void run() {
		alarmActive = true;
		context.startActivity(new Intent(context, alarmActivity)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		alarmTime = -1;
		armAlarm();
	}

	private void armAlarm() {
		handler.removeCallbacks(this);
		if (!lightAlarm) {
			if (alarmTime > 0) {
				alarmManager.cancel(alarmIntent);
				alarmTime = -1;
			}
			return;
		}
		long now = System.currentTimeMillis();
		long next = now - timeOfDay(now) + sunriseMs;
		if (next <= now) {
			next += DAY_MS;
		}
		// Set again each time: another engine's release may have cancelled the shared intent.
		alarmTime = next;
		alarmManager.set(AlarmManager.RTC_WAKEUP, next, alarmIntent);
		if (visible) {
			handler.postDelayed(this, next - now);
		}
	}

	private static int timeOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000
				+ c.get(Calendar.MILLISECOND);
	}

	/** Milliseconds from a to b on the 24 hour clock, in [-12 h, 12 h). */
	private static int signedDelta(int a, int b) {
		int d = ((b - a) % DAY_MS + DAY_MS) % DAY_MS;
		return d >= DAY_MS / 2 ? d - DAY_MS : d;
	}

	/**
	 * The night level: 0 is full day, 1 full night (windStrength for the moon-and-stars layer).
	 */
	public double getValue() {
		switch (theme) {
			case 1:
				break;
			case 3:
				return 1;
			case 4:
				return 4 / 7d;
			case 5:
				return 6 / 7d;
			case 6:
				return 3 / 7d;
			default:
				return 0;
		}
		int now = timeOfDay(System.currentTimeMillis());
		int toRise = signedDelta(sunriseMs, now), toSet = signedDelta(sunsetMs, now);
		if (Math.abs(toRise) * 2 < transitionMs) {
			return 0.5 - (double) toRise / transitionMs;
		}
		if (Math.abs(toSet) * 2 < transitionMs) {
			return 0.5 + (double) toSet / transitionMs;
		}
		// day between sunrise and sunset, going round midnight when sunset is the earlier time
		boolean day = ((now - sunriseMs) % DAY_MS + DAY_MS) % DAY_MS < ((sunsetMs - sunriseMs) % DAY_MS + DAY_MS) % DAY_MS;
		return day ? 0 : 1;
	}

	public int getColor() {
		int[] palette = getConfig().getColorPalette();
		float p = (float) getValue() * (palette.length - 1);
		int i = Math.min((int) p, palette.length - 2);
		int c = blend(palette[i], palette[i + 1], p - i);
		return multiply(multiply(c, skyTint), moodColor);
	}

	/** The mood colour, multiplied in; white is neutral. */
	public void setColor(int color) {
		moodColor = color;
	}

	/** The sky's tint, multiplied in; white is neutral. */
	public void setClearColor(int color) {
		skyTint = color;
	}

	private static int blend(int a, int b, float f) {
		return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
				Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
				Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
	}

	private static int multiply(int a, int b) {
		return Color.rgb(Color.red(a) * Color.red(b) / 255, Color.green(a) * Color.green(b) / 255,
				Color.blue(a) * Color.blue(b) / 255);
	}
}
