package com.bridevan.wallpaper.mainlib;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Gestures of swipe mode "calc" (1), where the wallpaper scrolls by touch instead of launcher
 * offsets: a horizontal drag scrolls the background with the finger (service.offsetX/offsetY hold
 * the drag since touch down), a double tap on the right or left half and a pinch out or in step
 * the scroll through engine.adjustZoom. Other modes leave every touch to the scene.
 */
public class TouchGestureHandler extends GestureDetector.SimpleOnGestureListener
		implements GestureHandler, ScaleGestureDetector.OnScaleGestureListener {

	final WallpaperEngine engine;

	final BaseWallpaperService service;

	private final GestureDetector tapDetector;

	private final ScaleGestureDetector pinchDetector;

	private final int touchSlop;

	private float downX, downY, startFactor, pinch = 1f;

	private boolean dragging = false, zoomed = false;

	public TouchGestureHandler(WallpaperEngine engine, BaseWallpaperService service) {
		this.engine = engine;
		this.service = service;
		tapDetector = new GestureDetector(service, this);
		pinchDetector = new ScaleGestureDetector(service, this);
		touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
	}

	public boolean onTouch(MotionEvent event) {
		WallpaperScene scene = engine.scene;
		if (service.swipeMode != 1 || scene == null || !scene.isReady()) {
			return false;
		}
		zoomed = false;
		pinchDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return zoomed || scroll(scene, event);
	}

	/**
	 * Dragging the finger left by the width of the background beyond the view scrolls from the
	 * left edge to the right one. The drag counts once it moves past the touch slop, more
	 * sideways than up or down; its release is consumed too, so it opens no menu.
	 */
	private boolean scroll(WallpaperScene scene, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				startFactor = scene.getScrollFactor();
				service.offsetX = 0;
				service.offsetY = 0;
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				service.offsetX = (int) (downX - event.getX());
				service.offsetY = (int) (downY - event.getY());
				int range = scene.getSurfaceWidth() - scene.getViewWidth();
				if (!dragging && (Math.abs(service.offsetX) <= touchSlop
						|| Math.abs(service.offsetX) < Math.abs(service.offsetY)) || range <= 0
						|| event.getPointerCount() > 1 || pinchDetector.isInProgress()) {
					return dragging;
				}
				dragging = true;
				scene.setScrollFactor(startFactor + (float) service.offsetX / range);
				engine.requestRender();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean wasDragging = dragging;
				dragging = false;
				return wasDragging;
			default:
				return dragging;
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		engine.adjustZoom(e.getX() > engine.scene.getViewWidth() / 2f);
		engine.requestRender();
		zoomed = true;
		return true;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		pinch = 1f;
		return true;
	}

	public boolean onScale(ScaleGestureDetector detector) {
		pinch *= detector.getScaleFactor();
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
		engine.adjustZoom(pinch > 1f);
		engine.requestRender();
		zoomed = true;
	}
}
