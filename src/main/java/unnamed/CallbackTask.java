package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.io.FilesKt;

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
                if (controller.eglHelper != null) {
                    if (controller.eglSurface != null) {
                        controller.eglHelper.releaseSurface(controller.eglSurface);
                    }
                    controller.eglHelper.release();
                }
                controller.eglSurface = null;
                controller.eglHelper = null;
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
            case 10: {
                // release {id}, on the copy executor: that share's copies are deleted, then the call is answered.
                SharePlugin plugin = (SharePlugin) first;
                java.io.File share = new java.io.File(plugin.shareCache.directory, (String) second);
                if (plugin.shareCache.directory.equals(share.getParentFile())) {
                    FilesKt.deleteRecursively(share);
                }
                plugin.mainHandler.post(new DispatchTask(19, third, null));
                return;
            }
            case 11: {
                // A share-target call, on the shortcut executor: its value (Unit as null), or shortcuts_unavailable.
                SharePlugin plugin = (SharePlugin) second;
                DispatchTask reply;
                try {
                    Object value = ((Function0) first).invoke();
                    reply = new DispatchTask(19, third, value == kotlin.Unit.INSTANCE ? null : value);
                } catch (RuntimeException e) {
                    reply = new DispatchTask(24, third, e);
                }
                plugin.mainHandler.post(reply);
                return;
            }
            default:
                throw new IllegalStateException("CallbackTask has no kind " + kind);
        }
    }
}
