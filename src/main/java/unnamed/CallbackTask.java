package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One Runnable whose work is chosen by kind, over the values given at construction (each kind casts them to
 * the types it expects).
 */
public final class CallbackTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CallbackTask(Object first, Object second, int kind) {
        this(first, second, null, kind);
    }

    public CallbackTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Camera thread: tear the recorder down (recording, device, GL, surfaces, texture, thread), then
                // answer on main.
                CameraController controller = (CameraController) first;
                ReplyHandler pending = controller.pendingResult;
                controller.pendingResult = null;
                if (pending != null) {
                    pending.invoke("closed");
                }
                controller.stopVideoRecording(null);
                controller.closeCamera();
                if (controller.recorder != null) {
                    if (controller.eglSurface != null) {
                        controller.recorder.releaseSurface(controller.eglSurface);
                    }
                    controller.recorder.release();
                }
                controller.eglSurface = null;
                controller.recorder = null;
                if (controller.surfaceTexture != null) {
                    controller.surfaceTexture.release();
                }
                if (controller.surface != null) {
                    controller.surface.release();
                }
                controller.surfaceTexture = null;
                controller.surface = null;
                controller.released = true;
                controller.mainHandler.post(() -> {
                    controller.textureProducer.release();
                    ((Function0) second).invoke();
                });
                controller.cameraThread.quitSafely();
                return;
            }
            default:
                throw new IllegalStateException("CallbackTask has no kind " + kind);
        }
    }
}
