/*
 * Exercises the camera plugin over Host under Robolectric with the CameraRig camera, codec and EGL
 * shadows. Each test starts a fresh host; open grants camera and microphone permission, installs
 * back and front lenses and opens a recorder with the given recipe. Replies come from host.call,
 * error codes from error, and asynchronous results from events the plugin sends on the events
 * channel once a test listens. Recording runs on real time: record feeds a tone through PcmFeed
 * and waits with settle, so durations and sizes are checked as bounds, not exact values.
 */
package dev.flida.comon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera plugin (dev.comon.camera): capabilities, permissions, recorder sessions, recording, editing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraRig.InputSurfaceCodec.class, CameraRig.EglBridge.class})
public class CameraTest {
    private static final String CH = "dev.comon.camera";
    private static final String EVENTS = "dev.comon.camera/events";
    // The order matters: the permission test expects the prompt to ask for camera and then
    // microphone.
    private static final String[] BOTH = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Host host;

    @Before
    public void start() {
        host = Host.start();
    }

    private Map<?, ?> open(String lens, Object recipe) {
        shadowOf(Host.app()).grantPermissions(BOTH);
        // Installing the rig again also points its frame source at this test's host.
        CameraRig.install(host, "back", "front");
        return (Map<?, ?>) host.call(CH, "open", Host.map("lens", lens, "recipe", recipe));
    }

    private String error(String method, Object args) {
        Host.Reply reply = host.invoke(CH, method, args);
        // Returns null when the call succeeded, so a test can assert either outcome.
        return reply.error == null ? null : reply.error.code;
    }

    private String path(String name) {
        return new File(dir.getRoot(), name).getPath();
    }

    /** Records into name for ms of wall time while "Dart" feeds a tone to the microphone; the stop reply. */
    private Map<?, ?> record(String name, int ms) {
        assertNull(host.call(CH, "startRecording", Host.map("recorderId", 1, "path", path(name))));
        // 88200 bytes hold 44100 two-byte samples; only the odd byte of each is set, a sine of
        // amplitude 40 that repeats every 200 bytes.
        byte[] tone = new byte[88200];
        for (int i = 0; i < tone.length; i += 2) {
            tone[i + 1] = (byte) (Math.sin(i * Math.PI / 100) * 40);
        }
        PcmFeed.feed(tone);
        // The recorder runs on real time, so settle for ms wall-clock milliseconds sets the
        // recording length.
        host.settle(ms);
        return (Map<?, ?>) host.call(CH, "stopRecording", Host.map("recorderId", 1));
    }

    /** The stop event of a recording that stopped by itself (waits up to 5 s). */
    private Map<?, ?> stopEvent() {
        // Polls 250 times with a 20 ms settle, about 5 s, and returns the first stopped event it
        // sees.
        for (int i = 0; i < 250; i++) {
            for (Object event : host.events.getOrDefault(EVENTS, Arrays.asList())) {
                if ("stopped".equals(((Map<?, ?>) event).get("type"))) {
                    return (Map<?, ?>) event;
                }
            }
            host.settle(20);
        }
        throw new AssertionError("no stop event");
    }

    @Test
    public void capabilitiesFollowTheLenses() {
        // With no lenses installed everything is false; installing only the back lens turns on
        // available and back.
        assertEquals(Host.map("available", false, "front", false, "back", false, "switchWhileRecording", false), host.call(CH, "capabilities", null));
        CameraRig.install(host, "back");
        assertEquals(Host.map("available", true, "front", false, "back", true, "switchWhileRecording", false), host.call(CH, "capabilities", null));
    }

    @Test
    public void permissionsAskOnceAndRemember() {
        assertEquals(Host.map("camera", "undetermined", "microphone", "undetermined"), host.call(CH, "permissions", Host.map("request", false)));
        Object[] answer = new Object[1];
        // Dispatches the request raw so the test does not wait for the answer; the reply envelope
        // lands in answer once the prompt is answered.
        host.messenger.dispatchFromDart(CH, Host.CODEC.encodeMethodCall(new MethodCall(Host.map("request", true), "permissions")), r -> answer[0] = r);
        host.idle();
        // While the first prompt is open, a second request is refused as busy.
        assertEquals("busy", error("permissions", Host.map("request", true)));
        assertEquals(Arrays.asList(BOTH), Arrays.asList(shadowOf(host.activity).getLastRequestedPermission().requestedPermissions));
        shadowOf(Host.app()).grantPermissions(BOTH[0]);
        // The result grants camera (0) and denies microphone (-1) under request code 17217, and
        // the reply reports them separately.
        host.activity.onRequestPermissionsResult(17217, BOTH, new int[]{0, -1});
        host.idle();
        assertEquals(Host.map("camera", "granted", "microphone", "denied"), Host.CODEC.decodeEnvelope((ByteBuffer) answer[0]));
    }

    @Test
    public void brightnessBoostSetsTheWindow() {
        assertNull(host.call(CH, "setScreenBrightnessBoost", Host.map("enabled", true)));
        // Enabling the boost sets the window brightness to 1; a non-boolean value counts as off
        // and sets -1, the no-override value.
        assertEquals(1f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
        host.call(CH, "setScreenBrightnessBoost", Host.map("enabled", "yes"));
        assertEquals(-1f, host.activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void openGivesThePreviewStateAndOneRecorderAtATime() {
        // Permission is checked before camera presence: without permission the error is
        // permission, and with no lens installed it is unavailable.
        assertEquals("permission", error("open", Host.map("lens", "back")));
        shadowOf(Host.app()).grantPermissions(BOTH);
        assertEquals("unavailable", error("open", Host.map("lens", "back")));
        CameraRig.install(host, "front");
        // Only a front lens is installed, so asking for back opens front; the recipe's side of 256
        // comes back, with a preview width of 640.
        Map<?, ?> state = (Map<?, ?>) host.call(CH, "open", Host.map("lens", "back", "recipe", Host.map("side", 256)));
        assertEquals("front", state.get("lens"));
        // The id here is 2, while tests whose first open succeeds use recorderId 1.
        assertEquals(2, state.get("recorderId"));
        assertEquals(256, state.get("side"));
        assertEquals(640, state.get("previewWidth"));
        // A second open while a recorder is open is refused as busy.
        assertEquals("busy", error("open", null));
    }

    @Test
    public void recorderCommandsCheckTheirArguments() {
        open("back", null);
        // Zoom 2.5 is accepted and 8.5 is rejected; an unknown recorder id is closed, and stopping
        // while idle is a state error.
        assertNull(host.call(CH, "setZoom", Host.map("recorderId", 1, "zoom", 2.5)));
        assertEquals("arguments", error("setZoom", Host.map("recorderId", 1, "zoom", 8.5)));
        assertEquals("arguments", error("startRecording", Host.map("recorderId", 1)));
        assertEquals("closed", error("setZoom", Host.map("recorderId", 7, "zoom", 2)));
        assertEquals("state", error("stopRecording", Host.map("recorderId", 1)));
        // Closing an unknown id is not an error; after a real close, commands on that id report
        // closed.
        assertNull(host.call(CH, "close", Host.map("recorderId", 7)));
        assertNull(host.call(CH, "close", Host.map("recorderId", 1)));
        assertEquals("closed", error("switchLens", Host.map("recorderId", 1)));
    }

    @Test
    public void recordingGivesTheClipAndItsMetadata() {
        open("back", Host.map("side", 128));
        host.listen(EVENTS, null);
        Map<?, ?> clip = record("a.mp4", 600);
        assertEquals(path("a.mp4"), clip.get("path"));
        assertEquals(new File(path("a.mp4")).length(), ((Number) clip.get("sizeBytes")).longValue());
        assertTrue(((Number) clip.get("sizeBytes")).longValue() > 0);
        // 600 ms of wall time must yield at least 300 ms of clip.
        assertTrue(((Number) clip.get("durationMs")).longValue() >= 300);
        assertEquals(128, clip.get("side"));
        assertEquals(true, clip.get("hasAudio"));
        assertTrue(((byte[]) clip.get("poster")).length > 0);
        // The placeholder is 4*100*100 = 40000 bytes.
        assertEquals(4 * 100 * 100, ((byte[]) clip.get("placeholder")).length);
        assertEquals("progress", ((Map<?, ?>) host.events.get(EVENTS).get(0)).get("type"));
        // Recording again to the path of an existing clip is rejected as arguments.
        assertEquals("arguments", error("startRecording", Host.map("recorderId", 1, "path", path("a.mp4"))));
    }

    @Test
    public void switchLensReopensOnTheOtherCamera() {
        open("back", null);
        Map<?, ?> state = (Map<?, ?>) host.call(CH, "switchLens", Host.map("recorderId", 1));
        assertEquals("front", state.get("lens"));
        // The front lens reports 270, the orientation CameraRig gives front cameras.
        assertEquals(270, state.get("sensorOrientation"));
    }

    @Test
    public void aRecordingStoppedByItselfIsHandedOutOnStop() {
        // maxDurationMs 200 makes the recording end by itself with reason limit; stopRecording
        // still hands out its file, and a second stop is a state error.
        open("back", Host.map("maxDurationMs", 200));
        host.listen(EVENTS, null);
        assertNull(host.call(CH, "startRecording", Host.map("recorderId", 1, "path", path("b.mp4"))));
        assertEquals(Host.map("type", "stopped", "reason", "limit", "recorderId", 1), stopEvent());
        assertEquals(path("b.mp4"), ((Map<?, ?>) host.call(CH, "stopRecording", Host.map("recorderId", 1))).get("path"));
        assertEquals("state", error("stopRecording", Host.map("recorderId", 1)));
    }

    @Test
    public void leavingTheActivityStopsTheRecording() {
        open("back", null);
        host.listen(EVENTS, null);
        assertNull(host.call(CH, "startRecording", Host.map("recorderId", 1, "path", path("c.mp4"))));
        host.settle(300);
        // Pausing and stopping the activity ends the running recording with reason background.
        host.controller.pause().stop();
        assertEquals("background", stopEvent().get("reason"));
    }

    @Test
    public void editingMakesThumbnailsAndJoinsClips() throws Exception {
        open("back", Host.map("side", 96));
        long a = ((Number) record("a.mp4", 400).get("durationMs")).longValue();
        long b = ((Number) record("b.mp4", 400).get("durationMs")).longValue();
        // Records each clip's path, duration and size with MediaRows before thumbnails and compose
        // use them.
        MediaRows.mediaFile(Host.map("path", path("a.mp4"), "durationMs", a, "width", 96, "height", 96));
        MediaRows.mediaFile(Host.map("path", path("b.mp4"), "durationMs", b, "width", 96, "height", 96));
        List<?> thumbnails = (List<?>) host.call(CH, "thumbnails", Host.map("path", path("a.mp4"), "count", 3, "side", 32));
        assertEquals(3, thumbnails.size());
        Map<?, ?> joined = (Map<?, ?>) host.call(CH, "compose", Host.map("segments", Arrays.asList(path("a.mp4"), path("b.mp4")), "output", path("ab.mp4"), "recipe", Host.map("side", 96)));
        // Joining keeps every segment whole: the result's duration is the sum of both clips.
        assertEquals(a + b, ((Number) joined.get("durationMs")).longValue());
        assertEquals(new File(path("ab.mp4")).length(), ((Number) joined.get("sizeBytes")).longValue());
        // An empty segment list and a missing source file are both rejected as arguments.
        assertEquals("arguments", error("compose", Host.map("segments", Arrays.asList(), "output", path("x.mp4"))));
        assertEquals("arguments", error("thumbnails", Host.map("path", path("missing.mp4"))));
    }
}
