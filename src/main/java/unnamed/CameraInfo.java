/*
 * Immutable value holder for one chosen camera. Every field is final and set once by the
 * constructor. outputSize packages width and height into a new KeyValuePair on each call.
 */
package unnamed;

import android.util.Range;

/** The camera ModuleScheduler.chooseCamera picked for a lens: id, sensor orientation, output size and modes. */
public final class CameraInfo {
    public final String lensFacing;
    public final String cameraId;
    public final int orientation;
    public final int width;
    public final int height;
    /**
     * May be null; CameraStateCallback then leaves the auto-exposure target frame-rate range unset
     * on the repeating request.
     */
    public final Range<Integer> fpsRange;
    public final boolean realtimeTimestamps;
    public final boolean continuousVideoAf;

    public CameraInfo(String lensFacing, String cameraId, int orientation, int width, int height, Range<Integer> fpsRange,
            boolean realtimeTimestamps, boolean continuousVideoAf) {
        this.lensFacing = lensFacing;
        this.cameraId = cameraId;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.fpsRange = fpsRange;
        this.realtimeTimestamps = realtimeTimestamps;
        this.continuousVideoAf = continuousVideoAf;
    }

    /** The output size as (width, height). */
    public KeyValuePair outputSize() {
        return new KeyValuePair(width, height);
    }
}
