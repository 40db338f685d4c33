// Stand-in for the WebRTC Android SDK's org.webrtc.RenderSynchronizer: its two lambdas (shrunk names a: start
// the frame callbacks, c: stop them).
package org.webrtc;

public class RenderSynchronizer {
    public boolean running;

    public static void a(RenderSynchronizer synchronizer) {
        synchronizer.running = true;
    }

    public static void c(RenderSynchronizer synchronizer) {
        synchronizer.running = false;
    }
}
