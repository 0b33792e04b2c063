package com.bridevan.wallpaper.mainlib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer shake detector. A reading whose acceleration differs from gravity by more than the
 * sensitivity (m/s², the "shakeintense" preference, 3.8 by default) counts as a shake and spawns a
 * burst in the engine's scene; the scene throttles the bursts itself.
 */
public class ShakeSensorListener implements ShakeDetector, SensorEventListener {

	final WallpaperEngine engine;

	private final SensorManager manager;

	private float sensitivity = 3.8f;

	private boolean started = false;

	public ShakeSensorListener(WallpaperEngine engine, SensorManager manager) {
		this.engine = engine;
		this.manager = manager;
	}

	public synchronized void start() {
		Sensor accel = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (!started && accel != null) {
			started = manager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public synchronized void stop() {
		if (started) {
			manager.unregisterListener(this);
			started = false;
		}
	}

	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
		WallpaperScene scene = engine.scene;
		if (force > sensitivity && scene != null) {
			scene.spawnBurst();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
