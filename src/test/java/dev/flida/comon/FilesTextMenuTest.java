/*
 * Drives the text edit menu channel and the keyboard channel through Host as Dart would, checking
 * replies, error codes and the calls the app makes back on Dart. A menu show goes out with
 * invokeLater, because its reply waits until an item is chosen, the menu is replaced, or its owner
 * hides it, while FilesHost reads and taps the visible menu. The keyboard tests share begin(): it
 * initializes client generation "g1", shows a keyboard, waits for the stable-geometry event and
 * opens a drag session. That session then takes updates with rising sequence numbers and ends by a
 * finish, an error or an expired lease.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating text edit menu (comon/text_edit_menu) and the keyboard drag (comon/keyboard). */
@RunWith(RobolectricTestRunner.class)
public class FilesTextMenuTest {
    /**
     * Both channel names are sent through Host, which encodes each call with the standard method
     * codec as the engine would receive it from Dart.
     */
    static final String MENU = "comon/text_edit_menu";
    static final String KEYS = "comon/keyboard";
    Host host;

    @Before
    public void start() {
        // A new Host per test gives each test its own activity and engine, so an open menu or drag
        // session from one test is not seen by the next.
        host = Host.start();
    }

    /**
     * Only owner, items and left vary; top, right and bottom are fixed, and menuErrors shows that
     * a left of 5000 or a map with no rectangle at all is refused with badArguments.
     */
    static Map<String, Object> menu(long owner, Object items, double left) {
        return map("owner", owner, "items", items, "left", left, "top", 20.0, "right", 110.0, "bottom", 60.0);
    }

    /**
     * Each item carries an id, which is what a chosen show answers with, and a label, which is the
     * title shown in the menu.
     */
    static final List<Object> TWO = List.of(map("id", "copy", "label", "Copy"), map("id", "share", "label", "Share"));

    /**
     * The list stays empty until the menu resolves; invokeLater idles the main looper before
     * returning, so the menu is already on screen when a test reads it.
     */
    List<Host.Reply> show(Map<String, Object> args) {
        List<Host.Reply> replies = new ArrayList<>();
        host.invokeLater(MENU, "show", args, replies::add);
        return replies;
    }

    @Test
    public void chosenItemAnswersShow() throws Exception {
        List<Host.Reply> replies = show(menu(7, TWO, 10));
        // Titles appear in item order while the show call is still unanswered.
        assertEquals(List.of("Copy", "Share"), FilesHost.menuTitles(host.activity));
        assertTrue(replies.isEmpty());
        // Choosing by label "Share" answers with its id "share", and only after the looper is
        // idled.
        assertTrue(FilesHost.chooseMenuItem(host.activity, "Share"));
        host.idle();
        assertEquals(1, replies.size());
        assertEquals("share", replies.get(0).value);
        // A chosen item also closes the menu, so no titles are left to read.
        assertNull(FilesHost.menuTitles(host.activity));
    }

    @Test
    public void replacedOrHiddenMenusAnswerNull() throws Exception {
        List<Host.Reply> first = show(menu(7, TWO, 10));
        // The same owner showing again replaces the first menu; of the three items only the
        // well-formed one, Copy, is shown, as the title check below confirms.
        List<Host.Reply> second = show(menu(7, List.of(map("id", "copy", "label", "Copy"), "junk", map("id", 1)), 10));
        assertEquals(1, first.size());
        // The replaced show is answered with a null value, not an error.
        assertNull(first.get(0).value);
        assertEquals(List.of("Copy"), FilesHost.menuTitles(host.activity));
        // Another owner's hide leaves the menu open.
        assertNull(host.call(MENU, "hide", map("owner", 8)));
        assertTrue(second.isEmpty());
        // Only the owning id 7 closes the menu, and its pending show is answered with null just as
        // a replaced one is.
        assertNull(host.call(MENU, "hide", map("owner", 7)));
        assertEquals(1, second.size());
        assertNull(second.get(0).value);
        assertNull(FilesHost.menuTitles(host.activity));
    }

    @Test
    public void menuErrors() {
        // An empty item list, a left of 5000, a missing rectangle and a hide without an owner are
        // all badArguments.
        assertEquals("badArguments", host.invoke(MENU, "show", menu(7, List.of(), 10)).error.code);
        assertEquals("badArguments", host.invoke(MENU, "show", menu(7, TWO, 5000)).error.code);
        assertEquals("badArguments", host.invoke(MENU, "show", map("owner", 7, "items", TWO)).error.code);
        assertEquals("badArguments", host.invoke(MENU, "hide", map()).error.code);
        assertTrue(host.invoke(MENU, "other", map("owner", 7)).notImplemented);
        // Once detached, show fails with noActivity, while a hide with no owner now succeeds with
        // null instead of the badArguments it gave above.
        host.engine.detachFromActivity();
        assertEquals("noActivity", host.invoke(MENU, "show", menu(7, TWO, 10)).error.code);
        assertNull(host.call(MENU, "hide", map()));
        // Without an activity the keyboard channel only reports.
        assertEquals("noActivity", ((Map) host.call(KEYS, "initialize", map("clientGeneration", "g"))).get("reason"));
        assertEquals("noActivity", host.invoke(KEYS, "begin", map("clientGeneration", "g")).error.code);
        // Reset needs no arguments and still answers with status reset.
        assertEquals(map("status", "reset"), host.call(KEYS, "reset", null));
    }

    /**
     * Every keyboard call must carry the generation given to initialize; begin() uses "g1", and a
     * call with "g0" is refused as staleClient.
     */
    Map<String, Object> keys(Object... keysAndValues) {
        Map<String, Object> args = map(keysAndValues);
        args.put("clientGeneration", "g1");
        return args;
    }

    /** Initializes a client, shows a 300 dp keyboard and begins a drag; returns the session id. */
    String begin() {
        host.call(KEYS, "initialize", map("clientGeneration", "g1"));
        // Clearing here makes index 0 of dartCalls the geometry event that the keyboard produces,
        // not anything initialize sent.
        host.dartCalls.clear();
        host.controller.windowFocusChanged(true);
        // The height is given in dp and converted to pixels, for example 300 dp at a density of 2
        // is 600 px; the session later reports it back as 300.0.
        KeyboardStandIn.show(host.activity, Math.round(300 * host.activity.getResources().getDisplayMetrics().density));
        // Advancing 300 ms of looper time lets the keyboard settle, after which the app reports
        // geometryChanged with reason keyboardStable and an empty sessionId because no drag is
        // open yet.
        host.advance(300);
        Map event = (Map) host.dartCalls.get(0).arguments;
        assertEquals(List.of("geometryChanged", "keyboardStable", "g1", ""),
                List.of(event.get("event"), event.get("reason"), event.get("clientGeneration"), event.get("sessionId")));
        int geometry = (Integer) event.get("geometryGeneration");
        // Begin must name the latest geometry generation; one lower is staleGeometry.
        assertEquals("staleGeometry", host.invoke(KEYS, "begin", keys("geometryGeneration", geometry - 1)).error.code);
        Map session = (Map) host.call(KEYS, "begin", keys("geometryGeneration", geometry));
        assertEquals(300.0, session.get("height"));
        // While a session is open probe is refused, which is also how again() can tell that a
        // previous session has ended.
        assertEquals("sessionActive", host.invoke(KEYS, "probe", keys()).error.code);
        return (String) session.get("sessionId");
    }

    /** Begins another drag on the current geometry. */
    String again() {
        // Probe supplies the current geometry generation, so this works only when no session is
        // open.
        Object geometry = ((Map) host.call(KEYS, "probe", keys())).get("geometryGeneration");
        return (String) ((Map) host.call(KEYS, "begin", keys("geometryGeneration", geometry))).get("sessionId");
    }

    @Test
    public void keyboardDragCommits() {
        String id = begin();
        assertEquals(map("sequence", 1, "appliedOffset", 100.0, "status", "applied", "firstResponder", true),
                host.call(KEYS, "update", keys("sessionId", id, "sequence", 1, "offset", 100.0)));
        // Reusing sequence 1 is staleSequence, so each update must number above the last.
        assertEquals("staleSequence", host.invoke(KEYS, "update", keys("sessionId", id, "sequence", 1, "offset", 120.0)).error.code);
        assertEquals(map("status", "alive"), host.call(KEYS, "heartbeat", keys("sessionId", id)));
        // A commit finish at the full 300 dp height is applied and ends the session.
        assertEquals("applied", ((Map) host.call(KEYS, "finish", keys("sessionId", id, "sequence", 2, "offset", 300.0, "decision", "commit"))).get("status"));
        host.advance(300);
        Map state = (Map) host.call(KEYS, "probe", keys());
        assertEquals("keyboardNotReady", state.get("reason"));
        assertEquals(0, state.get("recoveryCount"));
        // Still a single call on Dart after the commit and the 300 ms wait, so a committed drag
        // sends no further event.
        assertEquals(1, host.dartCalls.size());
        assertEquals("staleSession", host.invoke(KEYS, "heartbeat", keys("sessionId", id)).error.code);
    }

    @Test
    public void keyboardDragRecoveries() {
        String id = begin();
        // Generation "g0" differs from the "g1" that begin() initialized.
        assertEquals("staleClient", host.invoke(KEYS, "update", map("clientGeneration", "g0", "sessionId", id)).error.code);
        // A finish that is neither a full commit nor a restore, and a lease left to expire, are recovered from.
        assertEquals("invalidFinish", host.invoke(KEYS, "finish", keys("sessionId", id, "sequence", 1, "offset", 100.0, "decision", "commit")).error.code);
        Map event = (Map) host.dartCalls.get(1).arguments;
        assertEquals("recoveredError", event.get("event"));
        assertEquals("invalidFinish", event.get("reason"));
        assertEquals(id, event.get("sessionId"));
        again();
        host.advance(2000);
        event = (Map) host.dartCalls.get(host.dartCalls.size() - 1).arguments;
        // The invalid finish counted one recovery and the expired lease, with no heartbeat during
        // 2000 ms, makes two.
        assertEquals(List.of("recoveredError", "leaseExpired", 2), List.of(event.get("event"), event.get("reason"), event.get("recoveryCount")));
        // A restore at zero ends the session without counting a recovery.
        id = again();
        // A NaN offset is invalidUpdate; the next again() succeeds, so this error also ended the
        // session, and it brings the count to three.
        assertEquals("invalidUpdate", host.invoke(KEYS, "update", keys("sessionId", id, "sequence", 1, "offset", Double.NaN)).error.code);
        id = again();
        host.call(KEYS, "finish", keys("sessionId", id, "sequence", 1, "offset", 0.0, "decision", "restore"));
        // Still three, since a restore finish at offset 0 ends the session without counting a
        // recovery.
        assertEquals(3, ((Map) host.call(KEYS, "probe", keys())).get("recoveryCount"));
        assertEquals(map("status", "reset"), host.call(KEYS, "reset", keys("reason", "done")));
        assertTrue(host.invoke(KEYS, "other", keys()).notImplemented);
    }
}
