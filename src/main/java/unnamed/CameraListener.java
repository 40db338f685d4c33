package unnamed;

import java.util.Map;

/** Receives a recorder's event maps (progress, stop, error) on the main thread. */
public interface CameraListener {
    void invoke(Map event);
}
