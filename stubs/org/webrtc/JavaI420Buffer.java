// Stand-in for the WebRTC Android SDK's org.webrtc.JavaI420Buffer: the release step (freeBuffer) that frees a
// natively allocated buffer; here the buffer is on the Java heap, so there is nothing to free.
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer {
    public static void freeBuffer(ByteBuffer buffer) {
    }
}
