/*
 * Takes one camera open through to a running repeating capture. onOpened stores the device on the
 * controller and requests a session over the controller's single surface, and onConfigured then
 * builds and starts the record request. Each callback first calls stale() to compare its own
 * generation, plus closing and surface, with the controller's live state. A late callback from a
 * superseded open therefore only closes its own device or session. Failures reach
 * controller.onCameraError as a short code.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import java.util.Collections;

/**
 * The camera device callbacks of one open (generation): on open, a capture session on the camera
 * SurfaceTexture with a repeating record request (fps range, continuous-video focus when supported). Callbacks
 * of an earlier open (closeCamera moved the generation on) only close what they got.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final int generation;
    public final CameraController controller;

    public CameraStateCallback(int generation, CameraController controller) {
        this.generation = generation;
        this.controller = controller;
    }

    /**
     * Checked again in every callback, because the controller can move on between opening the
     * device and configuring the session.
     */
    private boolean stale() {
        return generation != controller.sessionGeneration || controller.closing || controller.surface == null;
    }

    @Override
    public void onOpened(CameraDevice device) {
        if (stale()) {
            device.close();
            return;
        }
        controller.cameraDevice = device;
        try {
            device.createCaptureSession(Collections.singletonList(controller.surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (stale()) {
                        session.close();
                        return;
                    }
                    controller.captureSession = session;
                    try {
                        CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                        request.addTarget(controller.surface);
                        CameraInfo info = controller.cameraConfig;
                        if (info.fpsRange != null) {
                            request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, info.fpsRange);
                        }
                        if (info.continuousVideoAf) {
                            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                        }
                        // No per-frame result callback is needed, so null is passed; the request
                        // repeats on the camera handler.
                        session.setRepeatingRequest(request.build(), null, controller.cameraHandler);
                    } catch (Exception e) {
                        controller.onCameraError("failed");
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    if (!stale()) {
                        controller.onCameraError("failed");
                    }
                }
            }, controller.cameraHandler);
        } catch (Exception e) {
            controller.onCameraError("failed");
        }
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        device.close();
        // The device is closed whatever its generation, but only the current open resets the
        // controller and reports. A stale disconnect therefore cannot cancel a newer open.
        if (!stale()) {
            controller.closeCamera();
            controller.onCameraError("unavailable");
        }
    }

    @Override
    public void onError(CameraDevice device, int error) {
        device.close();
        if (!stale()) {
            controller.closeCamera();
            // Both in-use codes map to "busy" so callers can tell contention apart; every other
            // device error becomes "failed".
            controller.onCameraError(error == ERROR_CAMERA_IN_USE || error == ERROR_MAX_CAMERAS_IN_USE ? "busy" : "failed");
        }
    }
}
