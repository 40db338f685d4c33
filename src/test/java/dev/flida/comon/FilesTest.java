/*
 * Robolectric tests that drive the files channel through Host. Before each test a host starts and
 * two files are written under docs/, and their provider Uris are kept. Picking is asynchronous:
 * pick registers a reply callback, answerPick checks the document intent the plugin started and
 * feeds a result back, and await polls the looper until a reply lands. Drag tests send DragEvents
 * through FilesHost and read the events Host recorded on the drop stream.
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
import android.content.Intent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Files picked, pasted or dropped into the cache, disk space and opening a file (dev.comon.files, /drop). */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Channel for method calls; DROP is the event stream that delivers drag steps.
     */
    static final String FILES = "dev.comon.files";
    static final String DROP = "dev.comon.files/drop";
    Host host;
    /**
     * Content Uris, as strings, of the two files written in start; every test shares them.
     */
    String pdf;
    String png;

    @Before
    public void start() throws Exception {
        host = Host.start();
        // The uri comes from the app's provider under the package name plus ".comon.files", so it
        // can be shared like another app's content.
        pdf = (String) FilesHost.writeFile(host.activity, "docs/a.pdf", "PDF one").get("uri");
        png = (String) FilesHost.writeFile(host.activity, "docs/b.png", "PNG two").get("uri");
    }

    /**
     * Reads the file a reply map points to through its "path" key, as UTF-8 text.
     */
    static String text(Object file) throws Exception {
        return new String(Files.readAllBytes(new File((String) ((Map) file).get("path")).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The list stays empty until the plugin answers, so callers must idle or await before reading
     * it.
     */
    List<Host.Reply> pick() {
        List<Host.Reply> replies = new ArrayList<>();
        host.invokeLater(FILES, "pickFiles", null, replies::add);
        return replies;
    }

    void answerPick(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        // The result is routed back by request code, so the intent taken here must carry the
        // plugin's code.
        assertEquals(49393, started.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Delivering the result only queues the plugin's work; idle runs the main looper so the
        // result is handled.
        shadowOf(host.activity).receiveResult(started.intent, resultCode, data);
        host.idle();
    }

    /** The reply, once the worker has copied the files (up to five seconds). */
    Object await(List<Host.Reply> replies) {
        // Up to 250 waits of 20 ms, which is five seconds; if no reply comes by then, get(0)
        // throws and the test fails.
        for (int i = 0; i < 250 && replies.isEmpty(); i++) {
            host.settle(20);
        }
        return replies.get(0).value;
    }

    @Test
    public void pickedFilesAreCopiedIntoTheCache() throws Exception {
        List<Host.Reply> replies = pick();
        // A second pick while one is pending is rejected rather than queued.
        assertEquals("already_active", host.invoke(FILES, "pickFiles", null).error.code);
        // An item that cannot be read is left out, and leaves no folder behind.
        Intent picked = new Intent();
        // The missing item uses the same authority writeFile builds: package dev.flida.comon plus
        // ".comon.files".
        picked.setClipData(FilesHost.clip(host.activity, List.of(pdf, "content://dev.flida.comon.comon.files/files/docs/missing.bin", png), null));
        answerPick(Activity.RESULT_OK, picked);
        List files = (List) await(replies);
        assertEquals(2, files.size());
        Map first = (Map) files.get(0);
        assertEquals("a.pdf", first.get("name"));
        assertEquals("application/pdf", first.get("mimeType"));
        assertEquals(true, first.get("owned"));
        assertTrue(((String) first.get("path")).startsWith(host.activity.getCacheDir() + "/comon_files_received/"));
        assertEquals("PDF one", text(first));
        assertEquals("PNG two", text(files.get(1)));
        // Two entries for the two readable items; the unreadable one added nothing.
        assertEquals(2, new File(host.activity.getCacheDir(), "comon_files_received").list().length);
        // A single pick comes as the data Uri; a cancelled pick answers an empty list.
        replies = pick();
        answerPick(Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(png)));
        assertEquals("b.png", ((Map) ((List) await(replies)).get(0)).get("name"));
        replies = pick();
        answerPick(Activity.RESULT_CANCELED, null);
        // A cancelled pick is answered during idle without the worker, so no await is needed.
        assertEquals(List.of(), replies.get(0).value);
    }

    @Test
    public void pickWithoutPickerOrActivity() {
        // With activity checking on, Robolectric resolves intents against its package manager,
        // where no document picker exists.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        assertEquals("no_picker", host.invoke(FILES, "pickFiles", null).error.code);
        // Asking again gives the same error, so a failed start leaves no pick pending that would
        // make it already_active.
        assertEquals("no_picker", host.invoke(FILES, "pickFiles", null).error.code);
        shadowOf(host.activity.getApplication()).checkActivities(false);
        // A pick still open when the activity goes is answered with an empty list.
        List<Host.Reply> replies = pick();
        // Detaching ends the activity binding, which must answer any pick still open.
        host.engine.detachFromActivity();
        host.idle();
        assertEquals(List.of(), replies.get(0).value);
        assertEquals("no_activity", host.invoke(FILES, "pickFiles", null).error.code);
        // Opening a file needs an activity too, so it answers false.
        assertEquals(false, host.call(FILES, "open", map("path", host.activity.getFilesDir() + "/docs/a.pdf")));
    }

    @Test
    public void clipboardFilesTakeUriClipsOnly() throws Exception {
        assertEquals(List.of(), host.call(FILES, "clipboardFiles", null));
        FilesHost.setClipboard(host.activity, FilesHost.clip(host.activity, List.of(png), null));
        List files = (List) host.call(FILES, "clipboardFiles", null);
        assertEquals(1, files.size());
        assertEquals("PNG two", text(files.get(0)));
        FilesHost.setClipboard(host.activity, ClipData.newPlainText("t", "hello"));
        assertEquals(List.of(), host.call(FILES, "clipboardFiles", null));
        // A text file's clip is text too, and left to text paste.
        FilesHost.setClipboard(host.activity, FilesHost.clip(host.activity, List.of(
                FilesHost.writeFile(host.activity, "n.txt", "x").get("uri")), null));
        assertEquals(List.of(), host.call(FILES, "clipboardFiles", null));
    }

    @Test
    public void diskSpaceIsTheAvailableBytes() {
        FilesHost.statFs(host.activity.getCacheDir().getPath(), 1000, 250);
        // 250 available blocks of 4096 bytes give 1,024,000 bytes; Number is used because the
        // reply may come back as Integer or Long.
        assertEquals(250L * 4096, ((Number) host.call(FILES, "diskSpace", map("path", host.activity.getCacheDir().getPath()))).longValue());
    }

    @Test
    public void openShowsTheFileThroughTheProvider() throws Exception {
        assertEquals(true, host.call(FILES, "open", map("path", host.activity.getFilesDir() + "/docs/a.pdf", "mimeType", "application/pdf")));
        Map<String, Object> started = FilesHost.nextStarted(host.activity);
        // The "text" entry proves a viewer can read the file through the granted content Uri; null
        // package and component mean an implicit intent.
        assertEquals(map("action", Intent.ACTION_VIEW, "data", pdf, "type", "application/pdf",
                "flags", Intent.FLAG_GRANT_READ_URI_PERMISSION, "package", null, "component", null, "text", "PDF one"), started);
        // Without a mime type the provider's is used; without a viewer the answer is false.
        host.call(FILES, "open", map("path", host.activity.getFilesDir() + "/docs/b.png"));
        assertEquals("image/png", FilesHost.nextStarted(host.activity).get("type"));
        shadowOf(host.activity.getApplication()).checkActivities(true);
        // With activity checking on, no viewer resolves.
        assertEquals(false, host.call(FILES, "open", map("path", host.activity.getFilesDir() + "/docs/b.png")));
    }

    @Test
    public void dropStreamSendsDragStepsAndDroppedFiles() throws Exception {
        ClipData clip = FilesHost.clip(host.activity, List.of(png), null);
        // Before anyone listens on DROP, the content view has no drag listener, so there is no
        // answer.
        assertNull(FilesHost.drag(host.activity, "started", 0, 0, clip));
        host.listen(DROP, null);
        // Text drags stay with Flutter.
        assertFalse(FilesHost.drag(host.activity, "started", 0, 0, ClipData.newPlainText("t", "x")));
        // A Uri clip is accepted, which the window needs in order to send the later steps.
        assertTrue(FilesHost.drag(host.activity, "started", 0, 0, clip));
        FilesHost.drag(host.activity, "entered", 100, 200, null);
        FilesHost.drag(host.activity, "location", 300, 400, null);
        FilesHost.drag(host.activity, "exited", 300, 400, null);
        FilesHost.drag(host.activity, "drop", 300, 400, clip);
        // Waits for four events (enter, over, leave, drop); the drop only arrives after its files
        // are copied.
        for (int i = 0; i < 250 && host.events.getOrDefault(DROP, List.of()).size() < 4; i++) {
            host.settle(20);
        }
        float density = host.activity.getResources().getDisplayMetrics().density;
        List<Object> events = host.events.get(DROP);
        // Positions go from pixels to logical units by dividing by density: at density 2.0, 100
        // and 200 become 50.0 and 100.0.
        assertEquals(map("type", "enter", "x", (double) (100 / density), "y", (double) (200 / density)), events.get(0));
        assertEquals("over", ((Map) events.get(1)).get("type"));
        assertEquals("leave", ((Map) events.get(2)).get("type"));
        Map drop = (Map) events.get(3);
        assertEquals("drop", drop.get("type"));
        assertEquals("PNG two", text(((List) drop.get("files")).get(0)));
        host.cancel(DROP);
        // Cancelling the stream removes the listener again.
        assertNull(FilesHost.drag(host.activity, "started", 0, 0, clip));
    }
}
