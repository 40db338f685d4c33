// Stand-in for the WebRTC Android SDK's org.webrtc.VideoFrame: a reference-counted frame.
package org.webrtc;

public class VideoFrame {
    public int refCount = 1;

    public void release() {
        refCount--;
    }
}
