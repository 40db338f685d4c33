/*
 * Drives several platform adapters directly under Robolectric: Firebase component factories chosen
 * by an integer kind, a best-effort Play-services call wrapper and its tracker, two
 * player-position pollers, a masking media source, posted pipeline steps and a continuation. The
 * tests share the application context. The poller tests also share a main-looper message queue and
 * an error list, and they rely on JUnit building a fresh test object for each method so that these
 * start empty. Time moves only when a test idles the shadowed main looper, which keeps delayed
 * checks deterministic.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.firebase.components.RestrictedComponentContainer;
import com.google.firebase.internal.DataCollectionConfigStorage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Firebase / Play-services / player-poller pieces, used directly. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPiecesTest {
    /**
     * The Robolectric application; it backs the preference checks and the PendingIntent in the
     * call tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // ---- ComponentFactory (firebase-common lazy providers)

    @Test
    public void dataCollectionFlagComesFromPrefsElseTrue() {
        FirebaseAppInstance.getOptions(context);
        FirebaseAppInstance app = FirebaseAppInstance.getDefault();
        // Kind 2 builds a DataCollectionConfigStorage, and with nothing stored its flag comes out
        // true.
        assertTrue(((DataCollectionConfigStorage) new ComponentFactory(2, app, context).get()).dataCollectionDefaultEnabled);
        // Writes false into the device-protected preferences of the DEFAULT app; commit is
        // synchronous, so the factory on the next line reads the new value.
        context.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:[DEFAULT]", 0)
                .edit().putBoolean("firebase_data_collection_default_enabled", false).commit();
        assertFalse(((DataCollectionConfigStorage) new ComponentFactory(2, app, context).get()).dataCollectionDefaultEnabled);
    }

    @Test
    public void heartbeatStorageAndComponentCreation() {
        // Kind 1 takes a context and a key, and the backing preference file is named
        // "FirebaseHeartBeat" followed by that key, as the read-back below shows.
        StorageUnitContainer storage = (StorageUnitContainer) new ComponentFactory(1, context, "key").get();
        storage.markGlobalSent("2026-01-02");
        assertEquals("2026-01-02", context.getSharedPreferences("FirebaseHeartBeatkey", 0).getString(StorageUnitContainer.GLOBAL_KEY, null));

        // Only its identity matters; the container must hold this exact object.
        ComponentLookup runtime = new ComponentLookup() {};
        ComponentProvider factory = lookup -> lookup;
        ComponentInfo component = new ComponentInfo("c", Collections.emptySet(), Collections.emptySet(), 0, 0, factory, Collections.emptySet());
        // Kind 0 wraps the lookup and the component, and assertSame checks both are kept by
        // reference.
        RestrictedComponentContainer container = (RestrictedComponentContainer) new ComponentFactory(0, runtime, component).get();
        assertSame(runtime, container.container);
        assertSame(component, container.component);
    }

    // ---- BestEffortRegisterTask / ClientOperation (GMS best-effort write call)

    static final class Call extends TaskApiCall {
        /**
         * Selects the outcome: null succeeds with "done", a RemoteException is thrown as checked,
         * and anything else is cast to RuntimeException, so only those two kinds may be assigned.
         */
        Exception toThrow;
        /**
         * Records what register received so the test can see which object doExecute passed in.
         */
        Object api;

        Call(boolean autoResolve) {
            // One required feature "f" at version 1; passing true for autoResolve is rejected by
            // BestEffortRegisterTask.
            super(new Feature[] {new Feature("f", 1)}, autoResolve);
        }

        @Override
        public void register(Object api, CompletionSource source) throws RemoteException {
            this.api = api;
            if (toThrow instanceof RemoteException) {
                throw (RemoteException) toThrow;
            }
            if (toThrow != null) {
                throw (RuntimeException) toThrow;
            }
            source.setResult("done");
        }
    }

    /**
     * Reads PendingTask's private "exception" field by reflection to get the failure a
     * CompletionSource recorded.
     */
    private static Exception failure(CompletionSource source) throws Exception {
        java.lang.reflect.Field field = PendingTask.class.getDeclaredField("exception");
        field.setAccessible(true);
        return (Exception) field.get(source.task);
    }

    @Test
    public void bestEffortCallRunsAndReportsFailures() throws Exception {
        // A call built with autoResolve true fails construction with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new BestEffortRegisterTask(new Call(true), new CompletionSource(), PreviewCodec.previewCodecInstance));

        Call call = new Call(false);
        CompletionSource ok = new CompletionSource();
        BestEffortRegisterTask task = new BestEffortRegisterTask(call, ok, PreviewCodec.previewCodecInstance);
        assertFalse(task.accepts(new ApiRequest("api")));
        assertEquals("f", task.getRequiredFeatures(null)[0].name);
        // register receives the string "api" held by the request, not the ApiRequest itself, and
        // the source then carries "done" as its token.
        task.doExecute(new ApiRequest("api"));
        assertEquals("api", call.api);
        assertEquals("done", ok.task.getToken());

        // The same Call is reused; a RemoteException becomes an ApiException with status 19 and a
        // message of the exception's simple name, a colon and its text.
        call.toThrow = new RemoteException("boom");
        CompletionSource remote = new CompletionSource();
        new BestEffortRegisterTask(call, remote, PreviewCodec.previewCodecInstance).doExecute(new ApiRequest("api"));
        ApiException apiError = (ApiException) failure(remote);
        assertEquals(19, apiError.status.statusCode);
        assertEquals("RemoteException: boom", apiError.status.statusMessage);

        // A runtime exception is stored unchanged, not wrapped.
        call.toThrow = new IllegalStateException("bad");
        CompletionSource runtime = new CompletionSource();
        new BestEffortRegisterTask(call, runtime, PreviewCodec.previewCodecInstance).doExecute(new ApiRequest("api"));
        assertSame(call.toThrow, failure(runtime));

        // DeadObjectException is a RemoteException, yet it propagates out of doExecute instead of
        // being turned into a failed task.
        call.toThrow = new DeadObjectException();
        assertThrows(DeadObjectException.class, () -> new BestEffortRegisterTask(call, new CompletionSource(), PreviewCodec.previewCodecInstance).doExecute(new ApiRequest("api")));

        CompletionSource resolvable = new CompletionSource();
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android levels; a status of 6
        // that carries an intent turns into a ResolvableApiException.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        new BestEffortRegisterTask(call, resolvable, PreviewCodec.previewCodecInstance).notifyStatus(new Status(6, "res", intent, null));
        assertTrue(failure(resolvable) instanceof ResolvableApiException);
    }

    @Test
    public void trackedCallLeavesTrackerWhenComplete() {
        CallTracker tracker = new CallTracker();
        CompletionSource source = new CompletionSource();
        BestEffortRegisterTask task = new BestEffortRegisterTask(new Call(false), source, PreviewCodec.previewCodecInstance);
        // The source is entered into tracker.pending with the value TRUE until the task completes.
        task.completeWith(tracker, true);
        assertEquals(Boolean.TRUE, tracker.pending.get(source));
        task.notifyException(new IllegalStateException("x"));
        // Removal from the tracker is only observed after the main looper has been drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.pending.isEmpty());
    }

    // ---- Player position pollers

    static final class FakePlayer extends PolledPlayer {
        /**
         * Fields that the poller tests change between checks to simulate playback.
         */
        boolean playing = true;
        long positionMs;
        long durationMs = Defaults.TIME_UNSET;

        FakePlayer(float speed) {
            // The speed is kept in playbackInfo, where the pollers can read it.
            playbackInfo = new Info(speed);
        }

        @Override public boolean isPlaying() { return playing; }
        @Override public Timeline getCurrentTimeline() { return new PlaceholderTimeline(null); }
        @Override public int getCurrentPeriodIndex() { return 0; }
        @Override public int getCurrentAdGroupIndex() { return 0; }
        @Override public int getCurrentAdIndexInAdGroup() { return 0; }
        @Override public long getCurrentPosition() { return positionMs; }
        @Override public long getDuration() { return durationMs; }
        /**
         * A no-op, so calls from the test thread pass the thread check.
         */
        @Override public void verifyApplicationThread() {}
    }

    private final List<Exception> errors = new ArrayList<>();
    /**
     * The queue's callback returns true for every message; its handler is used to check which poll
     * messages are pending.
     */
    private final PlayerMessageQueue queue = new PlayerMessageQueue(Looper.getMainLooper(), msg -> true);
    private final Handler handler = queue.handler;

    private PollerDependencies deps(FakePlayer player) {
        // Reported playback errors are appended to errors for inspection.
        return new PollerDependencies(player, queue, new ClockSource() {}, new PlaybackErrorTarget(errors::add));
    }

    @Test
    public void stalledPositionIsReportedAfterInterval() {
        FakePlayer player = new FakePlayer(1f);
        PlaybackPositionPoller poller = new PlaybackPositionPoller(deps(player), 1000);
        // The first check while playing schedules message 2 and raises no error.
        poller.checkPosition();
        assertTrue(handler.hasMessages(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms with the position still 0, the check reports code 1003 with a
        // PositionMarker of kind 2.
        poller.checkPosition();
        DelayedMessage error = (DelayedMessage) errors.get(0);
        assertEquals(1003, error.errorCode);
        assertEquals(2, ((PositionMarker) error.getCause()).kind);

        // The position has moved, so this check adds no second error.
        player.positionMs = 5;
        poller.checkPosition();
        assertEquals(1, errors.size());
        // Pausing cancels message 2 and clears isTracking.
        player.playing = false;
        poller.checkPosition();
        assertFalse(handler.hasMessages(2));
        assertFalse(poller.isTracking);
    }

    @Test
    public void playingPastTheEndIsReportedAfterTimeout() {
        FakePlayer player = new FakePlayer(2f);
        player.durationMs = 1000;
        PlaybackEndPoller poller = new PlaybackEndPoller(deps(player), 500);
        poller.checkPosition();
        // Before the end, the next main-looper task sits 500 ms ahead and waiting stays false.
        assertEquals(Duration.ofMillis(500), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(android.os.SystemClock.uptimeMillis()));
        assertFalse(poller.waiting);

        // Reaching the 1000 ms duration starts the wait.
        player.positionMs = 1000;
        poller.checkPosition();
        assertTrue(poller.waiting);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Still at the end after the 500 ms timeout, so an error with a PositionMarker of kind 3
        // is reported.
        poller.checkPosition();
        assertEquals(3, ((PositionMarker) errors.get(0).getCause()).kind);

        // With the duration unset, the wait is dropped and message 3 is removed.
        player.durationMs = Defaults.TIME_UNSET;
        poller.checkPosition();
        assertFalse(poller.waiting);
        assertFalse(handler.hasMessages(3));
    }

    // ---- PlaceholderTimelineSource (masking a source until its timeline arrives)

    /** One window "w" with one period "p" of durationUs. */
    static final class OneTimeline extends Timeline {
        final long durationUs;

        OneTimeline(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override public int getWindowCount() { return 1; }
        @Override public int getPeriodCount() { return 1; }
        /**
         * Ignores projectionUs; the window has uid "w" and default position 0.
         */
        @Override public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long projectionUs) {
            window.uid = "w";
            window.defaultPositionUs = 0;
            return window;
        }
        @Override public PeriodState getPeriod(int periodIndex, PeriodState period, boolean setIds) {
            // The period uid is "p" only when setIds is true, and its length is durationUs.
            period.update(setIds ? "p" : null, null, 0, durationUs, 0, AdGroupList.EMPTY, false);
            return period;
        }
        /**
         * Only "p" resolves, to index 0.
         */
        @Override public int getIndexOfPeriod(Object uid) { return "p".equals(uid) ? 0 : -1; }
    }

    static final class Source implements MediaSource {
        /**
         * Records child calls in order, including period uid and start position, so the tests can
         * assert the sequence.
         */
        final List<String> log = new ArrayList<>();
        /**
         * The same child period is returned for every createPeriod call.
         */
        final MediaPeriod child = new MediaPeriod() {};

        @Override public boolean isSingleWindow() { return true; }
        @Override public Timeline getInitialTimeline() { return null; }
        @Override public MediaItem getMediaItem() { return null; }
        @Override public void prepareSource(WrappingMediaSource owner) { log.add("prepare"); }
        @Override public void releaseSource(WrappingMediaSource owner) { log.add("release"); }
        @Override public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
            log.add("create " + id.periodUid + " " + startPositionUs);
            return child;
        }
        @Override public void releasePeriod(MediaPeriod mediaPeriod) { log.add("free"); }
        @Override public void updateMediaItem(MediaItem mediaItem) {}
    }

    @Test
    public void periodRequestedEarlyIsCreatedOnTheRealTimeline() {
        Source source = new Source();
        PlaceholderTimelineSource masking = new PlaceholderTimelineSource(source, true);
        // Preparing the masking source does not yet touch the child.
        masking.prepareSourceInternal();
        assertTrue(source.log.isEmpty());
        // A period requested under the placeholder uid prepares the child, but the period cannot
        // be built until a timeline arrives; its start of 12,000,000 µs lies past the later
        // duration.
        MaskingMediaPeriod early = masking.createPeriod(new MediaPeriodId(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID), null, 12_000_000);
        assertEquals("[prepare]", source.log.toString());

        // With a real duration of 10,000,000 µs, the early request is created on "p" with its
        // start clamped to 9,999,999, one microsecond before the end.
        masking.onChildSourceInfoRefreshed(new OneTimeline(10_000_000));
        assertEquals("create p 9999999", source.log.get(1));
        // The published timeline keeps the placeholder period uid and the single-window uid, so
        // ids handed out earlier stay valid.
        assertEquals(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID, masking.published.getUidOfPeriod(0));
        assertEquals(TimelineWindow.SINGLE_WINDOW_UID, masking.published.getWindow(0, new TimelineWindow(), 0).uid);
        // The child's period "p" maps back to the placeholder uid.
        assertEquals(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID, masking.getMediaPeriodIdForChildMediaPeriodId(new MediaPeriodId("p")).periodUid);

        // Once the timeline is known, a new request goes straight to the child with its start of 5
        // left unchanged.
        masking.createPeriod(new MediaPeriodId(MaskingTimeline.MASKING_EXTERNAL_PERIOD_UID), null, 5);
        assertEquals("create p 5", source.log.get(2));
        // Releasing the early period frees the child period and clears pendingPeriod.
        masking.releasePeriod(early);
        assertEquals("free", source.log.get(3));
        assertNull(masking.pendingPeriod);
        // Releasing the source clears hasTimeline and releases the child.
        masking.releaseSourceInternal();
        assertFalse(masking.hasTimeline);
        assertEquals("release", source.log.get(4));
    }

    // ---- PostTask (posted steps of the frame pipeline)

    @Test
    public void postedStepsDeliverCountAndOpenTheGate() {
        List<Object> seen = new ArrayList<>();
        MessageSink sink = new MessageSink() {
            @Override public void deliver(Message message) { seen.add(message.id); }
            @Override public void draw(Frame frame, int width, int height) {}
        };
        // Kind 0 hands the message to the channel's sink, which records id 7.
        new PostTask(0, new MessageChannel(sink), new Message(7)).run();
        assertEquals(7, seen.get(0));

        Pipeline pipeline = new Pipeline(seen::add);
        pipeline.activeRequest = new RenderRequest();
        // Kind 2 with a request that is not the active one does nothing, and count stays 0.
        new PostTask(2, pipeline, new RenderRequest()).run();
        assertEquals(0, pipeline.count);
        // With the active request, the pipeline's callback receives 1.
        new PostTask(2, pipeline, pipeline.activeRequest).run();
        assertEquals(1, seen.get(1));

        Gate gate = new Gate();
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        // Kind 6 leaves gate.ready false and counts the latch down to zero.
        new PostTask(6, gate, latch).run();
        assertFalse(gate.ready);
        assertEquals(0, latch.getCount());
    }

    // ---- SuspendingContinuation

    @Test
    public void continuationReentersOwnerWithResult() {
        List<Object> seen = new ArrayList<>();
        // The owner records the continuation's stored result and returns its label, so both can be
        // checked after re-entry.
        SuspendFunction owner = (argument, continuation) -> {
            seen.add(((SuspendingContinuation) continuation).result);
            return ((SuspendingContinuation) continuation).label;
        };
        SuspendingContinuation continuation = new SuspendingContinuation(owner, null);
        // invokeSuspend stores "bytes" as the result and calls the owner, whose returned label
        // equals Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, continuation.invokeSuspend("bytes"));
        assertEquals("bytes", seen.get(0));
        // The null context passed at construction is kept as is.
        assertNull(continuation.context);
    }
}
