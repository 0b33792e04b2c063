package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.view.MotionEvent;
import android.view.View;

/**
 * Picks the hue from a touch on the hue bar: 360 at the top down to 0 at the bottom, the reverse
 * of updateHueCursor.
 */
class HueTouchListener implements View.OnTouchListener {

	final AmbilWarnaDialog dialog;

	HueTouchListener(AmbilWarnaDialog d) {
		this.dialog = d;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP) {
			return false;
		}
		float h = dialog.hueView.getMeasuredHeight();
		float y = Math.max(0f, Math.min(event.getY(), h));
		float hue = 360f - 360f * y / h;
		// The top edge gives 360, which is the same colour as 0.
		if (hue == 360f) {
			hue = 0f;
		}
		dialog.setHue(hue);
		dialog.satBriView.setHue(hue);
		dialog.updateHueCursor();
		dialog.newColorView.setBackgroundColor(dialog.getColor());
		return true;
	}

}
