package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Camera and media device stand-ins for the camera plugin under Robolectric (registered by the runner and the
 * camera tests; they need Robolectric's API, so they live beside the runner):
 * - cameras on ShadowCameraManager (back/front, 1280x720 and 640x480 outputs, 15-30 fps, continuous-video AF);
 * - a frame source playing the camera sensor: while the open recorder's capture session runs it signals a new
 *   frame on the camera SurfaceTexture about 30 times a second;
 * - H.264 and AAC "encoders" on ShadowMediaCodec (they pass their input through as output);
 * - the encoder input surface Robolectric leaves out (MediaCodec.createInputSurface is native): a Surface whose
 *   EGL window surface feeds the codec one input buffer per eglSwapBuffers (the drawn frame, timed by the
 *   clock), and signalEndOfInputStream as an end-of-stream buffer.
 */
public final class CameraRig {
    static final Map<Surface, MediaCodec> INPUTS = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Map<EGLSurface, MediaCodec> WINDOWS = Collections.synchronizedMap(new IdentityHashMap<>());

    private CameraRig() {
    }

    /** Adds the given lenses ("back"/"front"), the encoders, and starts the frame source for host's camera plugin. */
    public static void install(Host host, String... lenses) {
        CameraManager manager = Host.app().getSystemService(CameraManager.class);
        for (int i = 0; i < lenses.length; i++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
            boolean back = lenses[i].equals("back");
            shadow.set(CameraCharacteristics.LENS_FACING, back ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(new Size(1280, 720)).addOutputSize(new Size(640, 480)).build());
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, back ? 90 : 270);
            shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30), new Range<>(30, 30)});
            shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{0, 1, 3, 4});
            shadow.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, 1);
            shadowOf(manager).addCamera(String.valueOf(i), characteristics);
        }
        encoder("c2.rig.avc.encoder", "video/avc", new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        encoder("c2.rig.aac.encoder", "audio/mp4a-latm", null);
        boolean first = current == null;
        current = host;
        if (first) {
            Thread frames = new Thread(CameraRig::frames, "camera-rig-frames");
            frames.setDaemon(true);
            frames.start();
        }
    }

    private static volatile Host current;

    private static void frames() {
        while (true) {
            try {
                Thread.sleep(33);
                SurfaceTexture texture = streamingTexture(current);
                if (texture != null) {
                    Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
                    post.setAccessible(true);
                    post.invoke(null, new WeakReference<>(texture));
                }
            } catch (InterruptedException e) {
                return;
            } catch (ReflectiveOperationException | RuntimeException e) {
                // the recorder changed under the look-up: try the next frame
            }
        }
    }

    /** The camera SurfaceTexture of the open recorder while its capture session runs, else null. */
    private static SurfaceTexture streamingTexture(Host host) throws ReflectiveOperationException {
        for (Object plugin : host.engine.getPlugins().list()) {
            if (plugin.getClass().getSimpleName().equals("CameraPlugin")) {
                Object recorder = field(plugin, "recorder");
                return recorder != null && field(recorder, "captureSession") != null ? (SurfaceTexture) field(recorder, "surfaceTexture") : null;
            }
        }
        return null;
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        Field field = target.getClass().getField(name);
        return field.get(target);
    }

    private static void encoder(String name, String mime, int[] colorFormats) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true);
        if (colorFormats != null) {
            MediaCodecInfo.CodecProfileLevel main = new MediaCodecInfo.CodecProfileLevel();
            main.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            main.level = MediaCodecInfo.CodecProfileLevel.AVCLevel31;
            capabilities.setColorFormats(colorFormats).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{main});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(capabilities.build()).build());
        ShadowMediaCodec.addEncoder(name, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
    }

    /** MediaCodec with the input surface Robolectric leaves out. */
    @Implements(MediaCodec.class)
    public static class InputSurfaceCodec extends ShadowMediaCodec {
        @RealObject
        MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            INPUTS.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            int index = codec.dequeueInputBuffer(100000);
            if (index >= 0) {
                codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }
    }

    /** EGL14 whose window surfaces on an encoder input surface hand each swapped frame to that encoder. */
    @Implements(EGL14.class)
    public static class EglBridge extends ShadowEGL14 {
        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
            MediaCodec codec = window instanceof Surface ? INPUTS.get(window) : null;
            if (codec != null) {
                WINDOWS.put(surface, codec);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            MediaCodec codec = WINDOWS.get(surface);
            if (codec != null) {
                int index = codec.dequeueInputBuffer(100000);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    int size = Math.min(input.remaining(), 1024);
                    input.put(new byte[size]);
                    codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, 0);
                }
            }
            return ShadowEGL14.eglSwapBuffers(display, surface);
        }
    }
}
