// Stand-in for the WebRTC Android SDK's org.webrtc.VideoFileRenderer: the render-thread steps (render a frame,
// release) the project calls.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class VideoFileRenderer {
    public int framesRendered;

    public static void renderFrameOnRenderThread(VideoFileRenderer renderer, VideoFrame frame) {
        renderer.framesRendered++;
        frame.release();
    }

    public static void releaseOnRenderThread(VideoFileRenderer renderer, CountDownLatch released) {
        released.countDown();
    }
}
