package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowAlarmManager;
import unnamed.AndroidKeyStoreProvider;
import unnamed.FirebaseAppInstance;

/**
 * Device-side actions for the push and notification jobs: the device keystore and alarms, the Firebase
 * configuration, the posted notifications (listed, tapped, their buttons pressed, swiped away).
 */
public final class PushHost {
    private PushHost() {
    }

    /** What the device has built in: the AndroidKeyStore provider. */
    public static void install() {
        AndroidKeyStoreProvider.install();
    }

    /**
     * Forgets the notification state a process holds in static fields (the store, call and alert state), as
     * a new app process would; tests run one after another in one JVM. Reached by name (see push).
     */
    public static void newProcess() throws Exception {
        Class.forName("unnamed.NotificationHelper").getField("database").set(null, null);
        Class<?> calls = Class.forName("unnamed.CallNotifications");
        for (String field : new String[] {"heldUntil", "pendingActions", "recentCallIds"}) {
            Object value = calls.getField(field).get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((java.util.Collection<?>) value).clear();
            }
        }
        ((java.util.Collection<?>) Class.forName("unnamed.AlertPresenter").getField("pendingModuleIds").get(null)).clear();
    }

    /**
     * Fires the alarms that are due by the app's wall clock (the real clock: the runner's "wait" lets it
     * pass), as AlarmManager does; returns how many fired.
     */
    public static int fireDueAlarms(Host host) {
        ShadowAlarmManager alarms = shadowOf(host.activity.getSystemService(android.app.AlarmManager.class));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
                fired++;
            }
        }
        host.idle();
        return fired;
    }

    /** Configures Firebase as google-services would (app id) and makes token requests fail with an FCM error code. */
    public static void firebase(String appId, String registrationError) {
        FirebaseAppInstance.applicationId = appId;
        FirebaseMessaging.registrationError = registrationError;
    }

    /**
     * Replaces each "${now}" or "${now+N}" / "${now-N}" (quotes included) by the app's wall clock in ms plus N,
     * a JSON number, so lines can give times relative to the run (module schedules, expiries).
     */
    public static String expandNow(String line) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"\\$\\{now([+-]\\d+)?\\}\"").matcher(line);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long value = System.currentTimeMillis() + (m.group(1) != null ? Long.parseLong(m.group(1)) : 0);
            m.appendReplacement(out, Long.toString(value));
        }
        return m.appendTail(out).toString();
    }

    /**
     * A decrypted push as the push service hands it on (PreviewCodec's decryption cannot run: its literals
     * are blanked): module_schedule payloads are stored as module schedules (the kid header as the delivered
     * challenge), every other action is presented by DeferredActionRunnable (kind 1) on the main thread.
     * JSON integers become Longs, as the codec's JSON parse gives them. Reached by name, since those classes
     * come back from pending/ together with the push plugin.
     */
    public static void push(Host host, String audience, Map<String, Object> payload, Map<String, Object> headers, String image) throws Exception {
        LinkedHashMap<String, Object> claims = longs(payload);
        LinkedHashMap<String, Object> header = longs(headers);
        Context context = host.activity.getApplicationContext();
        if ("module_schedule".equals(claims.get("action"))) {
            Class.forName("unnamed.ModuleScheduler").getMethod("scheduleModuleAlert", Context.class, String.class, String.class, LinkedHashMap.class)
                    .invoke(null, context, audience, header.get("kid"), claims);
        } else {
            Runnable present = (Runnable) Class.forName("unnamed.DeferredActionRunnable")
                    .getConstructor(LinkedHashMap.class, Context.class, String.class, LinkedHashMap.class, android.net.Uri.class)
                    .newInstance(claims, context, audience, header, image != null ? android.net.Uri.parse(image) : null);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(present);
        }
        host.idle();
    }

    private static LinkedHashMap<String, Object> longs(Map<String, Object> map) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.put(e.getKey(), e.getValue() instanceof Integer ? Long.valueOf((Integer) e.getValue()) : e.getValue());
            }
        }
        return out;
    }

    /** The notifications on show, newest last. */
    public static List<Object> notifications(Context context) {
        List<Object> list = new ArrayList<>();
        for (StatusBarNotification sbn : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = sbn.getNotification();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tag", sbn.getTag());
            m.put("channel", n.getChannelId());
            m.put("title", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            m.put("text", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            m.put("category", n.category);
            m.put("group", n.getGroup());
            m.put("summary", (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
            m.put("ongoing", (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            m.put("insistent", (n.flags & Notification.FLAG_INSISTENT) != 0);
            m.put("fullScreen", n.fullScreenIntent != null);
            List<Object> actions = new ArrayList<>();
            if (n.actions != null) {
                for (Notification.Action a : n.actions) {
                    actions.add(String.valueOf(a.title));
                }
            }
            m.put("actions", actions);
            list.add(m);
        }
        return list;
    }

    private static StatusBarNotification find(Context context, String tag) {
        for (StatusBarNotification sbn : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (tag.equals(sbn.getTag()) || (sbn.getTag() != null && sbn.getTag().startsWith(tag))) {
                return sbn;
            }
        }
        throw new IllegalArgumentException("no notification tagged " + tag);
    }

    /** Sends a notification's PendingIntent as the system does: activity intents reach the running activity (singleTop). */
    private static void send(Host host, PendingIntent intent) throws PendingIntent.CanceledException {
        if (shadowOf(intent).isActivityIntent()) {
            host.controller.newIntent(shadowOf(intent).getSavedIntent());
        } else {
            intent.send();
        }
        host.idle();
    }

    /** Taps a notification (tag or tag prefix); returns the data of the intent it sent. */
    public static String tap(Host host, String tag) throws PendingIntent.CanceledException {
        PendingIntent intent = find(host.activity, tag).getNotification().contentIntent;
        send(host, intent);
        return String.valueOf(shadowOf(intent).getSavedIntent().getData());
    }

    /** Presses the notification's button with this title; returns the data of the intent it sent. */
    public static String press(Host host, String tag, String title) throws PendingIntent.CanceledException {
        for (Notification.Action a : find(host.activity, tag).getNotification().actions) {
            if (title.contentEquals(a.title)) {
                send(host, a.actionIntent);
                return String.valueOf(shadowOf(a.actionIntent).getSavedIntent().getData());
            }
        }
        throw new IllegalArgumentException("no button " + title);
    }

    /** Swipes a notification away: it is removed and its delete intent is sent. */
    public static String dismiss(Host host, String tag) throws PendingIntent.CanceledException {
        StatusBarNotification sbn = find(host.activity, tag);
        host.activity.getSystemService(NotificationManager.class).cancel(sbn.getTag(), sbn.getId());
        PendingIntent delete = sbn.getNotification().deleteIntent;
        send(host, delete);
        return String.valueOf(shadowOf(delete).getSavedIntent().getData());
    }
}
