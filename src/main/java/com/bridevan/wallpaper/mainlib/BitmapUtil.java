package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bitmap helpers of the renderer: the user text bitmaps, the screenshot read back from GL, and the
 * share of that screenshot as the postcard.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * The wallpaper's preferences: the file the config names, shared with the engine.
	 */
	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(AppConfig.instance.getSettingsPackage(), Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Draws text centred in a bitmap exactly maxWidth pixels wide, in the given colour; null for an
	 * empty text. The renderer stretches the bitmap to its band width, so a full-width bitmap keeps
	 * the text's aspect. The text starts a seventh of maxWidth high, about the height of the config's
	 * text bands (0.183 by 0.0514 of the background), and shrinks until it fits the width.
	 */
	public static Bitmap renderText(String text, int color, Typeface typeface, float maxWidth) {
		if (text.length() == 0) {
			return null;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(maxWidth / 7f);
		float textWidth = paint.measureText(text);
		if (textWidth > maxWidth) {
			paint.setTextSize(paint.getTextSize() * maxWidth / textWidth);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		int width = (int) Math.ceil(maxWidth);
		Bitmap b = Bitmap.createBitmap(width, Math.max(1, (int) Math.ceil(fm.descent - fm.ascent)),
				Bitmap.Config.ARGB_8888);
		new Canvas(b).drawText(text, width / 2f, -fm.ascent, paint);
		return b;
	}

	/**
	 * A copy whose sides are powers of two, for the texture. The width is stretched, since the
	 * sprite is drawn at a fixed width anyway; the height is padded with transparent rows below the
	 * content, since updateTextSprite scales the drawn height by copy height / original height.
	 */
	public static Bitmap copyBitmap(Bitmap b) {
		int h = powerOfTwo(b.getHeight());
		Bitmap copy = Bitmap.createBitmap(powerOfTwo(b.getWidth()), h, Bitmap.Config.ARGB_8888);
		new Canvas(copy).drawBitmap(b, null, new Rect(0, 0, copy.getWidth(), b.getHeight()),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return copy;
	}

	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	/**
	 * Reads a w x h block of the frame buffer. GL returns the rows bottom first, with the bytes R, G,
	 * B, A of a pixel, which an int read on a little-endian device sees as 0xAABBGGRR; the bitmap
	 * wants the top row first and 0xAARRGGBB.
	 */
	public static Bitmap captureScreen(int x, int y, int w, int h, GL10 gl) {
		int[] rgba = new int[w * h];
		IntBuffer buffer = IntBuffer.wrap(rgba);
		buffer.position(0);
		gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		int[] argb = new int[w * h];
		for (int row = 0; row < h; row++) {
			int src = row * w;
			int dst = (h - 1 - row) * w;
			for (int i = 0; i < w; i++) {
				int p = rgba[src + i];
				argb[dst + i] = (p & 0xFF00FF00) | ((p << 16) & 0x00FF0000) | ((p >> 16) & 0xFF);
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Writes the screenshot as the postcard file (a JPEG in the app's private files folder) and opens
	 * the share chooser with its content Uri from the manifest's FileProvider (Android 7 rejects a
	 * file Uri) and the config's share text. A previous postcard under another name
	 * (ShareUriHelper.uriFor) is deleted. lite is the free-version flag; the share text already
	 * follows it through the config.
	 */
	public static void saveShare(Context context, Bitmap bitmap, String fileName, boolean lite, Uri previous) {
		File file = new File(context.getFilesDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(AppConfig.instance.getLogTag(), "postcard not written: " + e);
			return;
		}
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".postcards", file);
		if (previous != null && !previous.equals(uri)) {
			context.getContentResolver().delete(previous, null, null);
		}
		ShareUriHelper.remember(prefs(context), uri);

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, uri);
		send.putExtra(Intent.EXTRA_TEXT, AppConfig.instance.getShareText(context));
		Intent chooser = Intent.createChooser(send, null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
