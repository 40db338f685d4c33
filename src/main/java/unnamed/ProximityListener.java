package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import java.util.Map;

/** Proximity sensor readings while monitoring is on, sent as {type:"proximity", near}. */
public final class ProximityListener implements SensorEventListener {
    public final BackgroundTracker tracker;

    public ProximityListener(BackgroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near when the distance is below the sensor's range (binary sensors report 0 or their maximum).
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        tracker.sendEvent((Map) MapUtils.mapOf(new KeyValuePair("type", "proximity"), new KeyValuePair("near", near)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
