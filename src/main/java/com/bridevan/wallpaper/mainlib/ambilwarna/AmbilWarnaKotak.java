package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/value square of the colour picker for one hue: saturation grows from left to
 * right, value falls from top to bottom (the dialog's SatBriTouchListener reads it the same way).
 */
public class AmbilWarnaKotak extends View {
	private final Paint paint = new Paint();
	private final float[] hsv = {0f, 1f, 1f};

	public AmbilWarnaKotak(Context context) {
		this(context, null);
	}

	public AmbilWarnaKotak(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AmbilWarnaKotak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The hardware pipeline of older releases cannot draw a ComposeShader.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setHue(float hue) {
		hsv[0] = hue;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// White to black from the top multiplied by white to the pure hue from the left: the top
		// right corner is the hue itself, the bottom edge black.
		Shader value = new LinearGradient(0f, 0f, 0f, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0f, 0f, w, 0f, Color.WHITE, Color.HSVToColor(hsv),
				Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0f, 0f, w, h, paint);
	}
}
