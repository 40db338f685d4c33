// Stand-in for the WebRTC Android SDK's org.webrtc.YuvConverter: the release lambda (shrunk name a) that frees
// a natively allocated buffer; here the buffer is on the Java heap, so there is nothing to free.
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvConverter {
    public static void a(ByteBuffer buffer) {
    }
}
