/*
 * A Kotlin no-argument callback that completes a Flutter method call with a null success result
 * when invoked.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Answers "close" with null once the recorder is torn down. */
public final class DisposeAction implements Function0 {
    public final int kind;
    public final MethodChannel.Result result;

    public DisposeAction(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke() {
        // Function0 needs a return value, so Unit comes back. The caller only gets the null
        // result.
        result.success(null);
        return Unit.INSTANCE;
    }
}
