/*
 * Handler the brightness ramp posts itself on; handleMessage ignores every message sent to it.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.os.Message;

class SunriseHandler extends android.os.Handler {

	final SunriseAlarmActivity alarm;

	SunriseHandler(SunriseAlarmActivity a) {
		this.alarm = a;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
