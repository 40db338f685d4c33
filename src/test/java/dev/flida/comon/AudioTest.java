/*
 * Drives the audio plugin through Host under Robolectric. Each test starts a host, optionally with
 * microphone permission already granted, calls methods on the dev.comon.audio channel and checks
 * replies, error codes and the maps collected from the events channel. Microphone input comes from
 * PcmFeed, installed before every test. Shadows stand in for audio focus, audio mode, output
 * devices, the proximity sensor, wake locks and sound pools. After each test a reset call stops
 * anything the test left running.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.PowerManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import unnamed.BackgroundTracker;

/** The audio plugin (dev.comon.audio + /events): permission, capture, output tracks, cues, proximity, reset. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    static final String CH = "dev.comon.audio";
    static final String EV = "dev.comon.audio/events";
    static final String MIC = "android.permission.RECORD_AUDIO";
    Host host;
    AudioManager audio;

    @Before
    public void setUp() {
        // Installs the feed that tests push microphone bytes into with PcmFeed.feed; it runs
        // before any test starts a host.
        PcmFeed.install();
        audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
    }

    @After
    public void stopAll() {
        // Captures left running would go on reading after the test.
        if (host != null) {
            // host stays null when a test failed before start, so there is nothing to reset then.
            host.call(CH, "reset", null);
        }
    }

    /**
     * Permission is granted before Host.start; tests that need the denied state pass false and
     * grant it later themselves.
     */
    Host start(boolean mic) {
        if (mic) {
            shadowOf(Host.app()).grantPermissions(MIC);
        }
        host = Host.start();
        // Listening on the events channel makes host.events collect what the plugin sends there,
        // which events() reads.
        host.listen(EV, null);
        return host;
    }

    /**
     * Keeps events in arrival order and returns an empty list when nothing was ever sent on the
     * events channel.
     */
    List<Object> events(String type) {
        List<Object> found = new ArrayList<>();
        for (Object e : host.events.getOrDefault(EV, new ArrayList<>())) {
            if (e instanceof Map && type.equals(((Map<?, ?>) e).get("type"))) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * Packs 16-bit samples little-endian, low byte first: 1000 becomes E8 03, and 0x8000 becomes
     * 00 80, which reads back as -32768.
     */
    static byte[] pcm(int... samples) {
        byte[] b = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            b[2 * i] = (byte) samples[i];
            b[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return b;
    }

    int id(Object reply) {
        return ((Number) ((Map<?, ?>) reply).get("id")).intValue();
    }

    /**
     * Finds the audio plugin among the engine's plugins by type and fails the test when none is
     * registered.
     */
    BackgroundTracker plugin() {
        for (Object p : host.engine.getPlugins().list()) {
            if (p instanceof BackgroundTracker) {
                return (BackgroundTracker) p;
            }
        }
        throw new AssertionError("no audio plugin");
    }

    @Test
    public void capabilities() {
        // Each of the four set-ups below enables one capability: microphone feature, earpiece
        // output device, proximity sensor and wake lock level 32.
        shadowOf(Host.app().getPackageManager()).setSystemFeature("android.hardware.microphone", true);
        shadowOf(audio).setOutputDevices(List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build()));
        shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf((PowerManager) Host.app().getSystemService(Context.POWER_SERVICE)).setIsWakeLockLevelSupported(32, true);
        start(false);
        assertEquals(map("capture", true, "output", true, "proximity", true, "earpiece", true), host.call(CH, "capabilities", null));
    }

    @Test
    public void permissionPromptAnswersEveryWaitingCaller() {
        start(false);
        assertEquals("undetermined", host.call(CH, "microphonePermission", map("request", false)));
        List<Host.Reply> replies = new ArrayList<>();
        // Two callers ask while one prompt is pending; both must be answered by the single
        // permission result below.
        host.invokeLater(CH, "microphonePermission", map("request", true), replies::add);
        host.invokeLater(CH, "microphonePermission", map("request", true), replies::add);
        // Only one permission request is issued, with request code 17231, which the result below
        // must echo.
        assertEquals(17231, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        shadowOf(Host.app()).grantPermissions(MIC);
        // A result of 0 is PERMISSION_GRANTED; idle then runs the queued replies to both waiting
        // callers.
        host.activity.onRequestPermissionsResult(17231, new String[] {MIC}, new int[] {0});
        host.idle();
        assertEquals(2, replies.size());
        assertEquals("granted", replies.get(0).value);
        assertEquals("granted", replies.get(1).value);
        // A denied prompt without rationale is final.
        shadowOf(Host.app()).denyPermissions(MIC);
        // With the permission denied and no rationale to show, a request is answered at once
        // instead of prompting again.
        assertEquals("denied", host.call(CH, "microphonePermission", map("request", true)));
    }

    @Test
    public void captureSendsChunksWithPeakPausesAndStops() {
        start(true);
        int id = id(host.call(CH, "startCapture", map("voiceProcessing", false)));
        // Only one capture may run; a second start while the first is active is refused as busy.
        assertEquals("busy", host.invoke(CH, "startCapture", null).error.code);
        byte[] chunk = new byte[1920];
        // The first chunk is 1920 bytes, 960 samples, with only its first three samples set; its
        // -32768 sample must report a peak of 32767.
        System.arraycopy(pcm(1000, -12000, 0x8000), 0, chunk, 0, 6);
        PcmFeed.feed(chunk);
        // The second chunk's peak is 9, the largest magnitude among 5, -7 and 9.
        PcmFeed.feed(pcm(5, -7, 9));
        // settle gives the capture thread real time to read the feed and post its chunks.
        host.settle(150);
        List<Object> pcm = events("pcm");
        assertEquals(2, pcm.size());
        Map<?, ?> first = (Map<?, ?>) pcm.get(0);
        assertEquals(id, first.get("id"));
        assertEquals(32767, first.get("peak"));
        assertArrayEquals(chunk, (byte[]) first.get("data"));
        assertEquals(9, ((Map<?, ?>) pcm.get(1)).get("peak"));
        host.call(CH, "pauseCapture", map("id", id));
        PcmFeed.feed(pcm(1, 2));
        host.settle(100);
        // The chunk fed while paused is not sent, so the count stays at 2; after resume the next
        // chunk makes it 3.
        assertEquals(2, events("pcm").size());
        host.call(CH, "resumeCapture", map("id", id));
        PcmFeed.feed(pcm(3, 4));
        host.settle(100);
        assertEquals(3, events("pcm").size());
        assertNull(host.call(CH, "stopCapture", map("id", id)));
        // A stop the caller asked for reports a null reason, unlike the focusLost and background
        // stops tested below.
        assertEquals(List.of(map("type", "captureStopped", "id", id, "reason", null)), events("captureStopped"));
        // Capture asks for transient exclusive focus and gives it up again when it stops.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertTrue(shadowOf(audio).getLastAbandonedAudioFocusRequest() != null);
        // A new capture after the stop gets a fresh id.
        assertTrue(id(host.call(CH, "startCapture", null)) > id);
    }

    @Test
    public void focusLossAndBackgroundStopCaptures() {
        start(true);
        int lost = id(host.call(CH, "startCapture", null));
        // Plays the system's part by calling the focus listener from the capture's focus request
        // with a permanent loss.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        host.idle();
        int id = id(host.call(CH, "startCapture", null));
        // Pausing and stopping the activity stops the second capture with reason background, after
        // the focus-lost stop of the first.
        host.controller.pause().stop();
        host.idle();
        assertEquals(List.of(map("type", "captureStopped", "id", lost, "reason", "focusLost"),
                map("type", "captureStopped", "id", id, "reason", "background")), events("captureStopped"));
    }

    @Test
    public void captureRefusals() {
        start(false);
        // Refusals are checked in sequence: missing permission, a failed focus request, then an
        // ongoing call; once all three are cleared, start succeeds.
        assertEquals("permission", host.invoke(CH, "startCapture", null).error.code);
        shadowOf(Host.app()).grantPermissions(MIC);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals("busy", host.invoke(CH, "startCapture", null).error.code);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        audio.setMode(AudioManager.MODE_IN_CALL);
        assertEquals("busy", host.invoke(CH, "startCapture", null).error.code);
        audio.setMode(AudioManager.MODE_NORMAL);
        assertTrue(host.call(CH, "startCapture", null) instanceof Map);
        // A method the plugin does not know is answered as not implemented, not as an error.
        assertTrue(host.invoke(CH, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void outputTrackPlaysWrittenPcm() {
        start(false);
        Map<?, ?> opened = (Map<?, ?>) host.call(CH, "openOutput", map("route", "earpiece"));
        int id = id(opened);
        // Opening with the earpiece route reports a preferred queue of 9600 frames.
        assertEquals(9600, opened.get("preferredQueueFrames"));
        // 1920 bytes of 16-bit audio are the 960 frames that playedFrames must reach below.
        host.call(CH, "writeOutput", map("id", id, "data", new byte[1920]));
        assertNull(host.call(CH, "playOutput", map("id", id)));
        // Playing switches the audio mode to in-communication; pausing restores normal mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        // The writer thread feeds the track on its own time, and the progress poll repeats every 100 ms of the
        // main looper's clock: progress reaches the written 960 frames.
        Map<String, Object> played = map("type", "outputProgress", "id", id, "playedFrames", 960L);
        // Waits up to 30 rounds, each giving the writer thread 50 ms of real time and the main
        // looper's clock 100 ms for the next poll.
        for (int i = 0; i < 30 && !events("outputProgress").contains(played); i++) {
            host.settle(50);
            host.advance(100);
        }
        assertTrue(events("outputProgress").contains(played));
        host.call(CH, "pauseOutput", map("id", id));
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        host.call(CH, "flushOutput", map("id", id));
        host.call(CH, "setOutputRoute", map("id", id, "route", "speaker"));
        host.call(CH, "closeOutput", map("id", id));
        // Closing removes the track from the plugin's outputs, so a later write to that id fails.
        assertNull(plugin().outputs.get(id));
        assertEquals("failed", host.invoke(CH, "writeOutput", map("id", id)).error.code);
    }

    @Test
    public void outputRefusalsAndHeadsetLoss() {
        start(false);
        int id = id(host.call(CH, "openOutput", null));
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // playOutput refuses as busy when focus is denied, and as failed when the track throws on
        // play.
        assertEquals("busy", host.invoke(CH, "playOutput", map("id", id)).error.code);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        ShadowAudioTrack.enableIllegalStateOnPlay(true);
        assertEquals("failed", host.invoke(CH, "playOutput", map("id", id)).error.code);
        ShadowAudioTrack.enableIllegalStateOnPlay(false);
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        // Devices are added with notification, so connecting the headset produces a connected
        // event.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), true);
        shadowOf(audio).addOutputDevice(headset, true);
        host.call(CH, "playOutput", map("id", id));
        // Unplugging the headset while the output plays yields a disconnected event and a
        // routeLost interruption for that output.
        shadowOf(audio).removeOutputDevice(headset, true);
        host.idle();
        assertEquals(List.of(map("type", "headset", "connected", true), map("type", "headset", "connected", false)), events("headset"));
        assertEquals(List.of(map("type", "outputInterrupted", "id", id, "reason", "routeLost")), events("outputInterrupted"));
    }

    @Test
    public void cuesLoadPlayStopAndReset() throws Exception {
        start(false);
        // A cue that was never loaded cannot be played.
        assertEquals("failed", host.invoke(CH, "playCue", map("key", "ding")).error.code);
        // Characters outside letters, digits, "_" and "-" become "_", so the key "di ng" is stored
        // as di_ng.wav in the cue cache.
        assertNull(host.call(CH, "loadCue", map("key", "di ng", "data", new byte[] {1, 2, 3})));
        // loadCue without data fails and leaves the earlier cue in place.
        assertEquals("failed", host.invoke(CH, "loadCue", map("key", "x")).error.code);
        File cue = new File(Host.app().getCacheDir(), "comon_audio_cues/di_ng.wav");
        assertArrayEquals(new byte[] {1, 2, 3}, java.nio.file.Files.readAllBytes(cue.toPath()) );
        // Playable only once the pool reports the load.
        assertEquals("failed", host.invoke(CH, "playCue", map("key", "di ng", "usage", "call")).error.code);
        // getSoundPool(true) is the pool that plays cues with usage call; shadowOf lets the test
        // report the load as finished.
        SoundPool call = plugin().cuePlayer.getSoundPool(true);
        shadowOf(call).notifyPathLoaded(cue.getPath(), true);
        int id = id(host.call(CH, "playCue", map("key", "di ng", "usage", "call", "loop", true)));
        assertTrue(shadowOf(call).wasPathPlayed(cue.getPath()));
        assertNull(host.call(CH, "stopCue", map("id", id)));
        host.call(CH, "playCue", map("key", "di ng", "usage", "call", "loop", true));
        // Reset drops the cue player along with the looping cue, so even the loaded key is
        // unplayable afterwards.
        assertNull(host.call(CH, "reset", null));
        assertNull(plugin().cuePlayer);
        assertEquals("failed", host.invoke(CH, "playCue", map("key", "di ng", "usage", "call")).error.code);
    }

    @Test
    public void proximityMonitoringHoldsTheWakeLockAndReports() {
        SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, the reading 0 counts as near.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        shadowOf((PowerManager) Host.app().getSystemService(Context.POWER_SERVICE)).setIsWakeLockLevelSupported(32, true);
        start(true);
        // Enabling proximity monitoring acquires a wake lock, and the check reads it as the latest
        // one created.
        host.call(CH, "setProximityMonitoring", map("enabled", true));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        host.idle();
        assertEquals(List.of(map("type", "proximity", "near", true)), events("proximity"));
        // Reset must undo everything at once: release the lock, unregister the sensor listener and
        // stop this capture with one captureStopped event.
        host.call(CH, "startCapture", null);
        host.call(CH, "reset", null);
        assertFalse(lock.isHeld());
        assertFalse(shadowOf(sensors).hasListener(plugin().proximityListener));
        assertEquals(1, events("captureStopped").size());
    }
}
