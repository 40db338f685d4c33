// Stand-in for the WebRTC Android SDK's org.webrtc.RenderSynchronizer: its two steps that start and stop the
// frame callbacks.
package org.webrtc;

public class RenderSynchronizer {
    public boolean running;

    public static void startFrameCallbacks(RenderSynchronizer synchronizer) {
        synchronizer.running = true;
    }

    public static void stopFrameCallbacks(RenderSynchronizer synchronizer) {
        synchronizer.running = false;
    }
}
