/*
 * Robolectric tests that drive the push plugin through its method channel via the Host. They read
 * the events it streams on the events channel and check the notifications PushHost reports as
 * shown. Every test begins with a freshly started host and no Firebase configuration. The helpers
 * build argument maps from key/value pairs, call methods or capture their error codes, and wait
 * for events. The tests cover registration, permission, preview keys, message, call and module
 * notifications, module schedules and actions, dropped pushes, input checks and avatar
 * projections.
 */
package dev.flida.comon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The push plugin (dev.comon/android_push and its events), message, call and module notifications, module
 * schedules and alarms, through the Host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {
    /**
     * The method channel that every call and error goes through.
     */
    static final String CH = "dev.comon/android_push";
    /**
     * The events channel. The tests expect events raised before host.listen, such as a tap, to be
     * readable once it is called.
     */
    static final String EV = "dev.comon/android_push_events";
    /**
     * A 32-byte preview key; previewKeys shows that a 3-byte key is refused.
     */
    static final byte[] KEY = new byte[32];
    Host host;

    @Before
    public void start() throws Exception {
        // PushHost is set up before the host starts, and its Firebase settings are empty, so
        // status reports that nothing is configured.
        PushHost.install();
        PushHost.firebase(null, null);
        host = Host.start();
        PushHost.newProcess();
    }

    /**
     * Arguments alternate key then value, and a later duplicate key overwrites an earlier one. For
     * example, map("a", 1, "b", 2) gives {a=1, b=2}. An odd count fails when kv[i + 1] is read.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    Object call(String method, Object... kv) {
        return host.call(CH, method, map(kv));
    }

    /**
     * Returns the reply's error code, or null on success, so a test can assert a rejection without
     * the call failing.
     */
    String error(String method, Object... kv) {
        Host.Reply r = host.invoke(CH, method, map(kv));
        return r.error != null ? r.error.code : null;
    }

    /** The last event, once there are count of them (token requests run on the messaging executor). */
    Object event(int count) {
        // Token requests finish off the main thread, so this polls up to 200 times, settling 25 ms
        // each time. If the count is still short after that, get(count - 1) throws and the test
        // fails.
        for (int i = 0; i < 200 && events().size() < count; i++) {
            host.settle(25);
        }
        return events().get(count - 1);
    }

    List<Object> events() {
        // When nothing has arrived, the default empty list is returned but never stored.
        return host.events.getOrDefault(EV, new ArrayList<>());
    }

    List<Map<String, Object>> shown() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object n : PushHost.notifications(host.activity)) {
            out.add((Map<String, Object>) n);
        }
        return out;
    }

    /**
     * Registers KEY for audience "aud" under key id "k1", the kid that message and the pushes
     * below name.
     */
    void key() {
        call("putPreviewKey", "audience", "aud", "keyID", "k1", "key", KEY, "validUntil", 4102444800L);
    }

    /**
     * Every message goes to chat "c1" from "Ann". Edits and cancels carry a larger iat than the
     * messages they act on.
     */
    void message(String action, String event, String id, String text, long iat) throws Exception {
        PushHost.push(host, "aud", map("action", action, "id", id, "chat", "c1", "event", event, "sender", "Ann", "text", text,
                "iat", iat, "exp", 4102444800L), map("kid", "k1"), null);
    }

    @Test
    public void statusAndRegistration() {
        Map<?, ?> status = (Map<?, ?>) call("status");
        assertEquals("fcm", status.get("provider"));
        assertEquals(false, status.get("configured"));
        host.listen(EV, null);
        // Without an app id, register produces a registrationError event.
        call("register");
        assertEquals(map("type", "registrationError"), event(1));
        // With an app id, register yields a token event. After that, the same id with a
        // SERVICE_NOT_AVAILABLE error makes registration fail again.
        PushHost.firebase("1:1:android:1", null);
        call("register");
        Map<?, ?> token = (Map<?, ?>) event(2);
        assertEquals("token", token.get("type"));
        assertTrue(((String) token.get("token")).contains(":APA91b"));
        PushHost.firebase("1:1:android:1", "SERVICE_NOT_AVAILABLE");
        call("register");
        assertEquals(map("type", "registrationError"), event(3));
    }

    @Test
    public void permissionRequest() {
        List<Host.Reply> replies = new ArrayList<>();
        // The first request stays pending with its reply held, so a second request is refused with
        // request_pending.
        host.invokeLater(CH, "requestPermission", null, replies::add);
        assertEquals("request_pending", error("requestPermission"));
        org.robolectric.Shadows.shadowOf(Host.app()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        // Delivering the denied result (-1) to the activity completes the pending request with
        // false.
        host.activity.onRequestPermissionsResult(4721, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {-1});
        host.idle();
        assertEquals(false, replies.get(0).value);
    }

    @Test
    public void previewKeys() {
        key();
        assertTrue(Arrays.equals(KEY, (byte[]) call("getPreviewKey", "audience", "aud", "keyID", "k1")));
        call("putPreviewKey", "audience", "aud", "keyID", "k2", "key", KEY, "validUntil", 4102444800L);
        // Retiring k2 leaves it readable.
        call("retirePreviewKeys", "audience", "aud", "keyID", "k2");
        assertNotNull(call("getPreviewKey", "audience", "aud", "keyID", "k2"));
        // A key of the wrong length, a malformed preview and, after removePreviewKeys, a lookup of
        // k1 are all refused.
        assertEquals("notification_unavailable", error("putPreviewKey", "audience", "aud", "keyID", "k3", "key", new byte[3], "validUntil", 4102444800L));
        assertEquals("notification_unavailable", error("decryptTap", "audience", "aud", "preview", "a.b.c"));
        call("removePreviewKeys", "audience", "aud");
        assertEquals("notification_unavailable", error("getPreviewKey", "audience", "aud", "keyID", "k1"));
    }

    @Test
    public void messagesSummaryEditCancelDismiss() throws Exception {
        key();
        host.controller.pause();
        message("message", "e1", "d1", "Hello", 1700000000L);
        message("message", "e2", "d2", "Second", 1700000001L);
        // The repeated e2 push adds nothing, so three notifications are shown: two messages and a
        // summary reading "2 new messages".
        message("message", "e2", "d2", "Second", 1700000001L);
        assertEquals(3, shown().size());
        assertTrue(shown().stream().anyMatch(n -> "2 new messages".equals(n.get("text")) && (Boolean) n.get("summary")));
        // An edit replaces the text of e1's notification.
        message("edit", "e1", "d3", "Hello again", 1700000005L);
        assertTrue(shown().stream().anyMatch(n -> "Hello again".equals(n.get("text"))));
        // An edit for the unknown e9 adds nothing. Cancelling e2 leaves two notifications and one
        // delivered route.
        message("edit", "e9", "d4", "Unknown", 1700000006L);
        message("cancel", "e2", "d5", "", 1700000007L);
        assertEquals(2, shown().size());
        assertEquals(1, ((List<?>) call("deliveredRoutes")).size());
        // Dismissing the summary removes every notification and every delivered route.
        PushHost.dismiss(host, "summary:");
        assertEquals(0, shown().size());
        assertEquals(0, ((List<?>) call("deliveredRoutes")).size());
    }

    @Test
    public void messageAskedOfDartAndTapped() throws Exception {
        key();
        // With Dart answering false, the message is not shown, and shouldPresent was the last call
        // made to Dart.
        host.dartReplies.put("shouldPresent", false);
        message("message", "e1", "d1", "Hidden", 1700000000L);
        assertEquals("shouldPresent", host.dartCalls.get(host.dartCalls.size() - 1).method);
        assertEquals(0, shown().size());
        host.dartReplies.put("shouldPresent", true);
        message("message", "e2", "d2", "Shown", 1700000001L);
        assertEquals(2, shown().size());
        // Tapping the shown message by its tag removes the notifications and queues a tapRoute
        // event for e2.
        PushHost.tap(host, (String) shown().stream().filter(n -> "Shown".equals(n.get("text"))).findFirst().get().get("tag"));
        host.listen(EV, null);
        assertEquals(0, shown().size());
        Map<?, ?> tap = (Map<?, ?>) events().get(0);
        assertEquals("tapRoute", tap.get("type"));
        assertEquals("e2", tap.get("event"));
    }

    @Test
    public void callsDeclineHoldAndEnd() throws Exception {
        key();
        host.controller.pause();
        Map<String, Object> call = map("action", "call", "id", "d1", "chat", "c1", "event", "call7", "sender", "Bob", "text", "",
                "iat", 1700000000L, "exp", 4102444800L);
        PushHost.push(host, "aud", call, map("kid", "k1"), null);
        Map<String, Object> n = shown().get(0);
        // An incoming call offers Decline and Answer and is full-screen and insistent.
        assertEquals(Arrays.asList("Decline", "Answer"), n.get("actions"));
        assertTrue((Boolean) n.get("fullScreen") && (Boolean) n.get("insistent"));
        PushHost.press(host, "call:", "Decline");
        assertEquals(0, shown().size());
        // After Decline, the same call pushed again shows nothing, and a decline event is sent.
        PushHost.push(host, "aud", call, map("kid", "k1"), null);
        assertEquals(0, shown().size());
        host.listen(EV, null);
        assertEquals("decline", ((Map<?, ?>) events().get(0)).get("action"));
        // A held call, under a new event id, offers only Take over. Its call_held_end push, with a
        // later iat, clears it.
        call.put("action", "call_held");
        call.put("event", "call8");
        PushHost.push(host, "aud", call, map("kid", "k1"), null);
        assertEquals(Arrays.asList("Take over"), shown().get(0).get("actions"));
        call.put("action", "call_held_end");
        call.put("iat", 1700000005L);
        PushHost.push(host, "aud", call, map("kid", "k1"), null);
        assertEquals(0, shown().size());
        call("updateCall", "state", "ended", "audience", "aud", "call", "call8");
    }

    @Test
    public void moduleSchedulesAlarmAndAction() throws Exception {
        key();
        String alert = "ab".repeat(32);
        call("bindModuleScope", "audience", "aud", "scope", "team");
        call("setModuleActionsEnabled", "enabled", true);
        call("setTexts", "moduleRunningLate", "Running late");
        long now = System.currentTimeMillis();
        // The first alert fires in 300 ms and the second in ten minutes, so both are pending.
        Map<?, ?> status = (Map<?, ?>) call("replaceModuleSchedules", "notifications", Arrays.asList(
                map("scope", "team", "module", "calendar", "alert", alert, "fireAtUtcMs", now + 300, "validUntilUtcMs", now + 60000, "title", "Standup", "body", "now"),
                map("scope", "team", "module", "calendar", "alert", "x1", "fireAtUtcMs", now + 600000, "validUntilUtcMs", now + 660000, "title", "Later", "body", "b")));
        assertEquals(2, ((List<?>) status.get("pending")).size());
        host.controller.pause();
        // Settling 400 ms passes only the first alert's fire time, so exactly one alarm fires.
        host.settle(400);
        assertEquals(1, PushHost.fireDueAlarms(host));
        Map<String, Object> n = shown().get(0);
        assertEquals("Standup", n.get("title"));
        // The moduleRunningLate text set above becomes the third action.
        assertEquals(Arrays.asList("Acknowledge", "Snooze", "Running late"), n.get("actions"));
        host.controller.resume();
        host.listen(EV, null);
        // Snooze sends an action event carrying the scope and stays pending until
        // completeModuleAction names its operationId.
        PushHost.press(host, "module:", "Snooze");
        Map<?, ?> action = (Map<?, ?>) events().get(events().size() - 1);
        assertEquals("snooze", action.get("action"));
        assertEquals("team", action.get("scope"));
        assertEquals(1, ((List<?>) call("pendingModuleActions")).size());
        // A configuration change keeps the pressed action as the activity's intent; reattaching does not send it again.
        int sent = events().size();
        unnamed.NotificationPushPlugin plugin = (unnamed.NotificationPushPlugin) host.engine.getPlugins().get(unnamed.NotificationPushPlugin.class);
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(host.engine.getActivityBinding());
        assertEquals(sent, events().size());
        call("completeModuleAction", "operationId", action.get("operationId"));
        assertEquals(0, ((List<?>) call("pendingModuleActions")).size());
        // The first alert has already fired, so removing x1 leaves nothing pending.
        call("removeModuleAlerts", "identities", Arrays.asList(map("scope", "team", "module", "calendar", "alert", "x1")));
        assertEquals(0, ((List<?>) ((Map<?, ?>) call("pendingModuleSchedules")).get("pending")).size());
        call("retainModuleScopes", "scopes", Arrays.asList("other"));
    }

    @Test
    public void modulePushesScheduleAlertAndEnd() throws Exception {
        key();
        call("bindModuleScope", "audience", "aud", "scope", "team");
        // Module pushes use seconds, while replaceModuleSchedules takes milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // A module_schedule push becomes a pending schedule, and its kid is recorded as a
        // delivered challenge nonce.
        PushHost.push(host, "aud", map("action", "module_schedule", "chat", "calendar", "event", "ev1", "fire", now + 600, "until", now + 660,
                "sender", "Standup", "text", "soon"), map("kid", "n.1"), null);
        assertEquals(1, ((List<?>) ((Map<?, ?>) call("pendingModuleSchedules")).get("pending")).size());
        assertEquals("n.1", ((Map<?, ?>) ((List<?>) call("deliveredChallenges")).get(0)).get("nonce"));
        host.dartReplies.put("shouldPresent", true);
        Map<String, Object> alert = map("action", "module_alert", "id", "m1", "chat", "calendar", "event", "ev1", "sender", "Standup",
                "text", "now", "iat", now, "exp", now + 600);
        // A module_alert push asks Dart with kind "module" and the audience.
        PushHost.push(host, "aud", alert, map("kid", "n.2"), null);
        Map<?, ?> asked = (Map<?, ?>) host.dartCalls.get(host.dartCalls.size() - 1).arguments;
        assertEquals("module", asked.get("kind"));
        assertEquals("aud", asked.get("audience"));
        assertEquals("Standup", shown().get(0).get("title"));
        alert.put("action", "module_alert_end");
        // module_alert_end clears both the notification and the pending schedule.
        PushHost.push(host, "aud", alert, map("kid", "n.3"), null);
        assertEquals(0, shown().size());
        assertEquals(0, ((List<?>) ((Map<?, ?>) call("pendingModuleSchedules")).get("pending")).size());
    }

    @Test
    public void pushServiceDropsWhatItCannotUse() throws Exception {
        key();
        call("bindModuleScope", "audience", "aud", "scope", "team");
        // A preview that cannot be decrypted is dropped, and the service gives this reason.
        assertEquals(Arrays.asList("Dropped a push that could not be decrypted"),
                PushHost.fcm(host, map("preview", "made.up.token", "audience", "aud")));
        long now = System.currentTimeMillis() / 1000;
        // A schedule whose until time has already passed is neither kept nor shown.
        PushHost.push(host, "aud", map("action", "module_schedule", "chat", "calendar", "event", "ev1", "fire", now - 60, "until", now,
                "sender", "Standup", "text", "late"), map("kid", "n.1"), null);
        assertEquals(0, ((List<?>) ((Map<?, ?>) call("pendingModuleSchedules")).get("pending")).size());
        assertEquals(0, shown().size());
    }

    @Test
    public void moduleScheduleErrors() {
        List<Object> many = new ArrayList<>();
        long now = System.currentTimeMillis();
        // 21 schedules are refused as a batch.
        for (int i = 0; i < 21; i++) {
            many.add(map("scope", "s", "module", "m", "alert", "a" + i, "fireAtUtcMs", now + 60000, "validUntilUtcMs", now + 120000, "title", "t", "body", "b"));
        }
        assertEquals("notification_unavailable", error("replaceModuleSchedules", "notifications", many));
        // A fire time in the past, an identity without module and alert, and duplicate scopes are
        // each refused.
        assertEquals("notification_unavailable", error("replaceModuleSchedules", "notifications", Arrays.asList(
                map("scope", "s", "module", "m", "alert", "a", "fireAtUtcMs", now - 1000, "validUntilUtcMs", now + 1000, "title", "t", "body", "b"))));
        assertEquals("notification_unavailable", error("removeModuleAlerts", "identities", Arrays.asList(map("scope", "s"))));
        assertEquals("notification_unavailable", error("retainModuleScopes", "scopes", Arrays.asList("a", "a")));
    }

    @Test
    public void avatarProjections() {
        key();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A slot of "profile." plus 64 characters is accepted. The slot "bad" and bytes that are
        // not an image are refused.
        String slot = "profile." + "c".repeat(64);
        long until = System.currentTimeMillis() / 1000 + 3600;
        call("putAvatarProjection", "audience", "aud", "slot", slot, "reference", "d".repeat(64), "bytes", jpeg.toByteArray(), "validUntil", until);
        assertEquals("notification_unavailable", error("putAvatarProjection", "audience", "aud", "slot", "bad", "reference", "d".repeat(64),
                "bytes", jpeg.toByteArray(), "validUntil", until));
        assertEquals("notification_unavailable", error("putAvatarProjection", "audience", "aud", "slot", slot, "reference", "d".repeat(64),
                "bytes", new byte[] {1, 2, 3}, "validUntil", until));
        call("retainAvatarProjections", "audience", "aud", "slots", Arrays.asList());
    }
}
