/*
 * Runs messaging, Play-services and transport pieces against Robolectric and a local JDK HTTP
 * server. The upload test posts one log batch to three local endpoints to cover success, redirect
 * and failure, and then hits the encoder's depth limit. The other tests check the shared topics
 * store, main-thread posting, record ordering, the event builder's required fields, de-duplication
 * of notification opens, service-binding bookkeeping, the message RPC bundle and period matching.
 * Each test builds its own objects, but the RPC test writes static app fields that later code in
 * the same process would see.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;
import android.os.Looper;
import androidx.core.content.pm.ShortcutInfoCompat;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Firebase, Play-services and datatransport pieces. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePiecesTest {

    /** The log upload: gzip JSON POST to the caller's URL; answers 200 (wait parsed), redirect, error. */
    @Test
    public void logUploadPostsGzipBatchAndReadsAnswer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] got = new String[3];
        // The /log handler unzips and records the request body together with the api-key header
        // and the method, then answers 200 with a gzipped JSON body holding a 1234 ms wait.
        server.createContext("/log", ex -> {
            try (InputStream in = new GZIPInputStream(ex.getRequestBody())) {
                got[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            got[1] = ex.getRequestHeaders().getFirst("X-Goog-Api-Key");
            got[2] = ex.getRequestMethod();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (OutputStream gz = new GZIPOutputStream(body)) {
                gz.write("{\"nextRequestWaitMillis\":1234}".getBytes(StandardCharsets.UTF_8));
            }
            // The Content-Encoding header tells the client to decompress the body before it parses
            // nextRequestWaitMillis.
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, body.size());
            ex.getResponseBody().write(body.toByteArray());
            ex.close();
        });
        // /moved answers 302 with a Location header; a length of -1 in sendResponseHeaders means
        // no response body is sent.
        server.createContext("/moved", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().add("Location", "http://127.0.0.1:1/elsewhere");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/fail", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Encoder options with depth 8 are deep enough for this batch, while the same options
            // with depth 0 below make encoding fail, which sendRequest reports as code 400.
            MultiChannelHandler backend = new MultiChannelHandler(0,
                    new Config(5000, new PluginDelegate(0, new EncoderOptions("", "", 8, EncoderOptions.SKIP_NULLS))));
            BatchedLogRequest batch = new BatchedLogRequest(new ArrayList<>(Collections.singletonList(Collections.singletonMap("source", "fcm"))));
            // The 200 answer yields its code and the parsed wait, and the server saw the batch
            // under "logRequest", the key "key1" and a POST.
            UploadResponse ok = backend.sendRequest(new UploadRequest(new URL(base + "/log"), "key1", batch));
            assertEquals(200, ok.code);
            assertEquals(1234L, ok.nextRequestMillis);
            assertTrue(got[0], got[0].contains("\"logRequest\"") && got[0].contains("fcm"));
            assertEquals("key1", got[1]);
            assertEquals("POST", got[2]);
            // With no api key; the 302 comes back with its Location as redirectUrl instead of
            // being followed.
            UploadResponse moved = backend.sendRequest(new UploadRequest(new URL(base + "/moved"), null, batch));
            assertEquals(302, moved.code);
            assertEquals(new URL("http://127.0.0.1:1/elsewhere"), moved.redirectUrl);
            // An error status such as 503 is returned as its plain code.
            UploadResponse failed = backend.sendRequest(new UploadRequest(new URL(base + "/fail"), null, batch));
            assertEquals(503, failed.code);
            // Too deep to encode: 400.
            MultiChannelHandler shallow = new MultiChannelHandler(0,
                    new Config(5000, new PluginDelegate(0, new EncoderOptions("", "", 0, 0))));
            assertEquals(400, shallow.sendRequest(new UploadRequest(new URL(base + "/log"), null, batch)).code);
        } finally {
            server.stop(0);
        }
    }

    /** The topics store is built once from the app-id preferences and shared while referenced. */
    @Test
    public void topicsInitSharesOneStore() {
        // A one-thread executor for the store's work, shut down in finally so its thread does not
        // outlive the test.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        try {
            TopicsInitCallable init = new TopicsInitCallable(RuntimeEnvironment.getApplication(), executor, null, null, null);
            // Calling the same init twice yields two initializers that share one store, whose
            // queue is already built.
            TopicsInitializer first = (TopicsInitializer) init.call();
            TopicsInitializer second = (TopicsInitializer) init.call();
            assertNotNull(first.store.queue);
            assertSame(first.store, second.store);
        } finally {
            executor.shutdownNow();
        }
    }

    /** UiExecutor always posts, even on the main thread. */
    @Test
    public void mainThreadExecutor2Posts() {
        boolean[] ran = {false};
        // The task records whether it ran on the main looper.
        UiExecutor.INSTANCE.execute(() -> ran[0] = Looper.myLooper() == Looper.getMainLooper());
        // Not yet run, even though the test itself executes on the main thread.
        assertFalse(ran[0]);
        // Idling the main looper runs the posted task, which then finds itself on the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    /** Records sort by rank ascending; the messaging extension rejects any value. */
    @Test
    public void recordOrderAndExtensionRejects() {
        ShortcutInfoCompat low = new ShortcutInfoCompat();
        low.mRank = 1;
        ShortcutInfoCompat high = new ShortcutInfoCompat();
        high.mRank = 5;
        // a wraps rank 5 and b wraps rank 1, so b compares lower.
        ComponentRecord a = new ComponentRecord(high, null), b = new ComponentRecord(low, null);
        assertTrue(b.compareTo(a) < 0);
        assertThrows(ClassCastException.class, () -> MessagingClientEventExtension.INSTANCE.handle("x", null));
        assertThrows(NullPointerException.class, () -> MessagingClientEventExtension.INSTANCE.handle(null, null));
    }

    /** The event builder names every missing field; metadata needs its map first. */
    @Test
    public void eventBuilderReportsGaps() {
        FcmSoundSender builder = new FcmSoundSender();
        // build2 on an empty builder names all five missing properties in one message, in this
        // fixed order.
        IllegalStateException gap = assertThrows(IllegalStateException.class, builder::build2);
        assertEquals("Missing required properties: transportName encodedPayload eventMillis uptimeMillis autoMetadata", gap.getMessage());
        assertThrows(IllegalStateException.class, () -> builder.putMetadata("k", "v"));
        // Field names differ between builder and event: context becomes transportName,
        // playingSounds becomes eventMillis and metadata becomes autoMetadata.
        builder.context = "FCM";
        builder.sounds = new PayloadData("json", new byte[] {1});
        builder.playingSounds = 5L;
        builder.loadedSounds = 7L;
        builder.metadata = new java.util.HashMap();
        builder.putMetadata("k", "v");
        EventData event = builder.build2();
        assertEquals("FCM", event.transportName);
        assertEquals(5L, event.eventMillis);
        assertEquals("v", event.autoMetadata.get("k"));
    }

    /** Notification opens: each message id is handled once; google.message_id wins, message_id is the fallback. */
    @Test
    public void notificationOpenSeenOnce() {
        ActivityLifecycleHandler handler = new ActivityLifecycleHandler();
        Intent a = new Intent().putExtra("google.message_id", "m1").putExtra("message_id", "x");
        Intent b = new Intent().putExtra("message_id", "m2");
        Intent c = new Intent().putExtra("message_id", "");
        // Intents a, a, b, c: the repeated a is skipped as already seen, b supplies its id through
        // message_id, and c's empty id is not recorded, leaving m1 then m2 in the deque.
        for (Intent i : Arrays.asList(a, a, b, c)) {
            handler.onActivityCreated(org.robolectric.Robolectric.buildActivity(android.app.Activity.class, i).get(), null);
        }
        assertEquals(Arrays.asList("m1", "m2"), new ArrayList<>((java.util.ArrayDeque) handler.payload));
    }

    /** Service connections: tracked while bound, dropped on failed bind or unbind; stopped packages refused. */
    @Test
    public void serviceConnectionsTracked() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The tracker built with 1 keeps its connections in a map in delegate, read here to see
        // what is tracked.
        PluginDelegate tracker = new PluginDelegate(1);
        java.util.Map map = (java.util.Map) tracker.delegate;
        android.content.ServiceConnection conn = new android.content.ServiceConnection() {
            @Override public void onServiceConnected(ComponentName n, android.os.IBinder b) { }
            @Override public void onServiceDisconnected(ComponentName n) { }
        };
        ComponentName ok = new ComponentName(app.getPackageName(), "Svc");
        // Binding to a component of this app succeeds and the connection is tracked until it is
        // unbound.
        assertTrue(tracker.bindServiceSafely(app, "op", new Intent().setComponent(ok), conn, 1, null));
        assertTrue(map.containsKey(conn));
        tracker.unbindConnection(app, conn);
        assertTrue(map.isEmpty());
        // Unbinding a connection that is no longer tracked must not throw.
        tracker.unbindConnection(app, conn);
        ComponentName bad = new ComponentName(app.getPackageName(), "Bad");
        // Robolectric makes this component refuse binding, and the failed bind leaves nothing
        // tracked.
        Shadows.shadowOf(app).declareComponentUnbindable(bad);
        assertFalse(tracker.bindServiceSafely(app, "op", new Intent().setComponent(bad), conn, 1, null));
        assertTrue(map.isEmpty());
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "stopped.pkg";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = "stopped.pkg";
        // A package marked FLAG_STOPPED is refused, so the bind returns false and nothing is
        // tracked.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        Shadows.shadowOf(app.getPackageManager()).installPackage(stopped);
        assertFalse(tracker.bindServiceSafely(app, "op", new Intent().setComponent(new ComponentName("stopped.pkg", "S")), conn, 1, null));
        assertTrue(map.isEmpty());
    }

    /** The message RPC bundle: app, versions, token and installation id; a failed id fails the send task. */
    @Test
    public void messageBundleFilledOrSendFails() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The static app id is set before the options are read for the application.
        FirebaseAppInstance.applicationId = "1:23:android:ab";
        FirebaseAppInstance.getOptions(app);
        Response id = new Response();
        id.setResult("fid1");
        FcmSoundSender rpc = new FcmSoundSender();
        rpc.context = FirebaseAppInstance.getInstance();
        rpc.secondary = new PackageMetadata(app);
        rpc.sounds = (LazyValue) () -> null;
        rpc.playingSounds = (LazyValue) () -> null;
        // A one-slot array, so the installations service's getId can be switched to a failing task
        // later.
        Response[] idTask = {id};
        rpc.loadedSounds = new InstallationsService() {
            @Override public Response getToken() { Response t = new Response(); t.setResult(new InstallationToken("tok")); return t; }
            @Override public Response getId() { return idTask[0]; }
        };
        Bundle bundle = new Bundle();
        // The bundle is filled with sender, scope, app id, the installation auth token, the
        // installation id, the client version string and a 27-character app-name hash.
        rpc.populateMessageBundle("snd", "*", bundle);
        assertEquals("snd", bundle.getString("sender"));
        assertEquals("*", bundle.getString("scope"));
        assertEquals("1:23:android:ab", bundle.getString("gmp_app_id"));
        assertEquals("tok", bundle.getString("Goog-Firebase-Installations-Auth"));
        assertEquals("fid1", bundle.getString("appid"));
        assertEquals("fcm-25.0.1", bundle.getString("cliv"));
        assertEquals(27, bundle.getString("firebase-app-name-hash").length());
        assertNull(bundle.getString("Firebase-Client-Log-Type"));
        // With getId failing, sendMessage returns a task failed with ExecutionException rather
        // than throwing.
        idTask[0] = new Response();
        idTask[0].setException(new java.io.IOException("no id"));
        Response sent = rpc.sendMessage("snd", "*", new Bundle());
        assertTrue(sent.getException() instanceof java.util.concurrent.ExecutionException);
    }

    /** Period matching: same period only; ads match group and index, content matches the next ad group. */
    @Test
    public void periodCandidateMatching() {
        // The second case differs only in ad index, 3 against 2; the last case differs only in
        // period uid, null against "p".
        assertTrue(FcmSoundSender.isMatchingCandidate(new MediaPeriodKey("p", 1, 2, -1), "p", true, 1, 2, -1));
        assertFalse(FcmSoundSender.isMatchingCandidate(new MediaPeriodKey("p", 1, 3, -1), "p", true, 1, 2, -1));
        assertTrue(FcmSoundSender.isMatchingCandidate(new MediaPeriodKey("p", -1, -1, 4), "p", false, -1, -1, 4));
        assertFalse(FcmSoundSender.isMatchingCandidate(new MediaPeriodKey("p", -1, -1, 4), null, false, -1, -1, 4));
    }
}
