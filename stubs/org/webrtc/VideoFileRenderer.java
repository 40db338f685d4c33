// Stand-in for the WebRTC Android SDK's org.webrtc.VideoFileRenderer: the render-thread lambdas (shrunk names
// a: render a frame, c: release) the project calls.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class VideoFileRenderer {
    public int framesRendered;

    public static void a(VideoFileRenderer renderer, VideoFrame frame) {
        renderer.framesRendered++;
        frame.release();
    }

    public static void c(VideoFileRenderer renderer, CountDownLatch released) {
        released.countDown();
    }
}
