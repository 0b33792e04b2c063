/*
 * Holds a time-of-day preference as "HH:MM" text. setTime keeps the value, persists it and shows
 * it as the summary. The dialog opens a 24-hour TimePicker set from the held value, and a
 * confirmed close formats the picker back to text, saving it only if the change listener accepts.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Time preference stored as "HH:MM" text (24 hours), the form the wallpaper engine parses.
 */
public class TimePreference extends DialogPreference {

	/**
	 * Used until a value is restored or set. onCreateDialogView splits it at the colon, so it
	 * needs the hour:minute shape.
	 */
	private String time = "00:00";
	private TimePicker picker;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String value) {
		time = value;
		persistString(value);
		setSummary(value);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// When restoring, the persisted string is used, falling back to the current field.
		setTime(restore ? getPersistedString(time) : (String) defaultValue);
	}

	@Override
	protected View onCreateDialogView() {
		String[] parts = time.split(":");
		picker = new TimePicker(getContext());
		picker.setIs24HourView(true);
		picker.setCurrentHour(Integer.parseInt(parts[0]));
		picker.setCurrentMinute(Integer.parseInt(parts[1]));
		return picker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Locale.US keeps ASCII digits, and %02d pads, so hour 7 and minute 5 give "07:05".
		String value = String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
		if (positiveResult && callChangeListener(value)) {
			setTime(value);
		}
	}
}
