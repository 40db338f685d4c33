// Stand-in for the Flutter embedding: encodes method calls and their envelopes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);

    /** The success envelope. */
    ByteBuffer encodeSuccessEnvelope(Object result);

    /** The error envelope. */
    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    /** Returns the success value, or throws {@link FlutterException} for an error envelope. */
    Object decodeEnvelope(ByteBuffer envelope);
}
