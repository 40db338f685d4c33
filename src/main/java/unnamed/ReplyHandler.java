package unnamed;

import java.util.Map;
import kotlin.jvm.functions.Function2;

/**
 * The pending reply of an open or lens switch, answered once from the camera thread: null (the first frame
 * arrived) answers the recorder's state map, any other value is the error code. The answer runs on main.
 */
public final class ReplyHandler {
    public final CameraController controller;
    public final Function2 reply;

    public ReplyHandler(CameraController controller, Function2 reply) {
        this.controller = controller;
        this.reply = reply;
    }

    public void invoke(String error) {
        Map state = error != null ? null : MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("recorderId", controller.recorderId),
                new KeyValuePair("textureId", controller.textureProducer.id()), new KeyValuePair("lens", controller.cameraConfig.lensFacing),
                new KeyValuePair("previewWidth", controller.previewSize.first), new KeyValuePair("previewHeight", controller.previewSize.second),
                new KeyValuePair("side", controller.settings.size), new KeyValuePair("sensorOrientation", controller.cameraConfig.orientation)});
        controller.mainHandler.post(new ThreeValueTask(reply, state, error, 22));
    }
}
