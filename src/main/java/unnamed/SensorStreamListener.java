package unnamed;

import android.hardware.SensorEventListener;

/** The sensor event listener a SensorStreamHandler registers. */
public interface SensorStreamListener extends SensorEventListener {
}
