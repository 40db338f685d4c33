/*
 * Finishes a pending method-channel call once an asynchronous camera operation reports back with a
 * state map or an error string. The state is passed to Dart only while this controller is still
 * the plugin's recorder. Any other outcome detaches and releases the controller and sends an
 * error.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ResultCallback implements Function2 {
    public final CameraPlugin plugin;
    public final CameraController controller;
    public final MethodChannel.Result result;

    public ResultCallback(CameraPlugin plugin, CameraController controller, MethodChannel.Result result) {
        this.plugin = plugin;
        this.controller = controller;
        this.result = result;
    }

    @Override
    public final Object invoke(Object value, Object errorValue) {
        String code;
        Map state = (Map) value;
        String error = (String) errorValue;
        // A null error is not enough on its own: if the plugin has moved to another recorder, this
        // result is stale and goes to the error branch with code closed.
        if (error == null && plugin.recorder == controller) {
            if (plugin.activity == null) {
                controller.cameraHandler.post(new CameraStateRunnable(2, controller));
            }
            result.success(state);
        } else {
            // Clearing only on a match leaves a newer recorder alone.
            if (plugin.recorder == controller) {
                plugin.recorder = null;
            }
            controller.release(new DefaultValueProvider(0));
            if (error == null) {
                code = "closed";
            } else {
                code = error;
            }
            result.error(code, null, null);
        }
        return Unit.INSTANCE;
    }
}
