package com.melnevex.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Orientation listener of the camera screen. It keeps the latest reading; getOrient() gives 1 while
 * the phone is held upright, so the picture of the landscape-mounted camera must be marked rotated
 * 90 degrees, else 0.
 */
public class CamOrientSensor implements SensorEventListener {
	private static int nOrient = 0;

	public static int getOrient() {
		return nOrient;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] is the pitch and values[2] the roll, in degrees: upright tilts the pitch more.
		nOrient = Math.abs(event.values[1]) > Math.abs(event.values[2]) ? 1 : 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
}
