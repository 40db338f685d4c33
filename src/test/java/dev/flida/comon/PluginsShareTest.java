/*
 * Exercises the share plugin end to end. Incoming send intents have their files copied into app
 * storage and are delivered as events on the incoming channel once it is listened to. Chat share
 * targets are published as dynamic shortcuts whose ids route later shares back to their chat.
 * Tests drive the host with intents through the activity controller, then read back events,
 * shortcut state and error codes.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing (dev.comon.share, /incoming, /outbox) through the app's wiring. */
@RunWith(RobolectricTestRunner.class)
public class PluginsShareTest {
    static final String SHARE = "dev.comon.share";
    static final String INCOMING = "dev.comon.share/incoming";
    /**
     * Chat ids are 64 hex characters; the published shortcut ids are "comon.chat." followed by the
     * id.
     */
    static final String ANN = "a1".repeat(32);
    static final String TEAM = "0f".repeat(32);

    /**
     * ACTION_SEND carries only the text; any other action also gets the uris as EXTRA_STREAM.
     */
    static Intent send(String action, String text, String... uris) {
        Intent intent = new Intent(action).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ArrayList<Uri> stream = new ArrayList<>();
        for (String uri : uris) {
            stream.add(Uri.parse(uri));
        }
        return action.equals(Intent.ACTION_SEND) ? intent : intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, stream);
    }

    /**
     * Settles the host first so that intents already delivered reach the listener, and returns an
     * empty list when nothing has arrived.
     */
    private static List<Object> events(Host host) {
        host.settle(100);
        return host.events.getOrDefault(INCOMING, List.of());
    }

    @Test
    public void shareIsCopiedBufferedAndReleased() throws Exception {
        DeviceRows.sharedFile("content://org.example.files/doc/notes.txt", "hello".getBytes(StandardCharsets.UTF_8));
        DeviceRows.sharedFile("content://org.example.files/other/notes.txt", "again".getBytes(StandardCharsets.UTF_8));
        // Only the two seeded files are copied; the other two uris are counted under rejected.
        Host host = Host.start(send(Intent.ACTION_SEND_MULTIPLE, "look", "content://org.example.files/doc/notes.txt",
                "content://org.example.files/other/notes.txt", "content://org.example.locked/secret.pdf",
                "content://dev.flida.comon.comon.files/own.txt"));
        host.settle(100);
        // Listening after launch still yields the share, so it was buffered until a listener
        // arrived.
        assertTrue(host.listen(INCOMING, null).error == null);
        Map<?, ?> share = (Map<?, ?>) events(host).get(0);
        assertEquals("look", share.get("text"));
        assertEquals(2, share.get("rejected"));
        List<?> files = (List<?>) share.get("files");
        assertEquals("notes.txt", ((Map<?, ?>) files.get(0)).get("name"));
        // The second file with the same name gets a -1 suffix, and its copy holds that file's
        // bytes.
        assertEquals("notes-1.txt", ((Map<?, ?>) files.get(1)).get("name"));
        File copy = new File((String) ((Map<?, ?>) files.get(1)).get("path"));
        assertEquals("again", Files.readString(copy.toPath()));
        // Releasing by share id deletes the directory that holds the copies.
        assertNull(host.call(SHARE, "release", map("id", share.get("id"))));
        assertFalse(copy.getParentFile().exists());
        assertEquals("bad_arguments", host.invoke(SHARE, "release", map()).error.code);
        // A relaunch from history, an empty share, and the same intent on reattach are not sent.
        host.controller.newIntent(send(Intent.ACTION_SEND, "old").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        host.controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " "));
        host.controller.newIntent(send(Intent.ACTION_SEND, "new"));
        // Reattaching the activity does not replay the last intent, so only the "new" share is
        // added, for two events in all.
        host.engine.attachToActivity(host.activity);
        assertEquals(2, events(host).size());
        assertEquals("new", ((Map<?, ?>) events(host).get(1)).get("text"));
        // No shared container exists here, so the path comes back null.
        assertNull(host.call(SHARE, "sharedContainerPath", null));
        assertTrue(host.listen("dev.comon.share/outbox", null).error == null);
    }

    @Test
    public void shareTargetsArePublishedAndMatched() {
        Host host = Host.start();
        ShortcutManager shortcuts = Host.app().getSystemService(ShortcutManager.class);
        // The non-hex chat id is dropped, so the two kept targets get ranks 0 and 1 in list order.
        assertNull(host.call(SHARE, "setShareTargets", map("targets", List.of(map("chatId", ANN, "title", "Ann"),
                map("chatId", "not-hex", "title", "Bad"), map("chatId", TEAM, "title", "Team", "isGroup", true, "launchUrl", "https://comon.example/c")))));
        assertEquals(List.of(map("id", "comon.chat." + ANN, "label", "Ann", "categories", List.of("dev.comon.share.CHAT"), "rank", 0, "longLived", true),
                map("id", "comon.chat." + TEAM, "label", "Team", "categories", List.of("dev.comon.share.CHAT"), "rank", 1, "longLived", true)),
                DeviceRows.shortcuts());
        // The individual chat's shortcut carries one person, and the group's launchUrl becomes its
        // shortcut intent's data.
        assertEquals(1, shortcuts.getDynamicShortcuts().get(0).getPersons().length);
        assertEquals("https://comon.example/c", shortcuts.getDynamicShortcuts().get(1).getIntent().getDataString());
        // A share through a chat shortcut names its chat; an unknown shortcut names none.
        host.listen(INCOMING, null);
        host.controller.newIntent(send(Intent.ACTION_SEND, "to ann").putExtra(Intent.EXTRA_SHORTCUT_ID, "comon.chat." + ANN));
        host.controller.newIntent(send(Intent.ACTION_SEND, "to bob").putExtra(Intent.EXTRA_SHORTCUT_ID, "comon.chat." + "b".repeat(64)));
        assertEquals(ANN, ((Map<?, ?>) events(host).get(0)).get("shareTargetId"));
        assertNull(((Map<?, ?>) events(host).get(1)).get("shareTargetId"));
        assertNull(host.call(SHARE, "removeShareTargets", map("chatIds", List.of(TEAM))));
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
        // reportSent refuses a target whose title is empty.
        assertEquals("bad_arguments", host.invoke(SHARE, "reportSent", map("target", map("chatId", ANN, "title", ""))).error.code);
        // A chat with an empty title and no avatar is refused by the label check, not by drawing its letter.
        assertEquals("Shortcut must have a non-empty label", org.junit.Assert.assertThrows(IllegalArgumentException.class,
                () -> new unnamed.ShortcutFactory(Host.app()).createShortcut(new unnamed.ChatShortcut(ANN, "", null, null, false), 0)).getMessage());
        // Reporting a send to the removed chat publishes it again and records its shortcut as
        // used, bringing the count back to two.
        assertNull(host.call(SHARE, "reportSent", map("target", map("chatId", TEAM, "title", "Team"))));
        assertEquals(List.of("comon.chat." + TEAM), shadowOf(shortcuts).getReportedShortcutsUsed());
        assertEquals(2, shortcuts.getDynamicShortcuts().size());
        // Without a targets argument, setShareTargets answers shortcuts_unavailable rather than
        // bad_arguments.
        assertEquals("shortcuts_unavailable", host.invoke(SHARE, "setShareTargets", map()).error.code);
        assertNull(host.call(SHARE, "removeAllShareTargets", null));
        assertEquals(0, shortcuts.getDynamicShortcuts().size());
        // Unhandled methods report notImplemented instead of an error code.
        assertTrue(host.invoke(SHARE, "share", null).notImplemented);
    }
}
