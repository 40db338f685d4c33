package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Answers a recorder command: a null code is success(null), any other is that error (kind 0 startRecording, 1 setZoom). */
public final class StringResultCallback implements Function1 {
    public final int kind;
    public final MethodChannel.Result result;

    public StringResultCallback(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke(Object code) {
        if (code == null) {
            result.success(null);
        } else {
            result.error((String) code, null, null);
        }
        return Unit.INSTANCE;
    }
}
