package unnamed;

import kotlin.jvm.functions.Function2;

/** Main thread (kind 1, lens switch to another output size): resizes the Flutter texture, then opens on the camera thread. */
public final class OpenDispatch implements Runnable {
    public final CameraController controller;
    public final Function2 reply;
    public final int width;
    public final int height;
    public final OpenSession openSession;
    public final int kind;

    public OpenDispatch(CameraController controller, Function2 reply, int width, int height, OpenSession openSession, int kind) {
        this.controller = controller;
        this.reply = reply;
        this.width = width;
        this.height = height;
        this.openSession = openSession;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (controller.closing) {
            reply.invoke(null, "closed");
            return;
        }
        controller.textureProducer.setSize(width, height);
        controller.cameraHandler.post(openSession::invoke);
    }
}
