/*
 * Shows the given toast again on every tick and once more at the end, so a short-lived toast stays
 * visible for the timer's whole run.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

class ToastCountdownTimer extends CountDownTimer {

	private final Toast toast;
	final StartSettingsActivity activity;

	ToastCountdownTimer(StartSettingsActivity a, long millisInFuture, long countDownInterval, Toast t) {
		super(millisInFuture, countDownInterval);
		this.activity = a;
		this.toast = t;
	}

	@Override
	public void onFinish() {
		toast.show();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		toast.show();
	}
}
