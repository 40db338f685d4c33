// Stand-in for the WebRTC Android SDK's org.webrtc.VideoSource: the frame-forwarding lambda (shrunk name c).
package org.webrtc;

public class VideoSource {
    public VideoFrame lastFrame;

    public static void c(VideoSource source, VideoFrame frame) {
        source.lastFrame = frame;
    }
}
