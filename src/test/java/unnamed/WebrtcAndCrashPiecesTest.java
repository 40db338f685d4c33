/*
 * Robolectric tests for small runnable, callable and function objects used by the Sentry and
 * WebRTC pieces. DeferredActionRunnable captures a view hierarchy or a screenshot into an
 * AtomicReference and counts down a latch, on success and on failure. DispatchRunnable2 and
 * DispatchCallable are built from a number and their targets, and each number is asserted to do
 * its own job and to reject targets of the wrong type. Other tests cover the audio-device
 * callbacks and the crash reporter's close, flush, shutdown-hook, span and shake-feedback tasks.
 * The shared logger LOG records each message as its level and text in logged, which tests clear
 * before checking what was written.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import io.sentry.*;
import io.sentry.android.core.*;
import io.sentry.protocol.ViewHierarchy;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.*;

@RunWith(RobolectricTestRunner.class)
public class WebrtcAndCrashPiecesTest {
    /**
     * Static and shared by every test, so each test that asserts on it clears it first, and the
     * outcome does not depend on test order.
     */
    static final List<String> logged = new ArrayList<>();
    static final ILogger LOG = new ILogger() {
        // Both overloads drop the throwable and the arguments and keep only the level and the
        // message.
        public void log(SentryLevel level, String m, Throwable t) { logged.add(level + " " + m); }
        public void log(SentryLevel level, String m, Object... args) { logged.add(level + " " + m); }
    };

    @Test
    public void viewHierarchyIsCapturedAndAFailureIsLogged() throws Exception {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        root.addView(new TextView(root.getContext()));
        AtomicReference<Object> ref = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The root is captured with an empty list, the latch, the logger and 2; the hierarchy
        // lands in ref, and the latch is already at zero when run returns.
        new DeferredActionRunnable(ref, root, List.of(), latch, LOG, 2).run();
        ViewHierarchy h = (ViewHierarchy) ref.get();
        assertEquals(0, latch.getCount());
        assertEquals("android_view_system", h.renderingSystem);
        assertEquals("android.widget.TextView", h.windows.get(0).children.get(0).type);

        FrameLayout broken = new FrameLayout(root.getContext()) {
            // Throwing from getChildCount makes the walk fail part-way, which should leave the
            // reference empty and log a single ERROR line.
            @Override public int getChildCount() { throw new IllegalStateException("detached"); }
        };
        logged.clear();
        AtomicReference<Object> none = new AtomicReference<>();
        new DeferredActionRunnable(none, broken, List.of(), new CountDownLatch(1), LOG, 2).run();
        assertNull(none.get());
        assertEquals(List.of("ERROR Failed to process view hierarchy."), logged);
    }

    @Test
    public void screenshotIsTakenAndTheLatchReleasedWhenItFails() {
        // The activity is fully set up so that its window can be drawn.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> ref = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        new DeferredActionRunnable(ref, activity, new SentryScreenshotOptions(), LOG, latch, 3).run();
        byte[] png = (byte[]) ref.get();
        assertEquals(0, latch.getCount());
        // 0x89 followed by 'P' is the start of the PNG signature, so the captured bytes are PNG
        // data.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);

        // The reference starts as "old" so the test can see that a failed capture overwrites it
        // with null instead of leaving the old value.
        AtomicReference<Object> failed = new AtomicReference<>("old");
        CountDownLatch latch2 = new CountDownLatch(1);
        // A bare new Activity has no window, so the capture fails, yet the latch is still counted
        // down and a waiting thread is not left blocked.
        new DeferredActionRunnable(failed, new Activity(), new SentryScreenshotOptions(), LOG, latch2, 3).run();
        assertNull(failed.get());
        assertEquals(0, latch2.getCount());
    }

    @Test
    public void webrtcFramesAndBuffersAreHandedOnAndReleased() throws Exception {
        VideoFileRenderer renderer = new VideoFileRenderer();
        VideoFrame frame = new VideoFrame();
        // Number 13 renders the frame once, and the frame's refCount is 0 afterwards.
        new DispatchRunnable2(13, renderer, frame).run();
        assertEquals(1, renderer.framesRendered);
        assertEquals(0, frame.refCount);
        CountDownLatch released = new CountDownLatch(1);
        // Number 14 counts the given latch down.
        new DispatchRunnable2(14, renderer, released).run();
        assertEquals(0, released.getCount());
        VideoSource source = new VideoSource();
        // Number 19 hands the frame to the source, which keeps it as lastFrame.
        new DispatchRunnable2(19, source, frame).run();
        assertSame(frame, source.lastFrame);

        SurfaceTextureHelper helper = new SurfaceTextureHelper();
        // A frame-available callback marks a texture as pending on the helper.
        new FrameAvailableListener(1, helper).onFrameAvailable(new SurfaceTexture(0));
        assertTrue(helper.hasPendingTexture);
        RenderSynchronizer sync = new RenderSynchronizer();
        // Number 0 sets running on the synchronizer, and number 1 clears it.
        new RenderSynchronizerRunnable(sync, 0).run();
        assertTrue(sync.running);
        new RenderSynchronizerRunnable(sync, 1).run();
        assertFalse(sync.running);
        // Number 13 given a VideoSource instead of a renderer fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new DispatchRunnable2(13, source, frame).run());
    }

    @Test
    public void dispatchCallableKindsAndTheirTypeCheck() throws Exception {
        // The clock is fixed at 1000, so the expiry timestamp can be checked exactly.
        HostnameCache cache = new HostnameCache(() -> 1000L);
        // updateRunning is set beforehand, as during an update, to show that number 1 resets it.
        cache.updateRunning.set(true);
        assertNull(new DispatchCallable(1, cache).call());
        assertNotNull(cache.hostname);
        // The expected expiry is the fixed time 1000 plus 18000000.
        assertEquals(1000L + 18000000L, cache.expirationTimestamp);
        assertFalse(cache.updateRunning.get());
        // Number 2 returns the reference's value, number 5 returns its argument as is, and number
        // 2 given a String throws ClassCastException.
        assertEquals(7, new DispatchCallable(2, new AtomicReference<>(7)).call());
        assertEquals(9, new DispatchCallable(5, 9).call());
        assertThrows(ClassCastException.class, () -> new DispatchCallable(2, "x").call());
    }

    @Test
    public void audioDeviceChangeReachesTheListeners() {
        FlutterWebRTCPlugin plugin = new FlutterWebRTCPlugin();
        EarpieceDevice ear = new EarpieceDevice();
        List<AudioDeviceBase> devices = List.of(ear);
        // Number 0 returns kotlin Unit after storing the device list and the selected device on
        // the plugin.
        assertSame(kotlin.Unit.INSTANCE, new ComputationFunction(0, plugin).invoke(devices, ear));
        assertEquals(devices, plugin.devices);
        assertSame(ear, plugin.selectedDevice);
        new DispatchFunction2(0).invoke(devices, ear);
        // The list recorded by AudioSwitchManager equals a list holding a fresh EarpieceDevice, so
        // devices compare by value.
        assertEquals(List.of(new EarpieceDevice()), AudioSwitchManager.lastDevices);
        assertEquals(new EarpieceDevice().hashCode(), ear.hashCode());
        // An EarpieceDevice does not equal its name string, even though its name is Earpiece.
        assertNotEquals(ear, "Earpiece");
        assertEquals("Earpiece(name=Earpiece)", ear.toString());

        // The focus change value -2 is recorded unchanged.
        new AudioFocusListener().onAudioFocusChange(-2);
        assertEquals(-2, AudioSwitchManager.lastFocusChange);
        // The predicate keeps 0 and 3 and drops -1.
        assertArrayEquals(new int[]{0, 3}, IntStream.of(-1, 0, 3).filter(new CameraRegionPredicate()).toArray());
        AudioWriteException e = new AudioWriteException(-6, true);
        // The error code is formatted into the message and also kept in a field, together with the
        // recoverable flag.
        assertEquals("AudioOutput write failed: -6", e.getMessage());
        assertEquals(-6, e.errorCode);
        assertTrue(e.recoverable);
    }

    @Test
    public void crashReporterTasksCloseFlushHookAndFinishSpans() {
        SentryAndroidOptions options = new SentryAndroidOptions();
        options.logger = LOG;
        long[] closed = {0};
        // Number 22 closes the executor with options.shutdownTimeoutMillis as its timeout.
        new DispatchRunnable2(22, new Scopes(options), (ISentryExecutorService) t -> closed[0] = t).run();
        assertEquals(options.shutdownTimeoutMillis, closed[0]);
        long[] flushed = {0};
        IScopes scopes = new IScopes() {
            public void captureProfileChunk(ProfileChunk c) {}
            public void flush(long t) { flushed[0] = t; }
        };
        // Number 23 flushes the scopes with options.flushTimeoutMillis.
        new DispatchRunnable2(23, scopes, options).run();
        assertEquals(options.flushTimeoutMillis, flushed[0]);

        Thread hook = new Thread(() -> {});
        logged.clear();
        new DispatchRunnable2(24, new ShutdownHookIntegration(Runtime.getRuntime(), hook), options).run();
        // removeShutdownHook returns true only for a hook that was registered; removing it here
        // also keeps the hook from staying on the runtime after the test.
        assertTrue(Runtime.getRuntime().removeShutdownHook(hook));
        assertEquals(List.of("DEBUG ShutdownHookIntegration installed."), logged);
        // Besides registering the hook, number 24 logs one DEBUG line and adds ShutdownHook to the
        // integration list.
        assertTrue(io.sentry.util.IntegrationUtils.INTEGRATIONS.contains("ShutdownHook"));

        boolean[] finished = {false, true};
        int[] finishes = {0};
        ISpan open = span(finished, 0, finishes), done = span(finished, 1, finishes);
        new DispatchRunnable2(new ActivityLifecycleIntegration(), open, done).run();
        // Of an open span and one already finished, only the open span gets finished, so finish
        // runs once.
        assertEquals(1, finishes[0]);
        LoggerHolder holder = new LoggerHolder();
        // Number 26 stores the given logger on the holder.
        new DispatchRunnable2(26, holder, LOG).run();
        assertSame(LOG, holder.logger);
    }

    /**
     * f[i] is this span's finished flag, and finish sets it and increments the counter n[0], which
     * both spans share.
     */
    static ISpan span(boolean[] f, int i, int[] n) {
        return new ISpan() {
            public boolean isFinished() { return f[i]; }
            public void finish() { f[i] = true; n[0]++; }
        };
    }

    @Test
    public void feedbackOnShakeStartsTheDetectorAndShowsOneDialog() {
        Application app = RuntimeEnvironment.getApplication();
        SentryAndroidOptions options = new SentryAndroidOptions();
        options.logger = LOG;
        FeedbackShakeIntegration shake = new FeedbackShakeIntegration(app, options);
        // Number 27 starts the shake detector with the application and hands it the options'
        // logger.
        new DispatchRunnable2(27, shake, options).run();
        assertSame(app, shake.shakeDetector.started);
        assertSame(LOG, shake.shakeDetector.logger);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While enabled is false, number 28 shows no dialog.
        new DispatchRunnable2(28, shake, activity).run();
        assertNull(ShadowDialog.getLatestDialog());
        shake.enabled = true;
        // Once enabled, the same call opens a SentryUserFeedbackDialog and shows it.
        new DispatchRunnable2(28, shake, activity).run();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SentryUserFeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SentryUserFeedbackDialog dialog = new SentryUserFeedbackDialog(activity, null, null);
        activity.finish();
        // Number 99 with an activity that is finishing leaves the dialog not showing.
        new DispatchRunnable2(99, dialog, activity).run();
        assertFalse(dialog.isShowing());
    }
}
