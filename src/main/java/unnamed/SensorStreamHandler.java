package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** One sensor's stream: the sensor, its manager, the sampling period (µs) and the listener while one listens. */
public final class SensorStreamHandler {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public int samplingPeriod;
    public SensorStreamListener listener;

    public SensorStreamHandler(SensorManager sensorManager, Sensor sensor, int samplingPeriod) {
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        this.samplingPeriod = samplingPeriod;
    }
}
