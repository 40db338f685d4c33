package unnamed;

/** Camera thread: sets the digital zoom (1..8) the frame listener crops by, then answers null. */
public final class SetZoomRunnable implements Runnable {
    public final CameraController controller;
    public final float zoom;
    public final StringResultCallback finish;

    public SetZoomRunnable(CameraController controller, float zoom, StringResultCallback finish) {
        this.controller = controller;
        this.zoom = zoom;
        this.finish = finish;
    }

    @Override
    public void run() {
        String code = controller.closing ? "closed" : null;
        if (code == null) {
            controller.zoomScale = zoom;
        }
        controller.mainHandler.post(() -> finish.invoke(code));
    }
}
