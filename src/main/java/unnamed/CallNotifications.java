package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import dev.flida.comon.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class CallNotifications {
    /**
     * Preference key in the calls preference file; its value is newline-separated entries that
     * loadHeldEnded parses back into a map.
     */
    private static final String HELD_ENDED_KEY = "held_ended";
    public static final String HELD_TAG_PREFIX = "held:";
    public static final CallNotifications INSTANCE = new CallNotifications();
    /**
     * Maps a held-call tag to a timestamp kept in memory; holdCall ignores an end time older than
     * the stored value and otherwise removes the entry.
     */
    public static final LinkedHashMap<String, Long> heldUntil = new LinkedHashMap<>();
    /**
     * Action maps built by handleCallAction while no plugin event sink is attached, kept in
     * arrival order.
     */
    public static final ArrayList<Map<String, String>> pendingActions = new ArrayList<>();
    /**
     * Insertion-ordered ids of dismissed calls; dismissCall trims it so that at most 64 remain,
     * dropping the oldest first.
     */
    public static final LinkedHashSet<String> recentCallIds = new LinkedHashSet<>();

    public static final String createCallChannel(Context context) {
        String channelId;
        Uri soundUri;
        NotificationManager notificationManager = NotificationHelper.INSTANCE.getNotificationManager(context);
        // The ringtone choice picks both the channel id and its sound. Each choice has its own id
        // because Android keeps a channel's sound as first created, so re-registering the same id
        // would not pick up a new sound.
        boolean comonRingtone = Intrinsics.areEqual(context.getSharedPreferences("dev.comon.notifications.calls", Context.MODE_PRIVATE).getString("ringtone", "system"), "comon");
        if (comonRingtone) {
            channelId = "comon.calls.comon.v1";
        } else {
            channelId = "comon.calls.v1";
        }
        if (comonRingtone) {
            // Sound bundled in the app's raw resources, addressed through the package name.
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/comon_call_incoming");
        } else {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.comon_notification_channel_calls), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Registering an id that already exists is allowed, so this can run before every post and
        // simply hand back the id to post with.
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    public static Uri buildCallUri(String action, String audience, String callId, String chat) {
        return new Uri.Builder().scheme("comon-notification").authority("call").appendPath(action).appendQueryParameter("aud", audience).appendQueryParameter("call", callId).appendQueryParameter("chat", chat).build();
    }

    public static final PendingIntent buildCallPendingIntent(Context context, String callId, Intent intent, String audience, String chat, String action) {
        Intent data = new Intent(intent).setData(buildCallUri(action, audience, callId, chat));
        // The request code is the hash of action plus call id: "answer" and "42" give
        // "answer42".hashCode(). Each action and call pair therefore gets its own request code.
        // CLEAR_TOP with SINGLE_TOP reuses an existing top activity instead of stacking a new one.
        return PendingIntent.getActivity(context, action.concat(callId).hashCode(), data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static final PendingIntent buildHeldPendingIntent(Context context, String callId, Intent intent, String audience, String chat, String action) {
        Intent data = new Intent(intent).setData(buildCallUri(action, audience, callId, chat));
        // Same as buildCallPendingIntent, but "held" is put in front of the hashed string, so a
        // held-call button and a ringing-call button for the same action and call get different
        // request codes.
        return PendingIntent.getActivity(context, ("held" + action + callId).hashCode(), data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static String callTag(String audience, String callId) {
        // Ringing notifications are posted and cancelled under this tag with id 0; holdCall uses
        // the same key under the "held:" prefix.
        return "call:".concat(TupleKey.of(audience, callId));
    }

    public final boolean handleCallAction(Context context, Uri uri) {
        Map map;
        synchronized (this) {
            if (Intrinsics.areEqual(uri.getScheme(), "comon-notification") && Intrinsics.areEqual(uri.getHost(), "call")) {
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    String audience = uri.getQueryParameter("aud");
                    if (audience == null) {
                        return false;
                    }
                    String callId = uri.getQueryParameter("call");
                    if (callId == null) {
                        return false;
                    }
                    if (ArraysKt.toSet(new String[]{"answer", "decline", "open", "take_over"}).contains(lastPathSegment)) {
                        // The ringing notification is removed for every accepted action, before
                        // the event is sent or queued.
                        NotificationHelper.INSTANCE.getNotificationManager(context).cancel(callTag(audience, callId), 0);
                        if (lastPathSegment.equals("take_over")) {
                            // A null end time makes holdCall skip its staleness check and
                            // persistence, so it only drops the in-memory entry and cancels the
                            // held notification.
                            holdCall(context, audience, callId, null);
                        }
                        KeyValuePair typePair = new KeyValuePair("type", "callAction");
                        KeyValuePair audiencePair = new KeyValuePair("audience", audience);
                        String chat = uri.getQueryParameter("chat");
                        // A missing chat parameter becomes an empty string, so the map always
                        // carries all five keys.
                        if (chat == null) {
                            chat = "";
                        }
                        map = MapUtils.mapOf(typePair, audiencePair, new KeyValuePair("chat", chat),
                                new KeyValuePair("call", callId), new KeyValuePair("action", lastPathSegment));
                        // Queue the action until the plugin can receive events.
                        NotificationPushPlugin notificationPushPlugin = NotificationHelper.listener;
                        // The check and the post-or-queue run under the lock, so each action is
                        // either posted or queued, never both.
                        if (notificationPushPlugin != null && notificationPushPlugin.eventSink != null) {
                            NotificationHelper.postToMainThread(map);
                        } else {
                            pendingActions.add(map);
                        }
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }

    public final synchronized void dismissCall(Context context, String audience, String callId) {
        // Adding an id that is already present keeps its old position, since LinkedHashSet order
        // follows first insertion.
        recentCallIds.add(callId);
        // Keep only the 64 most recent call ids.
        while (recentCallIds.size() > 64) {
            LinkedHashSet<String> linkedHashSet = recentCallIds;
            linkedHashSet.remove(CollectionsKt.first(linkedHashSet));
        }
        NotificationHelper.INSTANCE.getNotificationManager(context).cancel(callTag(audience, callId), 0);
    }

    public static LinkedHashMap<String, Long> loadHeldEnded(Context context) {
        // A missing preference yields an empty map.
        String string = context.getSharedPreferences("dev.comon.notifications.calls", Context.MODE_PRIVATE).getString(HELD_ENDED_KEY, "");
        if (string == null) {
            string = "";
        }
        LinkedHashMap<String, Long> linkedHashMap = new LinkedHashMap<>();
        // Each line holds "<tag> <value>".
        LineIterator it = new LineIterator(string);
        while (it.hasNext()) {
            // Splits on every space: a line "held:k 1700" gives tag "held:k" and value 1700, and
            // only the first two fields are used.
            List<String> parts = StringsKt.split(it.next(), new char[]{' '}, false, 0);
            String value = 1 < parts.size() ? parts.get(1) : null;
            Long longOrNull = value != null ? StringsKt.toLongOrNull(value) : null;
            // Lines with no second field or a non-numeric one are skipped; a repeated tag keeps
            // the later value.
            if (longOrNull != null) {
                linkedHashMap.put(parts.get(0), longOrNull);
            }
        }
        return linkedHashMap;
    }

    public final synchronized void holdCall(Context context, String audience, String callId, Long endedAt) {
        // Same key as callTag, but under the "held:" prefix.
        String tag = HELD_TAG_PREFIX.concat(TupleKey.of(audience, callId));
        if (endedAt != null) {
            Long current = heldUntil.get(tag);
            // An absent entry counts as Long.MIN_VALUE, so it never blocks. A stored 1000 with
            // endedAt 900 returns early, which leaves the held notification shown.
            if ((current != null ? current.longValue() : Long.MIN_VALUE) > endedAt.longValue()) {
                return;
            }
        }
        // Reached with a null endedAt, or with an end time that is not older than the in-memory
        // value.
        heldUntil.remove(tag);
        if (endedAt != null) {
            LinkedHashMap<String, Long> loadHeldEnded = loadHeldEnded(context);
            long longValue = endedAt.longValue();
            // Removing before putting moves the tag to the end of insertion order, so the trim
            // below discards the least recently updated tags. The stored value only grows: stored
            // 500 with endedAt 300 writes 500.
            Long stored = loadHeldEnded.remove(tag);
            loadHeldEnded.put(tag, Long.valueOf(Math.max(longValue, stored != null ? stored.longValue() : longValue)));
            // Keep only the 64 most recent entries.
            while (loadHeldEnded.size() > 64) {
                Set<String> keySet = loadHeldEnded.keySet();
                loadHeldEnded.remove(CollectionsKt.first(keySet));
            }
            // The whole map is rewritten as one preference string, and apply saves it
            // asynchronously.
            context.getSharedPreferences("dev.comon.notifications.calls", Context.MODE_PRIVATE).edit().putString(HELD_ENDED_KEY, CollectionUtils.joinToString(loadHeldEnded.entrySet(), "\n", null, null, new EntryLineFormatter(0), 30)).apply();
        }
        // Runs on every path that passes the staleness check, with id 0, the same id used for call
        // tags.
        NotificationHelper.INSTANCE.getNotificationManager(context).cancel(tag, 0);
    }

    /**
     * Cancels each active held notification of this app whose held_audience extra equals audience,
     * using that notification's own id rather than 0; ringing "call:" notifications are left
     * alone.
     */
    public final synchronized void cancelHeldNotifications(Context context, String audience) {
        NotificationManager notificationManager = NotificationHelper.INSTANCE.getNotificationManager(context);
        for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
            String tag = statusBarNotification.getTag();
            if (tag != null && tag.startsWith(HELD_TAG_PREFIX) && Intrinsics.areEqual(statusBarNotification.getNotification().extras.getString("dev.comon.notifications.held_audience"), audience)) {
                notificationManager.cancel(statusBarNotification.getTag(), statusBarNotification.getId());
            }
        }
    }
}
