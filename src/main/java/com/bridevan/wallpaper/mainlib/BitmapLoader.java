package com.bridevan.wallpaper.mainlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources at their pixel size, downsampled by powers of two. Each unit of
 * reduction halves both sides once (the renderer passes 5 - resolution level); both methods give
 * null when the image cannot be decoded.
 */
public final class BitmapLoader {

	private BitmapLoader() {
	}

	public static Bitmap load(int resId, Resources res, int reduction, Bitmap.Config config) {
		return decode(resId, res, 1 << Math.max(0, reduction), config);
	}

	/**
	 * Halves the image as long as both sides stay at least maxW by maxH, so it still covers that
	 * bound, then applies the reduction of the resolution level.
	 */
	public static Bitmap loadScaled(int resId, Resources res, int maxW, int maxH, int resolutionLevel,
									Bitmap.Config config) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeResource(res, resId, bounds);
		} catch (RuntimeException e) {
			return null;
		}
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= maxW && bounds.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		return decode(resId, res, sample << Math.max(0, 5 - resolutionLevel), config);
	}

	private static Bitmap decode(int resId, Resources res, int sample, Bitmap.Config config) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		o.inScaled = false;
		o.inPreferredConfig = config;
		try {
			return BitmapFactory.decodeResource(res, resId, o);
		} catch (RuntimeException | OutOfMemoryError e) {
			return null;
		}
	}
}
