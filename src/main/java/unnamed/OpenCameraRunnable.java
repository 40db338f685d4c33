/*
 * Prepares the EGL helper, the camera SurfaceTexture and the preview surface a CameraController
 * needs, then hands off to OpenSession. On an early exit it instead posts a ThreeValueTask with an
 * error string to the main handler, and no camera is opened.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Camera thread: sets up the recorder's GL (EglHelper, the camera SurfaceTexture on its OES texture with the
 * frame listener, the preview surface on the Flutter texture), then opens the camera (OpenSession).
 */
public final class OpenCameraRunnable implements Runnable {
    public final CameraController controller;
    public final Surface surface;
    public final int width;
    public final int height;
    public final CameraInfo info;
    public final ResultCallback result;

    public OpenCameraRunnable(CameraController controller, Surface surface, int width, int height, CameraInfo info, ResultCallback result) {
        this.controller = controller;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.info = info;
        this.result = result;
    }

    @Override
    public void run() {
        // A controller that is already closing is answered "closed" before anything is created, so
        // no GL or texture objects are left behind.
        if (controller.closing) {
            controller.mainHandler.post(new ThreeValueTask(result, null, "closed", 22));
            return;
        }
        EglHelper egl;
        try {
            egl = new EglHelper();
        } catch (RuntimeException e) {
            controller.mainHandler.post(new ThreeValueTask(result, null, "unavailable", 22));
            return;
        }
        // The order matters: the SurfaceTexture needs egl.textureId, and its frame listener is
        // called on cameraHandler's thread.
        controller.eglHelper = egl;
        SurfaceTexture texture = new SurfaceTexture(egl.textureId);
        texture.setOnFrameAvailableListener(new FrameAvailableListener(0, controller), controller.cameraHandler);
        controller.surfaceTexture = texture;
        controller.surface = new Surface(texture);
        // A null output surface leaves eglSurface null, so no window surface is created for a
        // preview.
        controller.eglSurface = surface != null ? egl.createWindowSurface(surface) : null;
        // From here OpenSession owns the reply.
        new OpenSession(controller, info, result, width, height).invoke();
    }
}
