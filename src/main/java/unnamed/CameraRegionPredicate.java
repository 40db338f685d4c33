/*
 * Integer predicate that accepts a value exactly when CameraRegionUtils.isSupportedMode returns
 * true for it.
 */
package unnamed;

import com.cloudwebrtc.webrtc.video.camera.CameraRegionUtils;

import java.util.function.IntPredicate;

public final class CameraRegionPredicate implements IntPredicate {
    @Override
    public final boolean test(int i) {
        return CameraRegionUtils.isSupportedMode(i);
    }
}
