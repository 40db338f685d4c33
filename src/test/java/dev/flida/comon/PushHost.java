package dev.flida.comon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import com.google.firebase.messaging.FirebaseMessaging;
import dev.comon.notifications.PushMessagingService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import unnamed.AndroidKeyStoreProvider;
import unnamed.FirebaseAppInstance;
import unnamed.ServiceBinder;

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
     * a new app process would; tests run one after another in one JVM. Reached by name.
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
     * A decrypted push handed to the push service's routing, as its data-message path does after decryption
     * (PreviewCodec's decryption cannot run here: its literals are blanked). JSON integers become Longs, as the
     * codec's JSON parse gives them.
     */
    public static void push(Host host, String audience, Map<String, Object> payload, Map<String, Object> headers, String image) {
        PushMessagingService.route(host.activity.getApplicationContext(), audience, longs(payload), longs(headers),
                image != null ? android.net.Uri.parse(image) : null);
        host.idle();
    }

    /**
     * Delivers an FCM data message as FCM does: the app's MESSAGING_EVENT service (ServiceBinder resolves it from
     * the manifest) is started with the message's data as extras. Returns what the service logged for it.
     */
    public static List<Object> fcm(Host host, Map<String, Object> data) throws Exception {
        Intent message = new Intent().putExtra("from", "fcm");
        data.forEach((key, value) -> message.putExtra(key, String.valueOf(value)));
        Exception failure = ServiceBinder.launch(host.activity, message, false).getException();
        if (failure != null) {
            throw failure;
        }
        Intent started = shadowOf(Host.app()).getNextStartedService();
        int before = ShadowLog.getLogsForTag("PushMessagingService").size();
        Robolectric.buildService(PushMessagingService.class, started).create().startCommand(0, 1).destroy();
        host.idle();
        List<Object> logged = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PushMessagingService");
        logs.subList(before, logs.size()).forEach(item -> logged.add(item.msg));
        return logged;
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
