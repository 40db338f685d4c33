package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.functions.Function1;

/**
 * Dart's answer to shouldPresent, handed to onResult: false only when Dart answers false; any other
 * answer, an error or a missing handler presents.
 */
public final class ShouldPresentResult implements MethodChannel.Result {
    private final Function1 onResult;

    public ShouldPresentResult(Function1 onResult) {
        this.onResult = onResult;
    }

    @Override
    public void success(Object result) {
        onResult.invoke(!Boolean.FALSE.equals(result));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        onResult.invoke(Boolean.TRUE);
    }

    @Override
    public void notImplemented() {
        onResult.invoke(Boolean.TRUE);
    }
}
