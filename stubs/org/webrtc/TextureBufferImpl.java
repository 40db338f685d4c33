// Stand-in for the WebRTC Android SDK's org.webrtc.TextureBufferImpl: the to-I420 step (convertToI420) run
// on the texture thread; without a GPU the stand-in has no pixels to convert and answers null.
package org.webrtc;

public class TextureBufferImpl {
    public static Object convertToI420(TextureBufferImpl buffer) {
        return null;
    }
}
