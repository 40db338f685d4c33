package unnamed;

import java.nio.ByteBuffer;

/** The envelope half of a method codec: success and error envelopes, and decoding one. */
public interface ByteCodec {
    ByteBuffer encodeSuccessEnvelope(Object result);

    /** The error envelope [code, message, details]. */
    ByteBuffer encodeErrorEnvelope(String errorCode, String message, Object details);

    ByteBuffer encodeError(String message, String details);

    Object decodeEnvelope(ByteBuffer envelope);
}
