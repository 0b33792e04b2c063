/*
 * Listens to the default accelerometer and magnetic field sensors and turns their latest readings
 * into pitch and roll values in [-1, 1]. It does this through a SensorManager rotation matrix and
 * orientation. start registers the listeners only when AppConfig enables sensors and none are
 * registered yet. stop unregisters them and clears the readings, and both hold lock around
 * manager. New angles are computed only after both sensors have reported since the last reset.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

public class OrientationSensor implements SensorEventListener, SensorInput {
  private SensorManager     manager = null;
  private Sensor            accelSensor;
  private Sensor            magSensor;
  private float[]           accelValues = new float[4];
  private float[]           magValues = new float[4];
  private boolean           hasAccel = false;
  private boolean           hasMag = false;
  private float[]           rotationMatrix = new float[9];
  private float[]           orientation = new float[3];
  private float             pitch = 0f;
  private float             roll = 0f;
  private Display           display = null;
  private Object            lock = new Object();
  
  
  public OrientationSensor() {
  }
  
  /**
   * Maps a radian angle to a tilt that peaks at plus or minus pi/2: 0 gives 0, pi/4 gives 0.5,
   * pi/2 gives 1 and pi gives 0, with the sign kept.
   */
  private float tiltAngle(float orientationValue) {
      double flatAngle = Math.abs(
              (Math.abs(orientationValue / Math.PI) - 0.5d) * 2d);
      
      double angle = 1d - flatAngle;
      
      double signedAngle = Math.signum(orientationValue) * angle;
    
    return (float) signedAngle;
  }
  
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  private void registerSensors() {
    synchronized(lock) {	  
	    if(manager != null) {
	      // Clearing first stops an old reading of one sensor from pairing with a new reading of
	      // the other.
	      resetReadings();
	      manager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
	      manager.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_NORMAL);
	    }
    }
  }

  private synchronized void resetReadings() {
      hasAccel = false;
      hasMag = false;
      pitch = 0f;
      roll = 0f;
  }

  public synchronized void stop() {
	synchronized(lock) {
	    if(manager != null) {
	        manager.unregisterListener(this);
	        manager = null;
	    }
	
	    resetReadings();
	}
  }

  public synchronized void start(Context c) {
  	synchronized(lock) {
	    // The null check makes repeated start calls do nothing until stop clears manager.
	    if(AppConfig.instance.isSensorsEnabled() && 
	       (manager == null)) {
	      manager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
	      
	      accelSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	      magSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		      
	      display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
	          .getDefaultDisplay();
	      
	      registerSensors();
	    }
	}
  }
  
  @Override
  public void onSensorChanged(SensorEvent event) {
      Sensor sensor = event.sensor;
      
      // Sensors are matched by identity with the objects fetched in start. Only the first four
      // values of an event are copied.
      if(sensor == accelSensor) {
        System.arraycopy(
            event.values, 0, accelValues, 0, 
            Math.min(event.values.length, accelValues.length));
          
        hasAccel = true;
      }
      else if(sensor == magSensor) {
        System.arraycopy(
            event.values, 0, magValues, 0, 
            Math.min(event.values.length, magValues.length));
          
        hasMag = true;
      }
  
      if(hasAccel && hasMag) {
          // The null argument skips the inclination matrix. orientation[1] is pitch and
          // orientation[2] is roll, both in radians.
          SensorManager.getRotationMatrix(
              rotationMatrix, null, accelValues, magValues);
          
    	  SensorManager.getOrientation(rotationMatrix, orientation);
      
          pitch = tiltAngle(orientation[1]);
          roll = tiltAngle(orientation[2]);
      }
  }

}
