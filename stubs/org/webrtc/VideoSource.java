// Stand-in for the WebRTC Android SDK's org.webrtc.VideoSource: the frame-forwarding step.
package org.webrtc;

public class VideoSource {
    public VideoFrame lastFrame;

    public static void forwardFrame(VideoSource source, VideoFrame frame) {
        source.lastFrame = frame;
    }
}
