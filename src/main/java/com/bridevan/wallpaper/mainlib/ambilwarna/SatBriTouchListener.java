package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.view.MotionEvent;
import android.view.View;

/**
 * Picks saturation (x) and value (y, 1 at the top) from a touch on the square, the reverse of
 * updateSatBriCursor.
 */
class SatBriTouchListener implements View.OnTouchListener {

	final AmbilWarnaDialog dialog;

	SatBriTouchListener(AmbilWarnaDialog d) {
		this.dialog = d;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP) {
			return false;
		}
		float w = dialog.satBriView.getMeasuredWidth();
		float h = dialog.satBriView.getMeasuredHeight();
		float x = Math.max(0f, Math.min(event.getX(), w));
		float y = Math.max(0f, Math.min(event.getY(), h));
		dialog.setSaturation(x / w);
		dialog.setValue(1f - y / h);
		dialog.updateSatBriCursor();
		dialog.newColorView.setBackgroundColor(dialog.getColor());
		return true;
	}

}
