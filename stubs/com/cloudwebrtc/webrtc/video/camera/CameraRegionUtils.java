// Stand-in for the flutter_webrtc plugin's CameraRegionUtils (pub.dev only): the int filter (isSupportedMode)
// that keeps supported control modes (non-negative values).
package com.cloudwebrtc.webrtc.video.camera;

public class CameraRegionUtils {
    public static boolean isSupportedMode(int mode) {
        return mode >= 0;
    }
}
