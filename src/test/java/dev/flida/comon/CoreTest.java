/*
 * Covers window layout tracking over a fake device sidecar, building and reading back insets,
 * content and settings observers, value equality, Play services helpers, and the kind-switched
 * PostTask and DispatchTask runnables. The sidecar is installed through SidecarProvider inside a
 * test and uninstalled after every test by removeSidecar. Most checks append callback output to
 * plain lists and compare the order at the end, so the order of run() calls and looper idling
 * decides the expected lists. For the task classes, the int passed first selects the behaviour,
 * and each block exercises one kind.
 */
package dev.flida.comon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.WindowInsets;
import androidx.window.sidecar.SidecarDisplayFeature;
import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;
import androidx.window.sidecar.SidecarWindowLayoutInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ActivityWindowTracker;
import unnamed.ClientCandidate;
import unnamed.InsetsCompat;
import unnamed.ValueConsumer;
import unnamed.WindowInfoConsumer;
import unnamed.WindowInsetsCompatBuilder;
import unnamed.WindowLayoutInfo;

/** Core pieces: window layout tracking over the device sidecar, insets compat. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /** A device sidecar reporting one hinge for every registered window. */
    static final class Sidecar implements SidecarInterface {
        /**
         * Set by the tracker through setSidecarCallback; the test calls it directly to push a
         * layout change.
         */
        SidecarCallback callback;
        /**
         * Holds the tokens of windows currently listened to, so its size shows how many windows
         * the tracker has registered.
         */
        final Set<IBinder> windows = new HashSet<>();
        /**
         * The same layout object is returned for every token, so each window starts with the one
         * hinge.
         */
        final SidecarWindowLayoutInfo layout = new SidecarWindowLayoutInfo();

        Sidecar() {
            SidecarDisplayFeature hinge = new SidecarDisplayFeature();
            // The strip spans the 1080-pixel width between y 500 and 520.
            hinge.setRect(new Rect(0, 500, 1080, 520));
            layout.displayFeatures.add(hinge);
        }

        @Override public void setSidecarCallback(SidecarCallback callback) { this.callback = callback; }
        @Override public SidecarWindowLayoutInfo getWindowLayoutInfo(IBinder token) { return layout; }
        @Override public void onWindowLayoutChangeListenerAdded(IBinder token) { windows.add(token); }
        @Override public void onWindowLayoutChangeListenerRemoved(IBinder token) { windows.remove(token); }
    }

    @After
    public void removeSidecar() {
        // Passing nulls uninstalls the sidecar, so a later test or a new ClientCandidate finds
        // none.
        SidecarProvider.install(null, null);
    }

    @Test
    public void windowLayoutReachesListeners() {
        Sidecar sidecar = new Sidecar();
        // The sidecar has to be installed before isSupported is asked, as the unsupported case at
        // the end shows.
        SidecarProvider.install("1.0.0", sidecar);
        Host host = Host.start();
        ClientCandidate backend = new ClientCandidate(host.activity);
        assertTrue(backend.isSupported());
        ActivityWindowTracker tracker = new ActivityWindowTracker(backend);
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        WindowInfoConsumer one = new WindowInfoConsumer(1, (ValueConsumer) first::add);
        WindowInfoConsumer two = new WindowInfoConsumer(1, (ValueConsumer) second::add);
        // With Runnable::run as the executor, the first layout is already in first when
        // addListener returns, and one window token is registered.
        tracker.addListener(host.activity, Runnable::run, one);
        assertEquals(1, ((WindowLayoutInfo) first.get(0)).displayFeatures.size());
        assertEquals(1, sidecar.windows.size());
        // A second listener of the same activity gets the last layout replayed, without a new registration.
        tracker.addListener(host.activity, Runnable::run, two);
        assertEquals(first.get(0), second.get(0));
        // A change reaches both; the window stays registered until its last listener goes.
        IBinder token = sidecar.windows.iterator().next();
        // Pushing an empty layout for the registered token reaches both listeners; each now has
        // two entries, the second with no display features.
        sidecar.callback.onWindowLayoutChanged(token, new SidecarWindowLayoutInfo());
        assertEquals(Collections.emptyList(), ((WindowLayoutInfo) second.get(1)).displayFeatures);
        assertEquals(2, first.size());
        // Removing one of the two listeners keeps the window registered.
        tracker.removeListener(one);
        assertEquals(1, sidecar.windows.size());
        tracker.removeListener(two);
        assertTrue(sidecar.windows.isEmpty());
        // A context that is not an activity, or a device without sidecar, gets an empty layout.
        List<Object> other = new ArrayList<>();
        // Both the application context and a tracker with a null backend still call the consumer
        // once, so other ends with two entries.
        tracker.addListener(Host.app(), Runnable::run, new WindowInfoConsumer(1, (ValueConsumer) other::add));
        new ActivityWindowTracker(null).addListener(host.activity, Runnable::run, new WindowInfoConsumer(1, (ValueConsumer) other::add));
        assertEquals(2, other.size());
        assertEquals(Collections.emptyList(), ((WindowLayoutInfo) other.get(1)).displayFeatures);
        SidecarProvider.install(null, null);
        assertFalse(new ClientCandidate(host.activity).isSupported());
    }

    @Test
    public void insetsBuiltAndReadBack() {
        WindowInsetsCompatBuilder builder = new WindowInsetsCompatBuilder();
        Insets status = Insets.of(0, 24, 0, 0);
        // The status-bar insets are given both as the type's insets and as the stable insets.
        builder.setInsets(WindowInsets.Type.statusBars(), status);
        builder.stableInsets = status;
        InsetsCompat insets = builder.build();
        assertEquals(status, insets.toWindowInsets().getInsets(WindowInsets.Type.statusBars()));
        // assertSame shows the built insets hold the very Insets objects that were passed in.
        assertSame(status, insets.impl.stableInsets);
        assertSame(status, insets.impl.overriddenInsets[0]);
        // No root view was involved, so no root insets are kept.
        assertNull(insets.impl.rootWindowInsets);
        // No cutout: none is reported and consuming it keeps the insets.
        assertNull(insets.impl.getDisplayCutout());
        assertEquals(status, insets.impl.consumeDisplayCutout().toWindowInsets().getInsets(WindowInsets.Type.statusBars()));
        // Round-tripping through WindowInsets with a null view yields an equal impl.
        assertEquals(insets.impl, InsetsCompat.fromWindowInsets(null, insets.toWindowInsets()).impl);
        // With a cutout: it is reported with its safe insets, and consuming it drops it.
        android.view.DisplayCutout cutout = new android.view.DisplayCutout(Insets.of(0, 30, 0, 0), null, new Rect(400, 0, 680, 30), null, null);
        InsetsCompat cut = InsetsCompat.fromWindowInsets(null, new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(30, cut.impl.getDisplayCutout().getSafeInsetTop());
        assertNull(cut.impl.consumeDisplayCutout().impl.getDisplayCutout());
    }

    @Test
    public void observersForwardChanges() {
        io.flutter.view.AccessibilityBridge bridge = new io.flutter.view.AccessibilityBridge();
        boolean[] enabled = {true};
        // The anonymous subclass lets the test change what isEnabled reports between calls.
        unnamed.ContentChangeObserver observer = new unnamed.ContentChangeObserver(bridge, 4) {
            @Override public boolean isEnabled() { return enabled[0]; }
        };
        // While enabled, a change sets feature 4 to TRUE on the bridge.
        observer.onChange(false);
        assertEquals(Boolean.TRUE, bridge.features.get(4));
        bridge.isReleased = true;
        enabled[0] = false;
        // With the bridge released and the observer disabled, the feature keeps its earlier TRUE.
        observer.onChange(false, null);
        assertEquals(Boolean.TRUE, bridge.features.get(4));
        // Settings changes reach the view only while it has an engine; the window layout reaches it too.
        io.flutter.embedding.android.FlutterView view = new io.flutter.embedding.android.FlutterView(Host.app());
        unnamed.SettingsObserver settings = new unnamed.SettingsObserver(view, null);
        // The view has no engine yet, so this change sends nothing.
        settings.onChange(false);
        List<Object> sent = new ArrayList<>();
        view.flutterEngine = new io.flutter.embedding.engine.FlutterEngine(Host.app());
        // The receiver records only the channel name of each message that is sent.
        view.flutterEngine.getDartExecutor().setDartSide((channel, message, reply) -> sent.add(channel));
        settings.onChange(false);
        // The start-up settings and locales, kept until the Dart side was set, then the change.
        assertEquals(List.of("flutter/settings", "flutter/localization", "flutter/settings"), sent);
        // Kind 0 of WindowInfoConsumer copies the layout's features onto the view.
        new WindowInfoConsumer(0, view).accept(new WindowLayoutInfo(Collections.singletonList("fold")));
        assertEquals(Collections.singletonList("fold"), view.displayFeatures);
    }

    @Test
    public void valueTypesCompareByContent() {
        List<String> paths = new ArrayList<>(Collections.singletonList("/a"));
        // The two path lists are different instances with the same content, and the results still
        // compare equal.
        assertEquals(new unnamed.CacheRetrievalResult(unnamed.CacheResultType.IMAGE, new unnamed.CacheError("c", "m"), paths),
                new unnamed.CacheRetrievalResult(unnamed.CacheResultType.IMAGE, new unnamed.CacheError("c", "m"), new ArrayList<>(paths)));
        assertFalse(new unnamed.CacheRetrievalResult(unnamed.CacheResultType.VIDEO, null, paths)
                .equals(new unnamed.CacheRetrievalResult(unnamed.CacheResultType.IMAGE, null, paths)));
        unnamed.FileSelectorNativeException error = new unnamed.FileSelectorNativeException(unnamed.PickerErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, "bad");
        assertEquals(error, new unnamed.FileSelectorNativeException(unnamed.PickerErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, "bad"));
        // Equal exceptions also hash alike, as the equals contract requires.
        assertEquals(error.hashCode(), new unnamed.FileSelectorNativeException(unnamed.PickerErrorCode.ILLEGAL_ARGUMENT_EXCEPTION, "bad").hashCode());
        assertEquals(new unnamed.GeneralOptions(true, false, 3L), new unnamed.GeneralOptions(true, false, 3L));
        assertEquals(new unnamed.WebViewOptions(true, true, Collections.singletonMap("a", "b")), new unnamed.WebViewOptions(true, true, Collections.singletonMap("a", "b")));
        // Token results: code 0 equals only 0; codes 1-3 print their names.
        assertEquals(new unnamed.TokenResult(5L, "t", 1), new unnamed.TokenResult(5L, "t", 1));
        // Codes 0 and 2 differ, so otherwise identical results are not equal.
        assertFalse(new unnamed.TokenResult(5L, "t", 0).equals(new unnamed.TokenResult(5L, "t", 2)));
        assertEquals("TokenResult{token=t, tokenExpirationTimestamp=5, responseCode=BAD_CONFIG}", new unnamed.TokenResult(5L, "t", 2).toString());
        assertEquals(new unnamed.BatchedLogRequest(new ArrayList<>(paths)), new unnamed.BatchedLogRequest(new ArrayList<>(paths)));
        // An instance of another LogRequestBase subtype is not equal to a batched request.
        assertFalse(new unnamed.BatchedLogRequest(new ArrayList<>(paths)).equals(new unnamed.LogRequestBase() { }));
        // fromName maps the biometric variant to the plain GCM spec and the PKCS1 name to the OAEP
        // spec.
        assertSame(unnamed.CipherSpec.AES_GCM_NoPadding, unnamed.CipherSpec.fromName("AES_GCM_NoPadding_BIOMETRIC"));
        assertSame(unnamed.CipherSpec.RSA_ECB_OAEPwithSHA_256andMGF1Padding, unnamed.CipherSpec.fromName("RSA_ECB_PKCS1Padding"));
        // Links stay in the in-app WebView.
        android.webkit.WebView web = new android.webkit.WebView(Host.app());
        android.webkit.WebResourceRequest link = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse("https://example.com/next"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Returning true after loading the URL into the same WebView keeps navigation inside it,
        // as the shadow's last loaded URL shows.
        assertTrue(new unnamed.LinkInterceptingWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals("https://example.com/next", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void playServicesPieces() throws Exception {
        // A sign-in request survives the SafeParcel round trip.
        unnamed.SignInAccountRequest request = new unnamed.SignInAccountRequest(2, new android.accounts.Account("a@example.com", "com.google"), 7,
                new com.google.android.gms.auth.api.signin.GoogleSignInAccount("id1", "a@example.com"));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or CREATOR would start after the written
        // data.
        parcel.setDataPosition(0);
        unnamed.SignInAccountRequest read = unnamed.SignInAccountRequest.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.versionCode);
        assertEquals(7, read.sessionId);
        assertEquals(request.account, read.account);
        assertEquals(request.signInAccount, read.signInAccount);
        // Executors: kind 2 posts to the main looper, kind 0 rejects once its looper quits.
        List<String> ran = new ArrayList<>();
        new unnamed.MainThreadExecutor().execute(() -> ran.add("main"));
        new unnamed.MainThreadExecutor(1, (java.util.concurrent.Executor) Runnable::run).execute(() -> ran.add("direct"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The no-argument executor posts to the main looper, while kind 1 over Runnable::run runs
        // at once, so "direct" precedes "main" after idling.
        assertEquals(java.util.Arrays.asList("direct", "main"), ran);
        android.os.HandlerThread thread = new android.os.HandlerThread("quit");
        thread.start();
        android.os.Handler quitting = new android.os.Handler(thread.getLooper());
        // The looper quits before execute, so posting to it fails and kind 0 raises
        // RejectedExecutionException.
        thread.quit();
        try {
            new unnamed.MainThreadExecutor(0, quitting).execute(() -> { });
            throw new AssertionError("not rejected");
        } catch (java.util.concurrent.RejectedExecutionException expected) {
        }
        // Listeners are filed once; removing the last drops the entry.
        unnamed.ListenerRegistry registry = new unnamed.ListenerRegistry();
        unnamed.KeyParams listener = new unnamed.KeyParams(0, null);
        registry.subscribe(listener);
        registry.subscribe(listener);
        // Subscribing the same listener twice leaves one entry under the Preconditions key.
        assertEquals(1, ((java.util.Map) registry.handlers.get(unnamed.Preconditions.class)).size());
        registry.unsubscribe(listener);
        // Unsubscribing the only listener removes the key itself, leaving the map empty.
        assertTrue(registry.handlers.isEmpty());
        // The collapsed encoders reject every value.
        try {
            // handle casts its value, so a String fails with ClassCastException.
            unnamed.ClientMetricsNoOpEncoder.INSTANCE.handle("x", null);
            throw new AssertionError("accepted");
        } catch (ClassCastException expected) {
        }
        // An FCM broadcast answered 402 goes to the app's messaging service; either way it ends as 403.
        unnamed.Response answered = new unnamed.Response();
        answered.setResult(200);
        unnamed.IntentAction action = new unnamed.IntentAction(Host.app(), new android.content.Intent().putExtra("k", "v"), false);
        // A 200 response comes back as the same object.
        assertSame(answered, action.then(answered));
        unnamed.Response unbound = new unnamed.Response();
        unbound.setResult(402);
        // A 402 starts the messaging service with the original extras and turns the result into
        // 403.
        assertEquals(403, ((unnamed.Response) action.then(unbound)).getValue());
        android.content.Intent started = org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedService();
        assertEquals("dev.comon.notifications.PushMessagingService", started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
    }

    @Test
    public void postTaskKinds() throws Exception {
        List<Object> seen = new ArrayList<>();
        unnamed.MessageSink sink = new unnamed.MessageSink() {
            @Override public void deliver(unnamed.Message message) { seen.add("message " + message.id); }
            @Override public void draw(unnamed.Frame frame, int width, int height) { seen.add("draw " + width + "x" + height); }
        };
        // Kind 0 delivers the message to the sink, kind 1 hands the envelope to the dispatcher,
        // and kind 4 draws with the geometry's 2x1 size.
        new unnamed.PostTask(0, new unnamed.MessageChannel(sink), new unnamed.Message(3)).run();
        new unnamed.PostTask(1, new unnamed.Dispatcher(seen::add), new unnamed.Envelope("env")).run();
        unnamed.FrameRenderer renderer = new unnamed.FrameRenderer(sink);
        new unnamed.PostTask(4, renderer, new unnamed.Geometry(2, 1)).run();
        // Only the active request is counted.
        unnamed.Pipeline pipeline = new unnamed.Pipeline(count -> seen.add("count " + count));
        pipeline.activeRequest = new unnamed.RenderRequest();
        // A request other than the active one adds nothing; the active one is counted once.
        new unnamed.PostTask(2, pipeline, new unnamed.RenderRequest()).run();
        new unnamed.PostTask(2, pipeline, pipeline.activeRequest).run();
        assertEquals(java.util.Arrays.asList("message 3", "env", "draw 2x1", "count 1"), seen);
        // A new surface info marks the output dirty unless only the key is kept; a pending one blocks changes.
        unnamed.Player player = new unnamed.Player(Runnable::run, null, error -> seen.add(error));
        unnamed.SurfaceInfo info = new unnamed.SurfaceInfo("s", 640, 480, 0);
        // Kind 3 stores the new info and marks the player dirty.
        new unnamed.PostTask(3, player, info).run();
        assertTrue(player.dirty);
        assertSame(info, player.info);
        // An info equal in every field keeps the stored instance.
        new unnamed.PostTask(3, player, new unnamed.SurfaceInfo("s", 640, 480, 0)).run();
        assertSame(info, player.info);
        player.pending = info;
        // While an info is pending, a differing one is not applied either.
        new unnamed.PostTask(3, player, new unnamed.SurfaceInfo("t", 1, 1, 0)).run();
        assertSame(info, player.info);
        // The default kind clears the gate, then opens the latch.
        unnamed.Gate gate = new unnamed.Gate();
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        // Kind 9 takes the default branch: the gate's ready flag is cleared and the latch counts
        // down to 0.
        new unnamed.PostTask(9, gate, latch).run();
        assertFalse(gate.ready);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void dispatchTaskLibraryKinds() {
        List<Object> seen = new ArrayList<>();
        // 0 / 1: flutter_webrtc's replies and events.
        io.flutter.plugin.common.MethodChannel.Result result = new io.flutter.plugin.common.MethodChannel.Result() {
            @Override public void success(Object value) { seen.add("reply " + value); }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        };
        // Kind 0 replies with the value through the wrapped result, and kind 1 sends it as an
        // event through the wrapped sink.
        new unnamed.DispatchTask(0, new com.cloudwebrtc.webrtc.utils.AnyThreadResult(result), 1).run();
        unnamed.EventSink sink = new unnamed.EventSink() {
            @Override public void success(Object event) { seen.add("event " + event); }
            @Override public void error(String code, String message, Object details) { }
            @Override public void endOfStream() { }
        };
        new unnamed.DispatchTask(1, new com.cloudwebrtc.webrtc.utils.AnyThreadSink(sink), 2).run();
        // 2: the tracker is marked, then preparation and command run under the guard's lock.
        unnamed.Tracker tracker = new unnamed.Tracker();
        unnamed.Guard[] guard = new unnamed.Guard[1];
        // The one-element array lets the lambda refer to the guard before it is assigned; the
        // lambda records whether the guard's lock is held.
        guard[0] = new unnamed.Guard(() -> seen.add("prepare " + Thread.holdsLock(guard[0].lock)));
        unnamed.Player player = new unnamed.Player(Runnable::run, null, error -> seen.add("command"));
        // Command 8 passes the exception to the player's error callback, which records "command",
        // and the tracker is marked once.
        new unnamed.DispatchTask(2, new unnamed.LockedRunner(tracker, guard[0]), new unnamed.Command(8, player, new unnamed.TimestampedException("x"))).run();
        assertEquals(1, tracker.marks);
        // 4: the audio manager is kept before readiness is told.
        new unnamed.DispatchTask(4, Host.app(), (unnamed.ReadyCallback) () -> seen.add("ready " + (unnamed.AudioManagerCompat.audioManager != null))).run();
        // 10: the new value is kept and delivered on the queue's thread.
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        unnamed.SharedRecord record = new unnamed.SharedRecord(1, new unnamed.MessageQueue(main, value -> seen.add("state " + value)));
        // Kind 10 applies the function to the current value 1 and stores 2, then posts 2 to the
        // queue on the main looper.
        new unnamed.DispatchTask(10, record, (java.util.function.Function<Object, Object>) v -> (Integer) v + 1).run();
        assertEquals(2, record.value);
        // Idling delivers "state 2" now, ahead of the kind-11 entry that follows.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // 11: a frame error reaches the stage's listener with no timestamp.
        unnamed.BufferingSink stage = new unnamed.BufferingSink(2, false) {
            @Override public unnamed.Range getRangeFor(int width, int height) { return new unnamed.Range(width, height); }
            @Override public void emitFrame(int index, long presentationTimeUs) { }
            @Override public boolean isOutputReady() { return true; }
        };
        stage.setListener(Runnable::run, error -> seen.add("frame error " + error.getCause().getMessage()));
        // The listener reads the cause of the error it receives, so the original message "gl" is
        // what gets recorded.
        new unnamed.DispatchTask(11, stage, new IllegalStateException("gl")).run();
        // 26: a deferred provider is set once and tells its waiter; 27: providers queue until values exist.
        unnamed.DeferredProvider deferred = new unnamed.DeferredProvider(provider -> seen.add("provided " + provider.get()), unnamed.DeferredProvider.EMPTY);
        // Kind 26 sets the provider, which then reports "p" to the waiter.
        new unnamed.DispatchTask(26, deferred, (unnamed.Provider) () -> "p").run();
        assertEquals("p", deferred.get());
        unnamed.ProviderCollector collector = new unnamed.ProviderCollector();
        // The first kind-27 run collects "q"; a later provider adds "r" to the existing values.
        new unnamed.DispatchTask(27, collector, (unnamed.Provider) () -> "q").run();
        assertEquals(Collections.singleton("q"), collector.get());
        new unnamed.DispatchTask(27, collector, (unnamed.Provider) () -> "r").run();
        assertTrue(collector.values.contains("r"));
        // 28: thread settings, then the task; any other kind hands the entry's value to the dispatcher.
        new unnamed.DispatchTask(28, new unnamed.ThreadSettings(0, null), (Runnable) () -> seen.add("task")).run();
        new unnamed.DispatchTask(99, new unnamed.Dispatcher(value -> seen.add("handled " + value)), new unnamed.Entry(new unnamed.Entry.Source("v"))).run();
        // 5 / 6: player updates go to the presenter's feed; an audio-disabled event to the session's listeners.
        unnamed.Session session = new unnamed.Session();
        session.state.current = new unnamed.Handle("period");
        // The listener records the event id, the event kind and the period uid taken from the
        // session's current handle.
        session.listeners.add((stamp, id, event) -> seen.add("analytics " + id + " " + event.kind + " " + stamp.handle.periodUid));
        unnamed.EventRelay relay = new unnamed.EventRelay(new unnamed.RelayOwner(new unnamed.RelayOwner.Presenter(update -> seen.add("update " + update.payload), session)));
        // Kind 5 forwards the update payload to the presenter's feed; kind 6 with decoder counters
        // produces the analytics event for the session's listeners.
        new unnamed.DispatchTask(5, relay, new unnamed.Update("u")).run();
        new unnamed.DispatchTask(6, relay, new unnamed.DecoderCounters(1)).run();
        // 9 then 8: a routing change with a new device is described to the tracker's listener, once.
        android.media.AudioDeviceInfo speaker = org.robolectric.shadows.AudioDeviceInfoBuilder.newBuilder().setType(android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        unnamed.AudioRouteState route = new unnamed.AudioRouteState();
        route.tracker = new unnamed.AudioDeviceTracker(Host.app(), new unnamed.Item(1, 2), description -> seen.add("routed " + description.get("routed")));
        unnamed.AudioRouteMonitor monitor = new unnamed.AudioRouteMonitor(new unnamed.PsshData(route), main);
        monitor.routingListener = new unnamed.AudioRoutingListener(monitor);
        // Two runs with the same speaker are reported once, and the tracker keeps that device as
        // routed.
        new unnamed.DispatchTask(8, monitor, speaker).run();
        new unnamed.DispatchTask(8, monitor, speaker).run();
        assertSame(speaker, route.tracker.routedDevice);
        // The entries follow the order of the run() calls, with "state 2" in place because the
        // looper idled before kind 11 ran.
        assertEquals(java.util.Arrays.asList("reply 1", "event 2", "prepare true", "command", "ready true", "state 2",
                "frame error gl", "provided p", "task", "handled v", "update u", "analytics 1013 25 period", "routed 2"), seen);
    }
}
