package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bridevan.wallpaper.mainlib.AbstractWallpaperRenderer;
import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.AppConfig;
import com.bridevan.wallpaper.mainlib.BitmapUtil;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.UserEditObject;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor over the running wallpaper: a touch places a sparkle light, or in eraser mode removes the
 * nearest one; the arrows scroll the wallpaper. Light positions are fractions of the wallpaper's
 * background, converted with the running scene's scroll offset and background size exactly as the
 * renderer converts touches. Save writes them to alternative_img_data1 (encoding: UserEditObject),
 * which makes the scene's SpriteLoader show them. It starts with the lights the renderer sends.
 * <p>
 * Buttons: button1 place lights, button2 eraser, button3 save; the full version's
 * draw_surface_multi_frame adds button2_1 remove all and button4 close without saving.
 */
public class DrawSurfaceActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	public static DrawSurfaceActivity instance = null;

	/** The running engines; each adds itself on creation and removes itself on destruction. */
	public static final List<WallpaperEngine> engines = new ArrayList<WallpaperEngine>();

	static final String EXTRA_OBJECTS = "de.norlerix.livewallpaper.summercreek.drawobjparcel";

	/** How far from a touch, as a fraction of the view width, the eraser reaches. */
	private static final float ERASE_RADIUS = 0.08f;

	/** One arrow press scrolls this part of the scroll range. */
	private static final float SCROLL_STEP = 0.25f;

	ArrayList<UserEditObject> lights;

	private boolean active = true;

	private boolean erasing = false;

	private LightView surface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (TextDisplayDialogActivity.lock) {
			instance = this;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		Analytics.trackPage("draw_surface");
		ArrayList<UserEditObject> sent = getIntent().getParcelableArrayListExtra(EXTRA_OBJECTS);
		// A copy: within one process the extra may be the renderer's own list.
		lights = sent != null ? new ArrayList<UserEditObject>(sent)
				: UserEditObject.decode(BitmapUtil.prefs(this).getString("alternative_img_data1", ""));

		surface = new LightView(this);
		surface.setOnTouchListener(this);
		setContentView(surface);
		AppConfig config = AppConfig.instance;
		View frame = getLayoutInflater().inflate(config.isFreeVersion() ? LayoutIds.draw_surface_frame
				: LayoutIds.draw_surface_multi_frame, null);
		addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		int[] buttons = {ViewIds.arrow_left, ViewIds.arrow_right, ViewIds.button1, ViewIds.button2,
				ViewIds.button3, ViewIds.button2_1, ViewIds.button4};
		for (int id : buttons) {
			View b = frame.findViewById(id);
			if (b != null) {
				b.setOnClickListener(this);
			}
		}

		if (config.hasTeaser()) {
			// The edit-mode teaser; drawing waits until it is dismissed.
			ImageView teaser = new ImageView(this);
			teaser.setImageResource(config.getTeaserImageRes());
			AlertDialog dialog = new AlertDialog.Builder(this).setView(teaser)
					.setPositiveButton(android.R.string.ok, null).create();
			dialog.setOnDismissListener(new DrawSurfaceDismissListener(this));
			setActive(false);
			dialog.show();
		}
	}

	/**
	 * While inactive, touches on the surface place or erase nothing.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The settings screen hides the wallpaper, so a start from it makes the wallpaper visible
	 * again; keepOpen stops the engine from finishing the editor for that while it is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TextDisplayDialogActivity.keepOpen = true;
	}

	@Override
	protected void onPause() {
		TextDisplayDialogActivity.keepOpen = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		synchronized (TextDisplayDialogActivity.lock) {
			if (instance == this) {
				instance = null;
			}
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.arrow_left || id == ViewIds.arrow_right) {
			WallpaperEngine engine = engine();
			if (engine != null) {
				AbstractWallpaperRenderer r = engine.getScene();
				r.setScrollFactor(r.getScrollFactor() + (id == ViewIds.arrow_left ? -SCROLL_STEP : SCROLL_STEP));
				engine.finish();
			}
		} else if (id == ViewIds.button1) {
			erasing = false;
		} else if (id == ViewIds.button2) {
			erasing = true;
		} else if (id == ViewIds.button3) {
			BitmapUtil.prefs(this).edit()
					.putString("alternative_img_data1", UserEditObject.encode(lights)).commit();
			Analytics.trackEvent("draw_surface_saved");
			finish();
		} else if (id == ViewIds.button2_1) {
			lights.clear();
		} else if (id == ViewIds.button4) {
			finish();
		}
		surface.invalidate();
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (!active || event.getAction() != MotionEvent.ACTION_DOWN) {
			return active;
		}
		// Raw coordinates are screen coordinates, the same as the wallpaper's.
		float[] bg = background();
		if (erasing) {
			UserEditObject nearest = null;
			float best = ERASE_RADIUS * v.getWidth();
			best *= best;
			for (UserEditObject o : lights) {
				float dx = o.x * bg[1] - bg[0] - event.getRawX();
				float dy = o.y * bg[2] - event.getRawY();
				if (dx * dx + dy * dy <= best) {
					best = dx * dx + dy * dy;
					nearest = o;
				}
			}
			lights.remove(nearest);
		} else {
			lights.add(new UserEditObject((bg[0] + event.getRawX()) / bg[1], event.getRawY() / bg[2]));
		}
		v.invalidate();
		return true;
	}

	/**
	 * The first ready scene of a wallpaper that is not a preview, else of any engine.
	 */
	private WallpaperEngine engine() {
		WallpaperEngine found = null;
		synchronized (engines) {
			for (WallpaperEngine e : engines) {
				AbstractWallpaperRenderer r = e.getScene();
				if (r != null && r.isReady() && r.getSurfaceWidth() > 0 && (found == null || !e.isPreview())) {
					found = e;
				}
			}
		}
		return found;
	}

	/**
	 * {scroll offset, background width, background height} in screen pixels; without a running
	 * scene the surface itself stands for the background.
	 */
	float[] background() {
		WallpaperEngine engine = engine();
		if (engine == null) {
			return new float[] {0f, Math.max(1, surface.getWidth()), Math.max(1, surface.getHeight())};
		}
		AbstractWallpaperRenderer r = engine.getScene();
		return new float[] {Math.max(0f, r.getScrollOffset()), r.getSurfaceWidth(), r.getSurfaceHeight()};
	}

	/**
	 * Draws a marker for every light the editor holds.
	 */
	static final class LightView extends View {

		final DrawSurfaceActivity activity;

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private final int[] location = new int[2];

		LightView(DrawSurfaceActivity a) {
			super(a);
			this.activity = a;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float[] bg = activity.background();
			getLocationOnScreen(location);
			float radius = bg[1] * 0.012f;
			for (UserEditObject o : activity.lights) {
				float x = o.x * bg[1] - bg[0] - location[0];
				float y = o.y * bg[2] - location[1];
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xA0FFF4C0);
				canvas.drawCircle(x, y, radius, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, radius * 1.5f, paint);
			}
		}
	}
}
