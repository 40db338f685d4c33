package unnamed;

/**
 * Camera thread: kind 1 the activity is usable again (reopen the closed device), kind 2 it went away (stop a
 * recording with reason "background" and close the device).
 */
public final class CameraStateRunnable implements Runnable {
    public final int kind;
    public final CameraController controller;

    public CameraStateRunnable(int kind, CameraController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (kind == 2) {
            controller.backgroundRunnable.run();
        } else if (!controller.closing && controller.cameraDevice == null && controller.cameraConfig != null) {
            controller.openCamera(controller.cameraConfig);
        }
    }
}
