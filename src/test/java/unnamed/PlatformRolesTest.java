/*
 * Robolectric tests that drive MultiChannelHandler, built from a number and a target object, both
 * through Flutter method-channel calls and through its direct methods. They cover network
 * snapshots, re-registering a sensor when its sampling period changes, clamping a time into a
 * sample range, creating a positioner, forwarding a frame error, reading key-event replies, and
 * the sidecar version gate that decides the window tracker's backend. The helper call runs one
 * onMethodCall and requires exactly one reply. Exceptions thrown by the handler reach the test
 * unchanged, which is what the assertThrows checks rely on. The @After reset removes the installed
 * sidecar and clears the ActivityWindowTracker singleton, so each test starts with neither.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;
import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import dev.flida.comon.Host;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PlatformRolesTest {
    /** Records the one reply a call gets: the value, "error:code" or "notImplemented". */
    static final class Reply implements io.flutter.plugin.common.MethodChannel.Result {
        /**
         * Every callback appends to this list, so a handler that replies twice or never is caught
         * by the size check in call.
         */
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object result) { got.add(result); }
        /**
         * Only the code is kept, so tests compare against strings such as error:code, and the
         * message and details are dropped.
         */
        @Override public void error(String code, String message, Object details) { got.add("error:" + code); }
        @Override public void notImplemented() { got.add("notImplemented"); }
    }

    /**
     * A sidecar with no behaviour: the callback is ignored and each layout query returns a fresh,
     * empty SidecarWindowLayoutInfo, so installing it only supplies an interface to go with a
     * version string.
     */
    static final class NoFeatures implements SidecarInterface {
        @Override public void setSidecarCallback(SidecarCallback callback) { }
        @Override public SidecarWindowLayoutInfo getWindowLayoutInfo(IBinder token) { return new SidecarWindowLayoutInfo(); }
        @Override public void onWindowLayoutChangeListenerAdded(IBinder token) { }
        @Override public void onWindowLayoutChangeListenerRemoved(IBinder token) { }
    }

    /**
     * Runs the method with args on the handler and fails unless exactly one reply was recorded; an
     * exception from onMethodCall propagates before the size check.
     */
    private static Object call(MultiChannelHandler handler, String method, Object args) {
        Reply reply = new Reply();
        handler.onMethodCall(new MethodCall(args, method), reply);
        assertEquals(1, reply.got.size());
        return reply.got.get(0);
    }

    /**
     * Runs after each test, so the sidecar and tracker set up in sidecarVersionAndClientBackend do
     * not carry into other tests.
     */
    @After
    public void reset() {
        SidecarProvider.install(null, null);
        ActivityWindowTracker.instance = null;
    }

    /**
     * Only the WIFI transport and the INTERNET capability are added, so the snapshot reads
     * validated false; metered is expected true with no NOT_METERED capability added.
     */
    @Test
    public void networkCurrentReportsActiveCapabilities() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        NetworkMonitor network = new NetworkMonitor();
        // The handler wraps the monitor object itself, so setting its manager afterwards changes
        // what later calls see.
        MultiChannelHandler handler = new MultiChannelHandler(6, network);
        // No manager yet: the lateinit failure.
        assertThrows(RuntimeException.class, () -> call(handler, "current", null));
        // The manager is set only after the failing call, so the same handler goes from throwing
        // to answering.
        network.manager = cm;
        Map map = (Map) call(handler, "current", null);
        assertEquals(true, map.get("connected"));
        assertEquals(List.of("wifi"), map.get("transports"));
        assertEquals(true, map.get("internet"));
        assertEquals(false, map.get("validated"));
        assertEquals(true, map.get("metered"));
        // No active network: a not-connected snapshot.
        shadowOf(cm).clearAllNetworks();
        // With no active network, current still replies with a map rather than an error, only with
        // connected false.
        assertEquals(false, ((Map) call(handler, "current", null)).get("connected"));
        // An unknown method name gets notImplemented rather than an error reply.
        assertEquals("notImplemented", call(handler, "watch", null));
    }

    @Test
    public void samplingPeriodReRegistersOnlyListeningSensor() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sm).addSensor(gyro);
        Sensors sensors = new Sensors();
        MultiChannelHandler handler = new MultiChannelHandler(99, sensors);
        // gyroscopeHandler is still unset here, so the setter throws instead of replying.
        assertThrows(RuntimeException.class, () -> call(handler, "setGyroscopeSamplingPeriod", 5000));
        sensors.gyroscopeHandler = new SensorStreamHandler(sm, gyro, 200000);
        // Both handlers are built on the gyroscope sensor; what differs between them in this test
        // is only whether a listener is attached.
        sensors.barometerHandler = new SensorStreamHandler(sm, gyro, 200000);
        // Not listening: the period is stored only.
        assertNull(call(handler, "setBarometerSamplingPeriod", 1000));
        assertEquals(1000, sensors.barometerHandler.samplingPeriod);
        // Storing the barometer period registered nothing with the sensor manager.
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        SensorStreamListener listener = new SensorStreamListener() {
            @Override public void onSensorChanged(SensorEvent event) { }
            @Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        };
        // Attaching and registering the listener by hand makes this handler the listening one.
        sensors.gyroscopeHandler.listener = listener;
        sm.registerListener(listener, gyro, 200000);
        assertNull(call(handler, "setGyroscopeSamplingPeriod", 5000));
        assertEquals(5000, sensors.gyroscopeHandler.samplingPeriod);
        // After the change the listener is still registered for the gyroscope and the manager
        // holds one listener, so the old registration was replaced rather than a second one added.
        assertTrue(shadowOf(sm).hasListener(listener, gyro));
        assertEquals(1, shadowOf(sm).getListeners().size());
        // No compass setter is handled, so the reply is notImplemented.
        assertEquals("notImplemented", call(handler, "setCompassSamplingPeriod", 5000));
    }

    @Test
    public void clampTimeToSampleMapsMicrosIntoSampleRange() {
        // The assertions match a linear map scaled by 90000 per second, clamped into 0 to 99_999:
        // 500_000 µs gives 500_000 × 90_000 / 1_000_000 = 45_000, 2_000_000 µs would give 180_000
        // and is capped at 100_000 − 1, and a negative time gives 0.
        MultiChannelHandler handler = new MultiChannelHandler(98, new SampleTrack(90000, 100_000));
        assertEquals(45_000, handler.clampTimeToSample(500_000));
        assertEquals(99_999, handler.clampTimeToSample(2_000_000));
        assertEquals(0, handler.clampTimeToSample(-1_000_000));
    }

    @Test
    public void createPositionerReadsTheControlsTimer() {
        // Host.start brings up the engine whose VideoPlayerPlugin the control is built from.
        Host host = Host.start();
        VideoControl control = new VideoControl((VideoPlayerPlugin) host.engine.getPlugins().get(VideoPlayerPlugin.class), 1, 4096);
        try {
            CacheDataSource positioner = new MultiChannelHandler(97, control).createPositioner();
            // The positioner must read from the very playbackTimer object of the control, not from
            // a copy.
            assertSame(control.playbackTimer, positioner.source);
        } finally {
            // quitSafely in finally stops the control's thread even when the assertion fails, so
            // it does not outlive the test.
            control.thread.quitSafely();
        }
    }

    @Test
    public void frameErrorReachesListenerOnBackgroundExecutor() {
        List<Runnable> queued = new ArrayList<>();
        List<TimestampedException> reported = new ArrayList<>();
        // The first argument collects runnables instead of running them, so nothing reaches
        // reported until the test runs the queued task itself.
        ErrorListenerExecutor errorExecutor = new ErrorListenerExecutor(queued::add, reported::add);
        TimestampedException error = new TimestampedException("frame");
        new MultiChannelHandler(96, new PluginDelegate(0, errorExecutor)).onChanged(error);
        // onChanged reports nothing synchronously; the error arrives only through the queued task.
        assertTrue(reported.isEmpty());
        queued.get(0).run();
        assertEquals(Collections.singletonList(error), reported);
    }

    @Test
    public void keyEventReplyReadsHandled() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // The outer handler wraps an inner one that wraps the KeyEventResponseHandler, and only
        // the outer one is used, as a ValueCallback.
        MultiChannelHandler reply = new MultiChannelHandler(95, new MultiChannelHandler(95, (KeyEventResponseHandler) handled::add));
        ValueCallback callback = reply;
        // A reply with handled true records true, while a reply without the key and a null reply
        // both record false.
        callback.onValue(new JSONObject().put("handled", true));
        callback.onValue(new JSONObject());
        callback.onValue(null);
        assertEquals(List.of(true, false, false), handled);
    }

    @Test
    public void sidecarVersionAndClientBackend() {
        Context context = RuntimeEnvironment.getApplication();
        // No sidecar on the device: no version, and the tracker has no backend.
        assertNull(SidecarHelper.getSidecarVersion());
        assertNull(((ActivityWindowTracker) ClientProvider.getClient(context).client).host);
        // An empty version string also yields no version.
        SidecarProvider.install("", new NoFeatures());
        assertNull(SidecarHelper.getSidecarVersion());
        // The string 1.2.3-rc is split into major 1, minor 2, patch 3 and suffix rc.
        SidecarProvider.install("1.2.3-rc", new NoFeatures());
        VersionInfo version = SidecarHelper.getSidecarVersion();
        assertEquals(List.of(1, 2, 3, "rc"), List.of(version.major, version.minor, version.patch, version.suffix));
        // Below the required 0.1.0 the backend is dropped; exactly 0.1.0 qualifies.
        ActivityWindowTracker.instance = null;
        SidecarProvider.install("0.0.9", new NoFeatures());
        assertNull(((ActivityWindowTracker) ClientProvider.getClient(context).client).host);
        // Cleared again so the next getClient builds a tracker that sees the 0.1.0 sidecar instead
        // of reusing the one built for 0.0.9.
        ActivityWindowTracker.instance = null;
        SidecarProvider.install("0.1.0", new NoFeatures());
        WindowTracker tracker = ClientProvider.getClient(context);
        assertNotNull(((ActivityWindowTracker) tracker.client).host);
        // The tracker is shared by later callers.
        assertSame(tracker.client, ClientProvider.getClient(context).client);
    }
}
