package unnamed;

/** The motion and pressure sensors whose sampling periods the sensors method channel sets. */
public final class Sensors {
    public SensorStreamHandler accelerometerHandler;
    public SensorStreamHandler barometerHandler;
    public SensorStreamHandler gyroscopeHandler;
    public SensorStreamHandler magnetometerHandler;
    public SensorStreamHandler userAccelHandler;
}
