/*
 * Exercises the roles of PluginDelegate under Robolectric, where the constructor arguments choose
 * which behaviour a given instance has. The roles covered are system UI flags and haptics,
 * clipboard reads, picking a document and copying it, notification extras, MP4 WebVTT cues, bitmap
 * hand-off, service binding through a shared singleton, and several library helpers. Each test
 * builds its delegate around a different collaborator, such as a system UI holder, the engine's
 * activity binding, a Bundle, an int kind, an image processor or a client. It then checks the
 * effect through Robolectric shadows or through plain lists that the callbacks append to.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AcceptTypes;
import unnamed.ActivityResultHandler;
import unnamed.ClipboardFormat;
import unnamed.PluginDelegate;
import unnamed.SelectedFile;
import unnamed.SubtitleCue;
import unnamed.SystemUiHolder;
import unnamed.SystemUiState;
import unnamed.TimedCues;

/** PluginDelegate's platform roles: system UI, haptics, clipboard, file selection, notification params, subtitles. */
@RunWith(RobolectricTestRunner.class)
public class CorePlatformTest {
    @Test
    public void systemUiHapticsAndClipboard() {
        // Host.start supplies a live activity; its decor view is where the system UI flags and
        // haptic feedback checked below are recorded.
        Host host = Host.start();
        View decor = host.activity.getWindow().getDecorView();
        SystemUiHolder holder = new SystemUiHolder(host.activity);
        PluginDelegate platform = new PluginDelegate(0, holder);
        // Mode 1 writes the full flag value checked next; mode 4 is observed only through the
        // holder's edgeToEdge field.
        platform.setSystemUiMode(1);
        assertEquals(1798, decor.getSystemUiVisibility());
        platform.setSystemUiMode(4);
        assertTrue(holder.edgeToEdge);
        // Overlays listed stay visible; leaving edge-to-edge comes first.
        platform.applySystemUiFlags(new ArrayList<>(Collections.singletonList(SystemUiState.TOP_OVERLAYS)));
        // Applying the overlay list turns edge-to-edge off in the holder before the flags are
        // rewritten.
        assertFalse(holder.edgeToEdge);
        // Worked: 1798 & ~4 is 1794, so asking to keep the top overlays clears just the bit worth
        // 4 from the mode-1 value.
        assertEquals(1798 & ~4, decor.getSystemUiVisibility());
        platform.performHaptic(2);
        assertEquals(3, shadowOf(decor).lastHapticFeedbackPerformed());
        // Kind 42 produces no feedback, so the shadow still reports 3 from the kind-2 call above.
        platform.performHaptic(42);
        assertEquals(3, shadowOf(decor).lastHapticFeedbackPerformed());
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard gives null, not an empty string.
        assertNull(platform.readClipboardText(ClipboardFormat.PLAIN_TEXT));
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "hello"));
        assertEquals("hello", platform.readClipboardText(ClipboardFormat.PLAIN_TEXT).toString());
        // A null format reads a plain-text clip the same way PLAIN_TEXT does.
        assertEquals("hello", platform.readClipboardText(null).toString());
    }

    @Test
    public void fileSelection() throws Exception {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // With one MIME type and no extensions, that type is set directly on the intent.
        PluginDelegate.applyAcceptTypes(intent, new AcceptTypes(Collections.singletonList("image/png"), Collections.emptyList()));
        assertEquals("image/png", intent.getType());
        // Once extensions are present, the intent type becomes the wildcard and both accepted
        // entries move into EXTRA_MIME_TYPES, giving a length of 2.
        PluginDelegate.applyAcceptTypes(intent, new AcceptTypes(Collections.singletonList("image/png"), Collections.singletonList("txt")));
        assertEquals("*/*", intent.getType());
        assertEquals(2, intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES).length);
        Host host = Host.start();
        // This role starts activities and receives their results through the engine's activity
        // binding.
        PluginDelegate selector = new PluginDelegate(0, host.engine.getActivityBinding());
        List<Object> results = new ArrayList<>();
        // The request code is passed through unchanged to the started activity, as the next
        // assertion shows.
        selector.startForResult(intent, 221, (ActivityResultHandler.Callback) (code, data) -> results.add(data.getData()));
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(221, started.requestCode);
        // Two results arrive for the same request; only the first may reach the callback.
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://docs/1")));
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://docs/2")));
        // The handler answers once, then unregisters.
        assertEquals(Collections.singletonList(android.net.Uri.parse("content://docs/1")), results);
        // The chosen document is read whole and copied into the cache.
        android.net.Uri picked = android.net.Uri.parse((String) FilesHost.writeFile(host.activity, "notes.txt", "hello file").get("uri"));
        // The display name, size, bytes and a cache-directory path are all taken from the content
        // URI; "hello file" is 10 UTF-8 bytes, which matches the size.
        SelectedFile file = selector.readSelectedFile(picked);
        assertEquals("notes.txt", file.name);
        assertEquals(10, file.size);
        assertEquals("hello file", new String(file.bytes, StandardCharsets.UTF_8));
        assertEquals("hello file", new String(java.nio.file.Files.readAllBytes(new java.io.File(file.path).toPath()), StandardCharsets.UTF_8));
        assertTrue(file.path.startsWith(host.activity.getCacheDir().getPath()));
        assertNull(file.error);
        // Without an activity binding, reading returns null instead of throwing.
        assertNull(new PluginDelegate(0, null).readSelectedFile(picked));
        try {
            // Starting for a result without an activity does throw, with the fixed message checked
            // below.
            new PluginDelegate(0, null).startForResult(intent, 1, (code, data) -> { });
            throw new AssertionError("started without activity");
        } catch (Exception expected) {
            assertEquals("No activity is available.", expected.getMessage());
        }
    }

    @Test
    public void notificationParams() {
        // The extras mix a localisation key, a count that is not numeric, two flag-style keys and
        // an unrelated "from" key.
        Bundle extras = new Bundle();
        extras.putString("gcm.notification.title_loc_key", "app_name");
        extras.putString("gcm.n.count", "4x");
        extras.putString("gcm.n.e", "1");
        extras.putString("google.c.a.e", "1");
        extras.putString("from", "x");
        PluginDelegate params = new PluginDelegate(extras);
        Context context = Host.app();
        // Asking for "gcm.n.title" finds the "gcm.notification.title_loc_key" entry and resolves
        // the "app_name" string resource in the given package.
        assertEquals("Comon", params.getLocalizedString(context.getResources(), context.getPackageName(), "gcm.n.title"));
        // "4x" does not parse as an integer, so null comes back rather than an exception.
        assertNull(params.getIntegerParam("gcm.n.count"));
        // hasNotificationFlag is static and reads the raw Bundle directly.
        assertTrue(PluginDelegate.hasNotificationFlag(extras));
        // Of the five keys put in, two remain after stripping.
        assertEquals(2, params.stripNonEssentialExtras().size());
    }

    @Test
    public void mp4WebvttCues() throws Exception {
        // Builds one vttc box holding payl and sttg children, followed by an empty vtte box.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] text = "<b>hi</b> &amp; bye".getBytes(StandardCharsets.UTF_8);
        byte[] settings = "line:10%".getBytes(StandardCharsets.UTF_8);
        // Worked: 8 bytes of header, plus 8 + 19 for payl (the markup is 19 UTF-8 bytes), plus 8 +
        // 8 for sttg, gives 51.
        out.writeInt(8 + 8 + text.length + 8 + settings.length);
        out.writeInt(0x76747463); // vttc
        out.writeInt(8 + text.length);
        out.writeInt(0x7061796c); // payl
        out.write(text);
        out.writeInt(8 + settings.length);
        out.writeInt(0x73747467); // sttg
        out.write(settings);
        out.writeInt(8);
        out.writeInt(0x76747465); // vtte, an empty box: no cue
        List<Object> parsed = new ArrayList<>();
        // Kind 26 selects the parser; the whole buffer from offset 0 is parsed, and each result is
        // handed to parsed.
        new PluginDelegate(26).parseSubtitles(bytes.toByteArray(), 0, bytes.size(), null, parsed::add);
        SubtitleCue cue = (SubtitleCue) ((TimedCues) parsed.get(0)).cues.get(0);
        // Tags are dropped and &amp; is decoded; the "line:10%" setting becomes a line fraction of
        // 0.1.
        assertEquals("hi & bye", cue.text.toString());
        assertEquals(0.1f, cue.line, 1e-6);
        // The vtte box adds no cue, so the single entry holds exactly one.
        assertEquals(1, ((TimedCues) parsed.get(0)).cues.size());
        try {
            // The header declares 40 bytes but only 8 are given, so parsing must throw instead of
            // reading past the end.
            new PluginDelegate(26).parseSubtitles(new byte[] {0, 0, 0, 40, 'v', 't', 't', 'c'}, 0, 8, null, parsed::add);
            throw new AssertionError("a box longer than the data was read");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void imageLoaderHandsBitmapOn() throws Exception {
        List<Object> seen = new ArrayList<>();
        unnamed.RecordDispatcher listener = new unnamed.RecordDispatcher() {
            @Override public void onFormat(int trackType, unnamed.VideoFormat format) { seen.add(format.sampleMimeType + " " + format.width + "x" + format.height); }
            @Override public void onError(unnamed.ErrorRecord error) { seen.add(error); }
            @Override public void onBitmap(android.graphics.Bitmap bitmap, unnamed.VideoFormat format) { seen.add(format.sampleMimeType); }
        };
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        // Callbacks reach the listener through the single-thread executor, so shutdown plus
        // awaitTermination is needed before the assertions see them.
        unnamed.ImageProcessor processor = new unnamed.ImageProcessor(listener, executor, false);
        // A 4x3 bitmap yields the format callback first and then the bitmap callback, both with
        // image/raw, and leaves progress at 100.
        new PluginDelegate(0, processor).onResult(android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888));
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(Arrays.asList("image/raw 4x3", "image/raw"), seen);
        assertEquals(100, processor.progress);
    }

    @Test
    public void serviceConnectionsTracked() throws Exception {
        Context context = Host.app();
        android.content.ServiceConnection connection = new android.content.ServiceConnection() {
            @Override public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) { }
            @Override public void onServiceDisconnected(android.content.ComponentName name) { }
        };
        Intent intent = new Intent().setClassName(context.getPackageName(), "dev.flida.comon.SomeService");
        // getSingleton returns the same instance on every call, so its connection map is shared by
        // every caller.
        PluginDelegate tracker = PluginDelegate.getSingleton();
        assertTrue(tracker == PluginDelegate.getSingleton());
        // A successful bind records the connection in the delegate map, keyed by the connection
        // object itself.
        assertTrue(tracker.bindServiceSafely(context, "op", intent, connection, 1, null));
        java.util.Map connections = (java.util.Map) tracker.delegate;
        assertTrue(connections.containsKey(connection));
        tracker.unbindConnection(context, connection);
        assertFalse(connections.containsKey(connection));
        // A second unbind of a connection that was already removed must not throw.
        tracker.unbindConnection(context, connection);
        // A stopped package is not bound.
        android.content.pm.PackageInfo stopped = new android.content.pm.PackageInfo();
        stopped.packageName = "org.example.stopped";
        stopped.applicationInfo = new android.content.pm.ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // This flags value is what makes the installed package count as stopped for
        // bindServiceSafely.
        stopped.applicationInfo.flags = 0x200000;
        shadowOf(context.getPackageManager()).installPackage(stopped);
        // A refused bind returns false and leaves no entry for the connection.
        assertFalse(tracker.bindServiceSafely(context, "op", new Intent().setClassName("org.example.stopped", "x.S"), connection, 1, null));
        assertFalse(connections.containsKey(connection));
    }

    @Test
    public void libraryRoles() throws Exception {
        // Kind 2: the message-info factory chain (the descriptor factory is absent, so the built-in one stands in).
        unnamed.InfoFactoryChain chain = (unnamed.InfoFactoryChain) new PluginDelegate(2).delegate;
        unnamed.ProtoMessage message = new unnamed.ProtoMessage() { };
        // An anonymous ProtoMessage subclass is accepted, while String is rejected.
        assertTrue(chain.isSupported(message.getClass()));
        assertFalse(chain.isSupported(String.class));
        // Kind 9: a group is bracketed by start and end tags, the body written through the delegate.
        unnamed.CodedWriter writer = new unnamed.CodedWriter();
        PluginDelegate groups = new PluginDelegate(writer);
        // Worked: the group for field 3 opens with tag (3 << 3) | 3 = 27 and closes with (3 << 3)
        // | 4 = 28, and the callback writes 42 between them; the adapter it receives is the
        // delegate itself.
        groups.writeMessage(3, message, (value, adapter) -> {
            assertTrue(adapter == groups);
            writer.out.write(42);
        });
        assertTrue(Arrays.equals(new byte[] {27, 42, 28}, writer.out.toByteArray()));
        // Kind 18: a copy of the items.
        PluginDelegate items = new PluginDelegate(18);
        // The item list starts empty; an item added straight to the delegate list shows up in the
        // next getItems result.
        assertEquals(Collections.emptyList(), items.getItems());
        ((List) items.delegate).add("a");
        assertEquals(Collections.singletonList("a"), items.getItems());
        // Connection status: success records the state, a failure goes to the failure listener.
        List<Object> seen = new ArrayList<>();
        com.google.android.gms.common.internal.BaseGmsClient client = new com.google.android.gms.common.internal.BaseGmsClient();
        client.scopes = "connecting";
        client.onConnectionFailedListener = new unnamed.AsyncItemCollection((unnamed.EventCallback) event -> seen.add(event.statusCode));
        PluginDelegate status = new PluginDelegate(0, client);
        // Status 0 leaves client.scopes untouched, while status 8 reaches the failure listener,
        // which records the code.
        status.onStatusChanged(new unnamed.EventPayload(0));
        assertEquals("connecting", client.scopes);
        status.onStatusChanged(new unnamed.EventPayload(8));
        assertEquals(Collections.singletonList(8), seen);
        // Media: an audio sink error reaches the renderer's listener on its handler; flushes run the next task.
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        unnamed.AudioRenderer renderer = new unnamed.AudioRenderer(new unnamed.AudioEventDispatcher(main, seen::add));
        IllegalStateException sinkError = new IllegalStateException("sink");
        new PluginDelegate(0, renderer).onAudioSinkError(sinkError);
        // The dispatcher posts to the main handler, so the looper must idle before the error
        // appears in seen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(seen.contains(sinkError));
        unnamed.TaskExecutor executor = new unnamed.TaskExecutor(1, java.util.concurrent.Executors.newSingleThreadExecutor());
        executor.idleTask = new unnamed.IdleTask(Runnable::run, () -> seen.add("idle"));
        // The idle task's executor is Runnable::run, so it runs synchronously and "idle" is
        // already the last entry once flushPending returns.
        new PluginDelegate(0, executor).flushPending();
        assertTrue(executor.flushRequested);
        assertEquals("idle", seen.get(seen.size() - 1));
    }
}
