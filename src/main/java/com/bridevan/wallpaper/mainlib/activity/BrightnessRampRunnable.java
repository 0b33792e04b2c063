/*
 * Raises the alarm window's brightness from 0.1 to full over alarmDuration milliseconds,
 * re-posting itself on the activity's handler every 500 ms while SunriseState.alarmActive stays
 * true; each pass also writes the current time onto the dismiss button.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.WindowManager;
import android.widget.Button;

import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.SunriseState;

import java.util.Date;

class BrightnessRampRunnable implements Runnable {

	final SunriseAlarmActivity alarm;

	BrightnessRampRunnable(SunriseAlarmActivity a) {
		this.alarm = a;
	}

	public void run() {
		if (SunriseState.alarmActive)
		{
			WindowManager.LayoutParams lp =
				alarm.getWindow().getAttributes();
			// A negative startTime marks the first pass, so timing starts now.
			if (alarm.startTime < 0) {
				alarm.startTime = System.currentTimeMillis();
			}
			// Brightness grows linearly with elapsed time: with 180000 ms duration and 90000 ms
			// elapsed, 1 - 90000/180000 = 0.5 gives 0.1 + 0.45 = 0.55.
			float f = 0.1f +
					0.9f *
					(1.0f - ((float)(alarm.alarmDuration - (System.currentTimeMillis() - alarm.startTime)) / (float)alarm.alarmDuration));
			if (f > 1.0f)
				f = 1.0f;
			else if (f < 0.1f)
				f = 0.1f;
			lp.screenBrightness = f;
			alarm.getWindow().setAttributes(lp);

			Button dismissButton = (Button)alarm.getWindow().findViewById(ViewIds.dismiss_button);
			if (dismissButton != null) {
				CharSequence alarmText = alarm.getResources().getText(StringIds.dismiss_light_alarm);
				Date date = new Date();
				java.text.DateFormat dateFormat =
					android.text.format.DateFormat.getTimeFormat(
						alarm.getApplicationContext());
				String time = dateFormat.format(date);
				// Landscape keeps time and label on one line, portrait splits them.
				dismissButton.setText(time + (alarm.landscape ? " " : "\n") + alarmText);
			}

			alarm.handler.postDelayed(alarm.brightnessUpdater, 500);
		}
	}

}
