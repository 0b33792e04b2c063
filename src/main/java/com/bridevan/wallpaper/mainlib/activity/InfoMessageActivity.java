package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bridevan.wallpaper.mainlib.AlertCallback;

/**
 * Message dialog over the wallpaper. With the extras "title" and "message" alone it has one OK
 * button; show(...) adds "yes" and "no" texts and a callback, which hears once whether yes was
 * chosen.
 */
public class InfoMessageActivity extends Activity implements DialogInterface.OnClickListener {

	/** Handed from show() to the activity it starts. */
	private static AlertCallback pendingCallback;

	AlertCallback callback;
	private AlertDialog dialog;

	public static void show(Context context, String title, String message, String yes, String no, AlertCallback callback) {
		pendingCallback = callback;
		Intent intent = new Intent(context, InfoMessageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("yes", yes);
		intent.putExtra("no", no);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String yes = intent.getStringExtra("yes");
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(intent.getStringExtra("title"))
				.setMessage(intent.getStringExtra("message"));
		if (yes == null) {
			builder.setPositiveButton(android.R.string.ok, new InfoMessageOkListener(this));
		} else {
			callback = pendingCallback;
			pendingCallback = null;
			builder.setPositiveButton(yes, this)
					.setNegativeButton(intent.getStringExtra("no"), new InfoMessageOkListener(this));
		}
		dialog = builder.create();
		dialog.setOnDismissListener(new InfoMessageDismissListener(this));
		dialog.show();
	}

	/**
	 * The yes button: reports acceptance once, like the OK listener reports a refusal.
	 */
	public void onClick(DialogInterface d, int which) {
		if (callback != null) {
			callback.onClosed(true);
			callback = null;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
