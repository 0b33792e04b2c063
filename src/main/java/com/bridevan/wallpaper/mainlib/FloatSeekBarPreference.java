/*
 * A dialog preference whose slider maps integer progress onto a float range: progress p stands for
 * min + p * step. Both the initial load and a confirmed dialog go through setValue, which persists
 * the value and shows it as the summary. The dialog's text follows the slider live, but nothing is
 * saved until the positive button is pressed and the change listener accepts.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Slider preference that stores a float. The range comes from the attributes min, max and step in
 * the namespace http://schemas.bridevan.com/mainlib (defaults 0, 10 and 1); the summary shows the
 * value.
 */
public class FloatSeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	static final String NS = "http://schemas.bridevan.com/mainlib";

	private final float min;
	private final float max;
	private final float step;
	private float value;
	private SeekBar seekBar;
	private TextView valueText;

	public FloatSeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		min = attribute(attrs, "min", 0f);
		max = attribute(attrs, "max", 10f);
		step = attribute(attrs, "step", 1f);
	}

	private static float attribute(AttributeSet attrs, String name, float fallback) {
		String s = attrs.getAttributeValue(NS, name);
		// A present but non-numeric attribute makes Float.parseFloat throw, so the constructor
		// fails.
		return s == null ? fallback : Float.parseFloat(s);
	}

	public float getValue() {
		return value;
	}

	public void setValue(float v) {
		value = v;
		persistFloat(v);
		setSummary(format(v));
	}

	private String format(float v) {
		// A step below 1 shows two decimals in US format, so 1.5 shows as 1.50; a whole step
		// rounds, so 2.5 shows as 3.
		return step < 1f ? String.format(Locale.US, "%.2f", v) : Integer.toString(Math.round(v));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getFloat(index, min);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// On restore the persisted float wins, with the current field (0 before any set) as its
		// fallback; otherwise the XML default is persisted at once.
		setValue(restore ? getPersistedFloat(value) : (Float) defaultValue);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 16, 24, 16);
		valueText = new TextView(getContext());
		valueText.setText(format(value));
		seekBar = new SeekBar(getContext());
		// For example, min 0, max 10 and step 0.5 give 20 positions, and a current value of 2.5
		// sets progress 5.
		seekBar.setMax(Math.round((max - min) / step));
		seekBar.setProgress(Math.round((value - min) / step));
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(valueText);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		float v = min + seekBar.getProgress() * step;
		if (positiveResult && callChangeListener(v)) {
			setValue(v);
		}
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		valueText.setText(format(min + progress * step));
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}
}
