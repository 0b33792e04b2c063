package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.BitmapUtil;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.ambilwarna.AmbilWarnaDialog;

/**
 * Dialog over the wallpaper for the two user texts and their colours. Saving writes user_text1/2
 * and text1color/2 into the wallpaper's preferences, which the engine passes on to the scene.
 * The engine finishes an open dialog when the wallpaper's visibility changes, unless keepOpen is
 * set (it is while a dialog opened from the settings is shown).
 */
public class TextDisplayDialogActivity extends Activity {

	public static TextDisplayDialogActivity instance = null;

	/** Guards instance and keepOpen against the engine's visibility handling. */
	public static final Object lock = new Object();

	public static boolean keepOpen = false;

	/** Set by the engine while the (non-preview) wallpaper is hidden. */
	public static boolean wallpaperHidden = false;

	/** Set before a start from the settings screen; the dialog then stays open over it. */
	public static boolean fromSettings = false;

	private EditText text1;

	private EditText text2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (lock) {
			instance = this;
			keepOpen = fromSettings;
		}
		// A start from the wallpaper's menu that arrives after the wallpaper was hidden is dropped.
		if (wallpaperHidden && !fromSettings) {
			finish();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(LayoutIds.textuser_settings);
		Analytics.trackPage("user_text");
		SharedPreferences prefs = BitmapUtil.prefs(this);
		int color = AppConfig.instance.getTextColor();
		text1 = (EditText) findViewById(ViewIds.editUserText1);
		text2 = (EditText) findViewById(ViewIds.editUserText2);
		text1.setText(prefs.getString("user_text1", getString(StringIds.userstringinit1)));
		text2.setText(prefs.getString("user_text2", getString(StringIds.userstringinit2)));
		text1.setTextColor(prefs.getInt("text1color", color));
		text2.setTextColor(prefs.getInt("text2color", color));
	}

	public void onPickColor1(View v) {
		new AmbilWarnaDialog(this, text1.getCurrentTextColor(), new TextColorListener(this, text1)).show();
	}

	public void onPickColor2(View v) {
		new AmbilWarnaDialog(this, text2.getCurrentTextColor(), new TextColorListener(this, text2)).show();
	}

	/**
	 * The colours are the ones the edit fields show, which the colour picker set.
	 */
	public void onSave(View v) {
		BitmapUtil.prefs(this).edit()
				.putString("user_text1", text1.getText().toString())
				.putString("user_text2", text2.getText().toString())
				.putInt("text1color", text1.getCurrentTextColor())
				.putInt("text2color", text2.getCurrentTextColor())
				.commit();
		Analytics.trackEvent("user_text_saved");
		finish();
	}

	@Override
	protected void onDestroy() {
		synchronized (lock) {
			if (instance == this) {
				instance = null;
			}
			fromSettings = false;
			keepOpen = false;
		}
		super.onDestroy();
	}
}
