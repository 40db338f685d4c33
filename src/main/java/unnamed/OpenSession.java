package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Camera thread: opens the chosen camera for a preview of width x height; the reply is answered with the
 * recorder state on the first frame, or "unavailable" when no frame comes within 3 s (DispatchRunnable2 task 4).
 */
public final class OpenSession implements Function0 {
    public final CameraController controller;
    public final CameraInfo info;
    public final Function2 reply;
    public final int width;
    public final int height;

    public OpenSession(CameraController controller, CameraInfo info, Function2 reply, int width, int height) {
        this.controller = controller;
        this.info = info;
        this.reply = reply;
        this.width = width;
        this.height = height;
    }

    @Override
    public Object invoke() {
        controller.previewSize = new KeyValuePair(width, height);
        ReplyHandler pending = new ReplyHandler(controller, reply);
        controller.pendingResult = pending;
        controller.cameraHandler.postDelayed(new DispatchRunnable2(4, controller, pending), 3000L);
        controller.openCamera(info);
        return Unit.INSTANCE;
    }
}
