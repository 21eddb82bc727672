/*
 * Watches accelerometer readings while the floating point is disabled, and re-enables it after a
 * strong enough shake.
 */
package com.EldaLio.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.EldaLio.config.AppConfig;
import com.EldaLio.main.GameSdk;

/**
 * Accelerometer listener that GameSdk registers on onCreate and unregisters on onDestroy.
 * A shake brings back a point the user hid in the hide zone (摇一摇手机可重新显示): the point is
 * enabled again and GameSdk's MSG_SHOW_POINT decides whether it is shown.
 */
public class ShakeSensorEventListener implements SensorEventListener {
    /** m/s², about twice gravity: a phone lying still or turned over reads about 9.8. */
    private static final double SHAKE_ACCELERATION = 19;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Takes the magnitude of the acceleration vector. A reading of (12, 12, 9) gives
        // sqrt(144+144+81) ≈ 19.2, just over the limit, while a resting phone near 9.8 never
        // triggers.
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The floatEnabled check comes first, so once the point is enabled, further shakes do
        // nothing until floatEnabled is false again.
        if (!AppConfig.floatEnabled && Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
            AppConfig.floatEnabled = true;
            GameSdk.getInstance().sendMessage(GameSdk.MSG_SHOW_POINT, null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
