/*
 * For a camera frame, latches the new image and redraws the zoomed preview. It then completes any
 * waiting result and, while recording, decides per frame whether to draw into the encoder, skip
 * the frame, or stop at the duration limit. The preview and the encoder draw share previewMatrix
 * and the vertex arrays filled here. The encoder path depends on a frame time chosen from the
 * surface timestamp or System.nanoTime. firstFrameNs and lastDrawNs, kept on the encoder across
 * frames, govern the limit and the pacing.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.webrtc.SurfaceTextureHelper;
import kotlin.NoWhenBranchMatchedException;

/**
 * Kind 0 handles a CameraController frame, and any other kind passes the texture to
 * SurfaceTextureHelper.onFrameAvailable.
 */
public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final int kind;
    public final Object target;

    public FrameAvailableListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        switch (this.kind) {
            case 0:
                // For kind 0 the target must be a CameraController, or the cast throws.
                CameraController cameraController = (CameraController) this.target;
                SurfaceTexture currentSurface = cameraController.surfaceTexture;
                // Frames are ignored while the surface texture or the EGL helper is null.
                if (currentSurface != null) {
                    EglHelper egl = cameraController.eglHelper;
                    if (egl != null) {
                        try {
                            // If latching the image fails, the frame is dropped with nothing drawn
                            // or signalled.
                            currentSurface.updateTexImage();
                        } catch (Exception e) {
                            return;
                        }
                        currentSurface.getTransformMatrix(cameraController.previewMatrix);
                        // Scales each of the eight values about 0.5 by 1 / zoomScale. Example:
                        // with zoomScale 2, 0 becomes 0.25 and 1 becomes 0.75. cropVertices feeds
                        // the preview draw and textureVertices the encoder draw.
                        for (int i = 0; i < 8; i += 1) {
                            cameraController.cropVertices[i] = (cameraController.sensorCoordinates[i] - 0.5f) / cameraController.zoomScale + 0.5f;
                            cameraController.textureVertices[i] = (cameraController.transformCoordinates[i] - 0.5f) / cameraController.zoomScale + 0.5f;
                        }
                        if (cameraController.eglSurface != null) {
                            // The preview is drawn at previewSize, whose first and second are read
                            // as Numbers, with no frame time or readback buffer.
                            egl.drawFrame(cameraController.eglSurface, ((Number) cameraController.previewSize.first).intValue(), ((Number) cameraController.previewSize.second).intValue(), cameraController.previewMatrix, cameraController.cropVertices, null, null);
                        }
                        // Cleared before invoking, so a waiting result fires once, on the first
                        // frame after it was set.
                        ReplyHandler continuation = cameraController.pendingResult;
                        if (continuation != null) {
                            cameraController.pendingResult = null;
                            continuation.invoke(null);
                        }
                        RecordingState recording = null;
                        Object state = cameraController.state;
                        if (state instanceof RecordingState) {
                            recording = (RecordingState) state;
                        }
                        if (recording != null) {
                            VideoEncoder encoder = recording.encoder;
                            long timestamp = currentSurface.getTimestamp();
                            long now = System.nanoTime();
                            long pts;
                            if (cameraController.cameraConfig != null && cameraController.cameraConfig.realtimeTimestamps) {
                                // Moves the timestamp from the elapsed-realtime clock to the System.nanoTime clock.
                                pts = timestamp - (SystemClock.elapsedRealtimeNanos() - now);
                            } else {
                                pts = timestamp;
                            }
                            // The surface timestamp is used only when it is set and within a second of now.
                            if (timestamp > 0 && Math.abs(pts - now) <= 1000000000) {
                                now = pts;
                            }
                            // The first recorded frame fixes firstFrameNs and the muxer start time,
                            // which is now / 1000.
                            if (encoder.firstFrameNs < 0) {
                                encoder.firstFrameNs = now;
                                encoder.muxer.startTimeUs = now / 1000;
                            }
                            FrameAction action;
                            // Example: an interval of 33,333,333 ns skips frames that arrive less
                            // than 19,999,999 ns after the last draw.
                            if (now - encoder.firstFrameNs >= encoder.maxDurationNs) {
                                action = FrameAction.LIMIT;
                            } else if (encoder.lastDrawNs >= 0 && now - encoder.lastDrawNs < (encoder.frameIntervalNs * 6) / 10) {
                                action = FrameAction.SKIP;
                            } else {
                                encoder.lastDrawNs = now;
                                action = FrameAction.DRAW;
                            }
                            switch (action) {
                                case DRAW :
                                    try {
                                        ByteBuffer buffer = null;
                                        EGLSurface surface = encoder.eglSurface;
                                        // The encoder frame is drawn as a square of settings.size
                                        // on each side.
                                        int size = cameraController.settings.size;
                                        float[] matrix = cameraController.previewMatrix;
                                        float[] vertices = cameraController.textureVertices;
                                        Long frameTime = Long.valueOf(now);
                                        // The readback buffer is allocated once, with four bytes
                                        // for each of size × size; for size 256 that is 262,144
                                        // bytes. Only the frame that allocates it passes it to
                                        // drawFrame; later frames pass null.
                                        if (encoder.thumbnailBuffer == null) {
                                            int bufferSize = encoder.settings.size;
                                            buffer = ByteBuffer.allocateDirect(bufferSize * bufferSize * 4);
                                            encoder.thumbnailBuffer = buffer;
                                        }
                                        // A false result or any exception stops recording with
                                        // "failed". Success drains the encoder with drain(false).
                                        if (!egl.drawFrame(surface, size, size, matrix, vertices, frameTime, buffer)) {
                                            cameraController.stopVideoRecording("failed");
                                            return;
                                        } else {
                                            encoder.drain(false);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        cameraController.stopVideoRecording("failed");
                                        return;
                                    }
                                case SKIP :
                                    return;
                                case LIMIT :
                                    cameraController.stopVideoRecording("limit");
                                    return;
                                default :
                                    throw new NoWhenBranchMatchedException();
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default :
                // Any kind other than 0 hands the texture on unchanged.
                SurfaceTextureHelper.onFrameAvailable((SurfaceTextureHelper) this.target, surfaceTexture);
                return;
        }
    }
}
