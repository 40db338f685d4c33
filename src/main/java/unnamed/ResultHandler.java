package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Answers stopRecording (kind 0) or switchLens (kind 1): the map on success, else the error code. */
public final class ResultHandler implements Function2 {
    public final int kind;
    public final MethodChannel.Result result;

    public ResultHandler(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object invoke(Object map, Object error) {
        if (error == null) {
            result.success(map);
        } else {
            result.error((String) error, null, null);
        }
        return Unit.INSTANCE;
    }
}
