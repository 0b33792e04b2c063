/*
 * Recomputes the alarm activity's landscape flag on each orientation reading; the brightness ramp
 * uses that flag to lay out the dismiss button text.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationChangeListener extends OrientationEventListener {

	final SunriseAlarmActivity alarm;

	OrientationChangeListener(SunriseAlarmActivity a, Context context) {
		super(context);
		this.alarm = a;
	}

	public void onOrientationChanged(int orientation) {
		alarm.updateOrientation();
	}

}
