/*
 * An activity that registers as a sensor event listener but ignores both accuracy changes and
 * sensor readings, because both callbacks are empty.
 */
package jeez.pms.mobilesys.attendance;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import jeez.pms.mobilesys.BaseActivity;

public class LocationTypeDemo extends BaseActivity implements SensorEventListener {

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }
}
