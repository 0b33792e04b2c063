/*
 * Keeps the chosen colour in value and routes every change through setValue, which stores it and
 * refreshes the row. The picker opens on the current value, with this preference as its
 * ColorListener, and hands back its result only through onOk.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.ViewIds;

/**
 * Colour preference stored as an int: a swatch (layout ambilwarna_pref_widget) shows the colour,
 * and a tap opens the AmbilWarna picker.
 */
public class AmbilWarnaPreference extends Preference implements ColorListener {

	private int value;

	public AmbilWarnaPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(LayoutIds.ambilwarna_pref_widget);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int color) {
		value = color;
		persistInt(color);
		// notifyChanged rebinds the row, so onBindView paints the swatch with the new colour.
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		View swatch = view.findViewById(ViewIds.ambilwarna_pref_widget_kotak);
		if (swatch != null) {
			swatch.setBackgroundColor(value);
		}
	}

	@Override
	protected void onClick() {
		new AmbilWarnaDialog(getContext(), value, this).show();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// On restore with nothing stored, the current value is kept (0 before any set); otherwise
		// the XML default, read as an int, applies.
		setValue(restore ? getPersistedInt(value) : (Integer) defaultValue);
	}

	public void onOk(AmbilWarnaDialog dialog, int color) {
		// A change listener returning false rejects the colour, so value and storage stay as they
		// were.
		if (callChangeListener(color)) {
			setValue(color);
		}
	}

	public void onCancel(AmbilWarnaDialog dialog) {
	}
}
