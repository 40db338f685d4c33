// Stand-in for the flutter_webrtc plugin's CameraRegionUtils (pub.dev only): the int filter lambda (shrunk
// name a) that keeps supported control modes (non-negative values).
package com.cloudwebrtc.webrtc.video.camera;

public class CameraRegionUtils {
    public static boolean a(int mode) {
        return mode >= 0;
    }
}
