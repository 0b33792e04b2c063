/*
 * Builds a color-picker dialog whose current color is kept in hsv, seeded from the color passed
 * in. Listeners on the hue view, the saturation/brightness view, both buttons and cancel each hold
 * this instance, so they can use the package-visible setters, getColor and the cursor methods. The
 * cursor methods turn hsv into margins for two marker images using measured view sizes, which
 * exist only after layout, so a global layout listener is attached to the inflated view.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.ViewIds;

public class AmbilWarnaDialog {
	final View hueView;
	final AmbilWarnaKotak satBriView;
	final ImageView cursorView;
	final View oldColorView;
	final View newColorView;
	final ImageView targetView;
	final ViewGroup container;
	final ColorListener listener;
	final AlertDialog dialog;
	/**
	 * Hue in degrees from 0 up to 360, saturation and value from 0 to 1, as filled by
	 * Color.colorToHSV.
	 */
	final float[] hsv = new float[3];

	public AmbilWarnaDialog(Context context, int color,
			ColorListener listener) {
		this.listener = listener;
		Color.colorToHSV(color, hsv);

		final View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						LayoutIds.ambilwarna_dialog, null);
		hueView = view.findViewById(ViewIds.ambilwarna_viewHue);
		satBriView = ((AmbilWarnaKotak) view
				.findViewById(ViewIds.ambilwarna_viewSatBri));
		cursorView = ((ImageView) view.findViewById(ViewIds.ambilwarna_cursor));
		oldColorView = view.findViewById(ViewIds.ambilwarna_warnaLama);
		newColorView = view.findViewById(ViewIds.ambilwarna_warnaBaru);
		targetView = ((ImageView) view.findViewById(ViewIds.ambilwarna_target));
		container = ((ViewGroup) view.findViewById(ViewIds.ambilwarna_viewContainer));
		satBriView.setHue(getHue());
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);
		hueView.setOnTouchListener(new HueTouchListener(this));
		satBriView.setOnTouchListener(new SatBriTouchListener(this));
		dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
		.setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
		.setOnCancelListener(new CancelListener(this)).create();

		// Zero spacing lets the inflated layout fill the dialog without added padding.
		dialog.setView(view, 0, 0, 0, 0);
		view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this, view));
	}

	final void setHue(final float hue) {
		hsv[0] = hue;
	}

	final void setSaturation(final float saturation) {
		hsv[1] = saturation;
	}

	final void setValue(final float value) {
		hsv[2] = value;
	}

	final int getColor() {
		return Color.HSVToColor(hsv);
	}

	final float getHue() {
		return hsv[0];
	}

	private float getSaturation() {
		return hsv[1];
	}

	private float getValue() {
		return hsv[2];
	}

	protected void updateHueCursor() {
		// Hue 0 maps to the bottom of the strip and 360 to the top; for example, hue 90 on a
		// 360-pixel strip gives 360 - 90 = 270.
		final float startY = hueView.getMeasuredHeight() - getHue() * hueView.getMeasuredHeight() / 360.f;
		// Hue 0 would land on the bottom edge, so it is wrapped to the top, the same place as 360.
		final float y = startY == hueView.getMeasuredHeight() ? 0.f : startY;
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cursorView.getLayoutParams();
		layoutParams.leftMargin = (int)(hueView.getLeft() - Math.floor(cursorView.getMeasuredWidth() / 2) - container
				.getPaddingLeft());
		// Half the cursor height is subtracted so its middle, not its top, sits at y.
		layoutParams.topMargin = (int)(y + hueView.getTop() - Math.floor(cursorView.getMeasuredHeight() / 2) - container
				.getPaddingTop());
		cursorView.setLayoutParams(layoutParams);
	}

	protected void updateSatBriCursor() {
		// Saturation runs left to right and value bottom to top: saturation 0.5 and value 0.25 on
		// a 200x200 square give x 100 and y 150.
		final float x = getSaturation() * satBriView.getMeasuredWidth();
		final float y = (1.f - getValue()) * satBriView.getMeasuredHeight();
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)targetView.getLayoutParams();
		layoutParams.leftMargin = (int)(x + satBriView.getLeft() - Math.floor(targetView
				.getMeasuredWidth() / 2) - container.getPaddingLeft());
		layoutParams.topMargin = (int)(y + satBriView.getTop() - Math.floor(targetView
				.getMeasuredHeight() / 2) - container.getPaddingTop());
		targetView.setLayoutParams(layoutParams);
	}

	public void show() {
		dialog.show();
	}
}
