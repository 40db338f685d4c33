/*
 * Runs a camera2 device on its own handler thread and hands results and events to a main-thread
 * handler. openCamera sizes the SurfaceTexture, computes two coordinate sets, increments
 * sessionGeneration and opens the device with a callback given that generation; closeCamera
 * increments the counter again, so an earlier callback's generation no longer matches. The state
 * field moves among IdleState, RecordingState and FinishedState, and stopVideoRecording finishes
 * the encoder, builds the result and picks the next state. Surface-producer callbacks and release
 * post their work to the camera thread, and release sets closing so that later surface events are
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import io.flutter.view.TextureRegistry.SurfaceProducer;

public final class CameraController implements SurfaceProducer.Callback {
    public final VideoSettings settings;
    public final CameraListener listener;
    public final HandlerThread cameraThread;
    public final Handler cameraHandler;
    public final Handler mainHandler;
    public final CameraManager cameraManager;
    public final AudioManager audioManager;
    public final SurfaceProducer textureProducer;
    public final int recorderId;
    public boolean released;
    public CameraCaptureSession captureSession;
    public CameraDevice cameraDevice;
    public EGLSurface eglSurface;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public EglHelper eglHelper;
    public final float[] cropVertices;
    public final float[] textureVertices;
    public float[] sensorCoordinates;
    public float[] transformCoordinates;
    public CameraInfo cameraConfig;
    public KeyValuePair previewSize;
    public final float[] previewMatrix;
    public float zoomScale;
    /**
     * Incremented by every openCamera and closeCamera call; openCamera passes the new value to the
     * device callback.
     */
    public int sessionGeneration;
    /**
     * Set once by release. After that, release runs its callback at once and onSurfaceAvailable
     * posts nothing.
     */
    public boolean closing;
    /**
     * Held as Object and tested with instanceof; the shown code stores IdleState, RecordingState
     * or FinishedState here.
     */
    public Object state;
    /**
     * onCameraError clears this before invoking it, so one reply gets at most one error.
     */
    public ReplyHandler pendingResult;
    public AudioFocusRequest audioFocusRequest;
    public final IndexedTask progressRunnable;
    public final SwitchRunnable backgroundRunnable;

    public CameraController(int recorderId, Context context, VideoSettings videoSettings, SurfaceProducer surfaceProducer, CameraListener cameraListener) {
        // Throws NullPointerException at once if context is null.
        context.getClass();
        this.recorderId = recorderId;
        this.settings = videoSettings;
        this.textureProducer = surfaceProducer;
        this.listener = cameraListener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The thread is started before its looper is taken, because cameraHandler is built on that
        // looper.
        HandlerThread handlerThread = new HandlerThread("ComonCamera");
        handlerThread.start();
        this.cameraThread = handlerThread;
        this.cameraHandler = new Handler(handlerThread.getLooper());
        this.cameraManager = context.getSystemService(CameraManager.class);
        this.audioManager = context.getSystemService(AudioManager.class);
        this.previewSize = new KeyValuePair(0, 0);
        this.previewMatrix = new float[16];
        this.zoomScale = 1.0f;
        this.cropVertices = new float[8];
        this.textureVertices = new float[8];
        this.sensorCoordinates = new float[8];
        this.transformCoordinates = new float[8];
        this.state = IdleState.INSTANCE;
        this.progressRunnable = new IndexedTask(5, this);
        this.backgroundRunnable = new SwitchRunnable(2, this);
    }

    /**
     * Answers any pending reply first, then either stops an active recording or posts the error to
     * the main thread.
     */
    public final void onCameraError(String error) {
        ReplyHandler result = this.pendingResult;
        if (result != null) {
            this.pendingResult = null;
            result.invoke(error);
        }
        // A recording is stopped with reason "camera". That stores a FinishedState and posts a
        // final progress event in place of the error.
        if (state instanceof RecordingState) {
            stopVideoRecording("camera");
        } else {
            mainHandler.post(new Command(29, this, error));
        }
    }

    public final void openCamera(CameraInfo config) {
        // With no SurfaceTexture yet the call returns early, so the config is not stored and no
        // device is opened.
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture == null) {
            return;
        }
        cameraConfig = config;
        int width = config.width;
        int height = config.height;
        String lensFacing = config.lensFacing;
        surfaceTexture.setDefaultBufferSize(width, height);
        // Sensor coordinates flip for a front lens regardless of settings. The transform
        // coordinates below mirror only when the lens is front and settings.mirror is set.
        float[] sensorCoordinates = CustomTabsHelper.textureCoordinates(config.orientation, lensFacing.equals("front"), false, width, height);
        float[] transformCoordinates = CustomTabsHelper.textureCoordinates(config.orientation, lensFacing.equals("front") && this.settings.mirror, true, width, height);
        this.sensorCoordinates = sensorCoordinates;
        this.transformCoordinates = transformCoordinates;
        // The generation is raised before opening, so the new callback carries a value no earlier
        // session holds.
        int generation = this.sessionGeneration + 1;
        this.sessionGeneration = generation;
        try {
            this.cameraManager.openCamera(config.cameraId, new CameraStateCallback(generation, this), this.cameraHandler);
        } catch (SecurityException e) {
            onCameraError("permission");
        } catch (CameraAccessException e) {
            onCameraError("busy");
        } catch (IllegalArgumentException e) {
            onCameraError("unavailable");
        }
    }

    /**
     * Returns a pair of (metadata map, error string). When not recording it returns error "state"
     * and leaves everything untouched.
     */
    public final KeyValuePair stopVideoRecording(String reason) {
        Object currentState = this.state;
        RecordingState recording = currentState instanceof RecordingState ? (RecordingState) currentState : null;
        if (recording == null) {
            return new KeyValuePair(null, "state");
        }
        VideoEncoder videoEncoder = recording.encoder;
        // The progress events end with the recording.
        this.cameraHandler.removeCallbacks(this.progressRunnable);
        AudioFocusRequest request = this.audioFocusRequest;
        if (request != null) {
            this.audioManager.abandonAudioFocusRequest(request);
        }
        boolean success = true;
        this.audioFocusRequest = null;
        // The duration runs from the first to the last drawn frame plus one frame interval, so the
        // last frame counts. First 1,000,000,000, last 3,466,666,667 and interval 33,333,333 ns
        // give 2,500,000,000 ns.
        long pts = videoEncoder.firstFrameNs;
        // A negative firstFrameNs means no frame was recorded and gives 0. Otherwise nanoseconds are
        // divided by 1,000,000, e.g. 2,500,000,000 ns gives 2500 ms.
        long durationMs = (pts < 0 ? 0L : (videoEncoder.lastDrawNs - pts) + videoEncoder.frameIntervalNs) / 1000000;
        // The writer is stopped before the final drain. A drain exception or a false
        // muxer.finish() marks the recording as failed.
        videoEncoder.writer.stop();
        try {
            videoEncoder.drain(true);
        } catch (Exception e) {
            success = false;
        }
        if (!videoEncoder.muxer.finish() || !success) {
            success = false;
        }
        // Encoder resources are released on both paths; only a failed recording also loses its
        // output file.
        videoEncoder.releaseResources();
        if (!success) {
            videoEncoder.outputFile.delete();
        }
        KeyValuePair result;
        if (success) {
            try {
                String path = videoEncoder.path;
                int size = this.settings.size;
                // Tells the metadata whether the muxer wrote any samples.
                boolean hasSamples = videoEncoder.muxer.sampleCount > 0;
                ByteBuffer buffer = videoEncoder.thumbnailBuffer;
                Bitmap thumbnail;
                if (buffer == null) {
                    thumbnail = null;
                } else {
                    ((Buffer) buffer).rewind();
                    Bitmap raw = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    raw.copyPixelsFromBuffer(buffer);
                    // The pixels come bottom-up, so flip them vertically.
                    Matrix matrix = new Matrix();
                    matrix.preScale(1.0F, -1.0F);
                    thumbnail = Bitmap.createBitmap(raw, 0, 0, size, size, matrix, false);
                    // createBitmap may return its source, so raw is recycled only when a separate
                    // flipped bitmap was made.
                    if (thumbnail != raw) {
                        raw.recycle();
                    }
                }
                Map map = ModuleScheduler.buildVideoMetadata(path, durationMs, size, hasSamples, thumbnail);
                result = new KeyValuePair(map, null);
            } catch (Exception e) {
                result = new KeyValuePair(null, "failed");
            }
        } else {
            result = new KeyValuePair(null, "failed");
        }
        // A null reason just returns to idle. Otherwise FinishedState keeps the error and map, and
        // a progress event with durationMs, file bytes and level 0.0 is posted with the reason;
        // File.length() gives 0 for a deleted file.
        if (reason == null) {
            this.state = IdleState.INSTANCE;
        } else {
            this.state = new FinishedState((String) result.second, (Map) result.first);
            Map progress = MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("type", "progress"), new KeyValuePair("durationMs", Long.valueOf(durationMs)), new KeyValuePair("bytes", Long.valueOf(new File(videoEncoder.path).length())), new KeyValuePair("level", Double.valueOf(0.0d))});
            this.mainHandler.post(new ThreeValueTask(this, progress, reason, 21));
        }
        return result;
    }

    /**
     * Bumps the generation first. Close exceptions are swallowed so the device is still closed and
     * both fields are always cleared.
     */
    public final void closeCamera() {
        this.sessionGeneration++;
        try {
            CameraCaptureSession cameraCaptureSession = this.captureSession;
            if (cameraCaptureSession != null) {
                cameraCaptureSession.close();
            }
        } catch (Exception e) {
        }
        try {
            CameraDevice cameraDevice = this.cameraDevice;
            if (cameraDevice != null) {
                cameraDevice.close();
            }
        } catch (Exception e) {
        }
        this.captureSession = null;
        this.cameraDevice = null;
    }

    /**
     * A repeat call runs the callback right away. The first call detaches from the texture
     * producer, then posts the teardown with the callback to the camera thread.
     */
    public final void release(Function0 callback) {
        if (this.closing) {
            callback.invoke();
            return;
        }
        this.closing = true;
        this.textureProducer.setCallback(null);
        this.cameraHandler.post(new CallbackTask(this, callback, 1));
    }

    @Override
    public final void onSurfaceAvailable() {
        if (this.closing) {
            return;
        }
        // Hands the producer's current surface to the camera thread; nothing runs on the caller's
        // thread.
        this.cameraHandler.post(new Command(27, this, this.textureProducer.getSurface()));
    }

    @Override
    public final void onSurfaceCleanup() {
        // Blocks the calling thread for up to 500 ms until the camera-thread task counts down the
        // latch. A timeout is ignored and the method returns anyway.
        try {
            CountDownLatch latch = new CountDownLatch(1);
            this.cameraHandler.post(new DispatchRunnable2(7, this, latch));
            latch.await(500L, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            // An InterruptedException from await is rethrown unchecked through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
