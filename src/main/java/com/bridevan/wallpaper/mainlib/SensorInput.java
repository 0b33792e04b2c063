package com.bridevan.wallpaper.mainlib;

/**
 * Device input the renderer receives from the service; OrientationSensor is the one
 * implementation.
 */
public interface SensorInput {
}
