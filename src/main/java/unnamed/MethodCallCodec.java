package unnamed;

import io.flutter.plugin.common.MethodCall;
import java.nio.ByteBuffer;

/** The method-call half of a method codec. */
public interface MethodCallCodec {
    ByteBuffer encodeMethodCall(MethodCall call);

    MethodCall decodeMethodCall(ByteBuffer message);
}
