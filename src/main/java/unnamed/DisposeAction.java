package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Answers "close" with null once the recorder is torn down. */
public final class DisposeAction implements Function0 {
    public final int kind;
    public final io.flutter.plugin.common.a result;

    public DisposeAction(int kind, io.flutter.plugin.common.a result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke() {
        result.success(null);
        return Unit.INSTANCE;
    }
}
