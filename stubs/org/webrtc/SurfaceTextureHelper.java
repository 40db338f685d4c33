// Stand-in for the WebRTC Android SDK's org.webrtc.SurfaceTextureHelper (an AAR with native code): only the
// frame-available step the project calls.
package org.webrtc;

import android.graphics.SurfaceTexture;

public class SurfaceTextureHelper {
    public boolean hasPendingTexture;

    /** A new frame is waiting in the helper's SurfaceTexture. */
    public static void onFrameAvailable(SurfaceTextureHelper helper, SurfaceTexture surfaceTexture) {
        helper.hasPendingTexture = true;
    }
}
