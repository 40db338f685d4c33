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

    /** What the device has built in: the AndroidKeyStore provider, and alarms that fire as the clock advances. */
    public static void install() {
        AndroidKeyStoreProvider.install();
        ShadowAlarmManager.setAutoSchedule(true);
    }

    /** Configures Firebase as google-services would (app id) and makes token requests fail with an FCM error code. */
    public static void firebase(String appId, String registrationError) {
        FirebaseAppInstance.applicationId = appId;
        FirebaseMessaging.registrationError = registrationError;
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
