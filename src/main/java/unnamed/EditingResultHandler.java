package unnamed;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Answers an editing call (kind 0 thumbnails, 1 compose) on the main thread: the value, or the error code. */
public final class EditingResultHandler implements Function2 {
    public final CameraPlugin plugin;
    public final MethodChannel.Result result;
    public final int kind;

    public EditingResultHandler(CameraPlugin plugin, MethodChannel.Result result, int kind) {
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object error) {
        plugin.mainHandler.post(() -> {
            if (error == null) {
                result.success(value);
            } else {
                result.error((String) error, null, null);
            }
        });
        return Unit.INSTANCE;
    }
}
