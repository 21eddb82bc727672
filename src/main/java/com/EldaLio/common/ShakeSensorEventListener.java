package com.EldaLio.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer listener that GameSdk registers on onCreate and unregisters on onDestroy.
 * Nothing in the SDK acts on a shake, so the readings are not used.
 */
public class ShakeSensorEventListener implements SensorEventListener {
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
