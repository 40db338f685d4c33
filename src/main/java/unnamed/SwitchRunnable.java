package unnamed;

/** Camera thread: leaves the device (kind 2, no activity): a recording stops with "background", the camera closes. */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final CameraController controller;

    public SwitchRunnable(int kind, CameraController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.state instanceof RecordingState) {
            controller.stopVideoRecording("background");
        }
        controller.closeCamera();
    }
}
