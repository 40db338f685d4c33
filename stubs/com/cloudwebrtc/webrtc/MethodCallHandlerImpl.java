// Stand-in for the flutter_webrtc plugin's method handler (not in any registry): only the deferred track step
// the project's DeferredActionRunnable (kind 0) calls. The plugin itself is not part of this app's host.
package com.cloudwebrtc.webrtc;

import org.webrtc.VideoTrack;

public class MethodCallHandlerImpl {
    /** The plugin's deferred track operation; with no WebRTC peer connections in this host it has nothing to act on. */
    public static void runDeferredTrackOperation(MethodCallHandlerImpl handler, String peerConnectionId, String streamId, VideoTrack track, String trackId) {
    }
}
