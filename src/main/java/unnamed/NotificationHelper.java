/*
 * Turns incoming chat push payloads (string-keyed maps) into Android messaging notifications and
 * keeps per-chat group summaries in step with them. showMessageNotification first records each
 * event in a ModuleDatabase ledger keyed by account, chat and event, using it to drop duplicate,
 * older or dismissed deliveries, then posts with the event key as tag and id 0.
 * refreshSummaryNotifications runs after each post, cancel or challenge removal and rebuilds one
 * summary per chat from live message rows whose notification is still showing. Static state is
 * shared by all calls: the lazily opened database, and chatOpen, activeSender and activeChat,
 * which hide notifications for the chat on screen.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.Person;
import androidx.core.content.LocusIdCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import dev.comon.notifications.NotificationDismissReceiver;
import dev.flida.comon.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class NotificationHelper {

	public static final NotificationHelper INSTANCE = new NotificationHelper();
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static ModuleDatabase database;
	public static NotificationPushPlugin listener;
	/**
	 * When chatOpen is true and activeSender and activeChat match a message's account and chat,
	 * that message is stored but not shown.
	 */
	public static boolean chatOpen;
	public static String activeSender = "";
	public static String activeChat = "";

	/**
	 * Draws a 160x160 letter avatar. A non-null tone is used as an index into ShortcutFactory.AVATAR_COLORS and
	 * must be in range; a null tone gives dark grey.
	 */
	public static Bitmap createAvatarBitmap(String name, Long tone) {
		int size = 160;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int color = (tone != null) ? ShortcutFactory.AVATAR_COLORS[(int) ((long) tone)] : Color.rgb(48, 48, 48);
		canvas.drawColor(color);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(66f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Uses the first code point rather than the first char, so a leading surrogate pair stays
		// whole; a blank name gives '?'.
		String trimmed = StringsKt.trim(name).toString();
		String letter =
			trimmed.length() == 0
				? "?"
				: new String(Character.toChars(trimmed.codePointAt(0))).toUpperCase(Locale.ROOT);

		float ascent = paint.ascent();
		// Centres the glyph vertically because ascent is negative: with ascent -61 and descent 16,
		// the baseline is 80 - (-45 * 0.5) = 102.5.
		float y = size * 0.5f - (paint.descent() + ascent) * 0.5f;
		canvas.drawText(letter, size * 0.5f, y, paint);
		return bitmap;
	}

	public static NotificationManager getNotificationManager(Context context) {
		return context.getSystemService(NotificationManager.class);
	}

	/**
	 * Creates the normal high-importance channel and the silent low-importance channel. It is
	 * called before every post, and the ids must match those chosen in showMessageNotification.
	 */
	public static void createNotificationChannels(Context context) {
		getNotificationManager(context).createNotificationChannel(
			new NotificationChannel("comon.messages.v1",
				context.getString(R.string.comon_notification_channel_messages),
				NotificationManager.IMPORTANCE_HIGH));
		getNotificationManager(context).createNotificationChannel(
			new NotificationChannel("comon.messages.silent.v1",
				context.getString(R.string.comon_notification_channel_silent_messages),
				NotificationManager.IMPORTANCE_LOW));
	}

	public static void postToMainThread(Map message) {
		var msg = new MainThreadDispatch(2, message);
		mainHandler.post(msg);
	}

	/**
	 * Returns the id of a dynamic shortcut named comon.chat.<channel> when one exists, and the
	 * caller uses it as shortcut and locus id. It returns null for a null or empty channel, when
	 * nothing matches, or on any failure listing shortcuts.
	 */
	public static String findChatIcon(Context context, String channel) {
		if (channel == null || channel.length() == 0) {
			return null;
		}
		var shortcutId = "comon.chat." + channel;
		try {
			ShortcutInfoCompat shortcutInfo = null;
			for (Object candidate : ShortcutInfoCompat.dynamicShortcuts(context)) {
				if (Intrinsics.areEqual(((ShortcutInfoCompat) candidate).mId, shortcutId)) {
					shortcutInfo = (ShortcutInfoCompat) candidate;
					break;
				}
			}
			return shortcutInfo != null ? shortcutInfo.mId : null;
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Prefers the icon resource set in the app manifest meta-data and falls back to the bundled
	 * icon when that is absent or 0; lookup errors are rethrown unchecked.
	 */
	public static int getNotificationIcon(Context context) {
		try {
			var metaData = context
				.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
				.metaData;
			var resourceId =
				metaData != null
					? metaData.getInt("com.google.firebase.messaging.default_notification_icon")
					: 0;
			return resourceId != 0 ? resourceId : R.drawable.comon_notification;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows the original throwable (including checked ones) without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Never returns normally; the RuntimeException return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}

	/**
	 * The whole body sits in a catch-all, so any failure, such as a missing required key in data,
	 * silently drops the message; ledger writes made before the failure remain.
	 */
	public synchronized void showMessageNotification(
		Context context, String account, LinkedHashMap data, boolean isSmall, Uri bitmap) {
		try {
			var moduleDatabase = getDatabase(context);
			// Accounts without an active key in the database get neither a notification nor a
			// ledger entry.
			if (!moduleDatabase.hasActiveKey(account)) {
				return;
			}
			var chat = (String) MapsKt.getValue(data, "chat");
			// The event key is both the ledger key and the notification tag, so cancels and later
			// updates reach the same notification.
			var key = TupleKey.of(account, chat, (String) MapsKt.getValue(data, "event"));
			var entry = moduleDatabase.getLedgerEntry(key);
			// A cancel stores the event as hidden, keeping any earlier route, and removes its
			// notification before refreshing summaries.
			if (Intrinsics.areEqual(data.get("action"), "cancel")) {
				String route;
				if (entry == null || (route = (String) entry.get("route")) == null) {
					route = UUID.randomUUID().toString();
				}
				moduleDatabase.storeLedgerEntry(
					key,
					account,
					data,
					true,
					route,
					"message"
				);
				getNotificationManager(context).cancel(key, 0);
				refreshSummaryNotifications(context);
				return;
			}
			if (entry != null) {
				// Drops events already marked dead, or whose delivery id was already recorded.
				if (Intrinsics.areEqual(entry.get("dead"), "1")
					|| Intrinsics.areEqual(entry.get("delivery"), data.get("id"))) {
					return;
				}
				// Order check: a Long revision must exceed the stored one, so stored 3 with
				// incoming 3 is dropped while incoming 4 goes on. Without a revision, iat is
				// compared the same way.
				if (data.get("revision") instanceof Long) {
						if (
							Long.parseLong((String) MapsKt.getValue(entry, "revision")) >=
							(long) data.get("revision")
						) {
							return;
						}
					}
					else {
						if (Long.parseLong((String) MapsKt.getValue(entry, "iat")) >= (long) MapsKt.getValue(data, "iat")) {
							return;
						}
					}
				var found = false;
				// An update is only re-posted if the earlier notification is still showing; once
				// the user has dismissed it, the event is marked dead and ignored from then on.
				for (var item : getNotificationManager(context).getActiveNotifications()) {
					if (Intrinsics.areEqual(item.getTag(), key)) {
						found = true;
						break;
					}
				}
				if (!found) {
					moduleDatabase.markLedgerDead(key);
					return;
				}
			}
			var isEdit = Intrinsics.areEqual(data.get("action"), "edit");
			// Hidden events are still stored so that later revisions compare against them. They
			// cover edits of unknown messages, calls with isSmall false, and messages for the chat
			// open on screen.
			var hidden =
				(isEdit && entry == null) ||
				!isSmall ||
				(chatOpen && Intrinsics.areEqual(activeSender, account) && Intrinsics.areEqual(activeChat, chat));
			String route;
			// The route is kept across updates so the open and dismiss URIs for one event stay the
			// same.
			if (entry == null || (route = (String) entry.get("route")) == null) {
				route = UUID.randomUUID().toString();
			}
			moduleDatabase.storeLedgerEntry(
				key,
				account,
				data,
				hidden,
				route,
				"message"
			);
			if (hidden) {
				return;
			}
			createNotificationChannels(context);
			// With notifications disabled, the event is marked dead rather than kept for a later
			// attempt.
			if (!new NotificationCompatHelper(context).manager.areNotificationsEnabled()) {
				moduleDatabase.markLedgerDead(key);
				return;
			}
			var launchIntent = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName()
				);
			if (launchIntent == null) {
				return;
			}
			launchIntent.setData(
				Uri.parse("comon-notification://open/" + route)
			);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Both PendingIntents use request code 0, so only their route-specific data URI keeps
			// them apart; FLAG_UPDATE_CURRENT refreshes the extras on a reused one.
			var openPendingIntent =
				PendingIntent.getActivity(
					context,
					0,
					launchIntent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
				);
			var dismissPendingIntent =
				PendingIntent.getBroadcast(
					context,
					0,
					new Intent(context, NotificationDismissReceiver.class)
						.setData(
							Uri.parse("comon-notification://dismiss/" + route)
						),
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
				);
			var senderAvatarKey = data.get("sender_avatar") instanceof String avatar ? avatar : null;
			var chatAvatarKey = data.get("chat_avatar") instanceof String avatar ? avatar : null;
			var chatId = data.get("conversation") instanceof String conversation ? conversation : null;
			// When sender and chat share an avatar key, the sender avatar is read from the chat's
			// cache entry instead of the sender's profile entry.
			var cacheName =
				senderAvatarKey != null && senderAvatarKey.equals(chatAvatarKey)
					? "chat." + chatId
					: "profile." + data.get("sender_id");
			var senderIcon = senderAvatarKey != null ? moduleDatabase.loadAvatar(account, cacheName, senderAvatarKey) : null;
			var groupIcon = (chatAvatarKey != null && chatId != null)
				? moduleDatabase.loadAvatar(account, "chat." + chatId, chatAvatarKey)
				: null;
			// If no avatar is stored but tone is a Long, a letter avatar is drawn, using tone as
			// the colour index.
			if (senderIcon == null && (data.get("tone") instanceof Long tone ? tone : null) != null) {
				senderIcon = createAvatarBitmap(
					(String) MapsKt.getValue(data, "sender"),
					(long) ((data.get("tone") instanceof Long tone) ? tone : null));
			}
			var senderName = (String) MapsKt.getValue(data, "sender");
			// The Person key combines account and sender id, falling back to the sender name when
			// sender_id is not a String.
			var userId = data.get("sender_id") instanceof String senderId ? senderId
				: (String) MapsKt.getValue(data, "sender");
			var shortcutKey = TupleKey.of(account, userId);
			var senderIconCompat = senderIcon != null ? IconCompat.createWithBitmap(senderIcon) : null;
			Person person = new Person();
			person.mName = senderName;
			person.mIcon = senderIconCompat;
			person.mUri = null;
			person.mKey = shortcutKey;
			person.mIsBot = false;
			person.mIsImportant = false;
			var text =
				NotificationText.describe(
					context.getResources(),
					data.get("kind") instanceof String kind ? kind : null,
					data.get("count") instanceof Long count ? count : null,
					(String) MapsKt.getValue(data, "text")
				);
			var message =
				new MessagingStyle.Message(text, (long) MapsKt.getValue(data, "iat") * 1000L, person);
			if (bitmap != null) {
				message.dataMimeType = "image/jpeg";
				message.dataUri = bitmap;
			}
			var selfPerson = new Person();
			selfPerson.mName = context.getString(R.string.comon_notification_self);
			selfPerson.mIcon = null;
			selfPerson.mUri = null;
			selfPerson.mKey = null;
			selfPerson.mIsBot = false;
			selfPerson.mIsImportant = false;
			var style = new MessagingStyle(selfPerson);
			// History holds at most 25 messages, dropping the oldest first.
			var history = style.messages;
			history.add(message);
			if (history.size() > 25) {
				history.remove(0);
			}
			// Any non-null group value marks a group conversation, but only a String value also
			// becomes the title.
			style.isGroupConversation = data.get("group") != null;
			if (data.get("group") instanceof String groupName) {
				style.conversationTitle = groupName;
			}
			var builder = new NotificationBuilder(
				context,
				Intrinsics.areEqual(data.get("silent"), Boolean.TRUE) ? "comon.messages.silent.v1" : "comon.messages.v1"
			);
			builder.notification.icon = getNotificationIcon(context);
			builder.setStyle(style);
			// Large icon precedence: the stored chat avatar, then a letter avatar of the group
			// name using group_tone, then the sender icon.
			builder.setLargeIcon(
				groupIcon != null
					? groupIcon
					: data.get("group") != null
					? createAvatarBitmap((String) MapsKt.getValue(data, "group"), (data.get("group_tone") instanceof Long groupTone) ? groupTone : null)
					: senderIcon
			);
			builder.category = "msg";
			builder.visibility = Notification.VISIBILITY_PRIVATE;
			builder.contentTitle =
				NotificationBuilder.sanitize(
					(String) (data.get("group") != null
						? data.get("group")
						: MapsKt.getValue(data, "sender"))
				);
			builder.contentText = NotificationBuilder.sanitize(text);
			builder.contentIntent = openPendingIntent;
			builder.notification.deleteIntent = dismissPendingIntent;
			builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
			// Must equal the key refreshSummaryNotifications builds from the ledger's aud and chat
			// fields, or the summary will not group with this notification.
			builder.groupKey = TupleKey.of(account, chat);
			builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
			builder.notification.when = (long) MapsKt.getValue(data, "iat") * 1000L;
			// Shortcut and locus id are set only when a matching dynamic shortcut exists.
			var shortcutKeyIfExists = findChatIcon(context, chatId);
			if (shortcutKeyIfExists != null) {
				builder.shortcutId = shortcutKeyIfExists;
				builder.locusId = new LocusIdCompat(shortcutKeyIfExists);
			}
			// The tag is the event key and the id is always 0; every cancel in this class uses the
			// same pair.
			getNotificationManager(context).notify(key, 0, builder.build());
			refreshSummaryNotifications(context);
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Nothing here catches exceptions, so callers outside showMessageNotification's catch-all see
	 * them.
	 */
	public synchronized void refreshSummaryNotifications(Context context) {
		var active = getNotificationManager(context).getActiveNotifications();
		var live = getDatabase(context).listLiveLedger();
		var visible = new ArrayList();
		// Keeps live ledger rows of kind message whose id equals the tag of a currently active
		// notification.
		for (Object liveItem : live) {
			var item = (Map) liveItem;
			if (!Intrinsics.areEqual(item.get("kind"), "message")) {
				continue;
			}
			for (var notification : active) {
				if (Intrinsics.areEqual(notification.getTag(), item.get("id"))) {
					visible.add(item);
					break;
				}
			}
		}
		// Groups by account and chat; LinkedHashMap keeps the ledger's order, so a group's first
		// item is its earliest listed row.
		var grouped = new LinkedHashMap();
		for (Object visibleItem : visible) {
			var item = (Map) visibleItem;
			var key = TupleKey.of(
				(String) MapsKt.getValue(item, "aud"),
				(String) MapsKt.getValue(item, "chat")
			);
			var value = grouped.get(key);
			if (value == null) {
				value = new ArrayList();
				grouped.put(key, value);
			}
			((List) value).add(item);
		}
		// Cancels stale summaries, meaning any tag summary:<key> whose key no longer has a visible
		// item.
		for (var notification : active) {
			if (notification.getTag() != null
				&& notification.getTag().startsWith("summary:")
				&& (
					grouped.get(
						StringsKt.removePrefix(notification.getTag(), "summary:")
					) instanceof List group
						? group.size()
						: 0
				) < 1) {
				getNotificationManager(context).cancel(notification.getTag(), 0);
			}
		}
		groups:
		for (Object groupEntry : grouped.entrySet()) {
			var entry = (Map.Entry) groupEntry;
			var notificationsGroup = (List) entry.getValue();
			if (notificationsGroup.isEmpty()) {
				continue;
			}
			// The group's first item was matched against this same active array above, so its
			// notification is found and supplies the summary's title and content intent.
			for (var notification : active) {
				if (Intrinsics.areEqual(
						notification.getTag(),
						((Map) CollectionsKt.first(notificationsGroup)).get("id")
					)) {
					var existing = notification.getNotification();
					var builder = new NotificationBuilder(context, "comon.messages.v1");
					builder.notification.icon = getNotificationIcon(context);
					builder.contentTitle =
						NotificationBuilder.sanitize(
							existing.extras.getCharSequence("android.conversationTitle") != null
								? existing.extras.getCharSequence("android.conversationTitle")
								: existing.extras.getCharSequence("android.title")
						);
					// The count text comes from a plural resource; for example, three visible
					// messages in a chat pick the plural form for 3.
					builder.contentText =
						NotificationBuilder.sanitize(
							context
								.getResources()
								.getQuantityString(
									R.plurals.comon_notification_summary,
									notificationsGroup.size(),
									notificationsGroup.size()
								)
						);
					builder.groupKey = (String) entry.getKey();
					builder.groupSummary = true;
					builder.priority = Notification.PRIORITY_MAX;
					builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
					builder.contentIntent = existing.contentIntent;
					builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
					// Dismissing the summary sends the group-dismiss action with the first item's
					// route.
					builder.notification.deleteIntent =
						PendingIntent.getBroadcast(
							context,
							0,
							new Intent(context, NotificationDismissReceiver.class)
								.setAction("comon.dismiss.group")
								.setData(
									Uri.parse(
										"comon-notification://dismiss/" +
										((Map) CollectionsKt.first(notificationsGroup)).get("route")
									)
								),
							PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
						);
					// The summary tag is summary: plus the group key, the form the stale-summary
					// pass above looks for.
					getNotificationManager(context).notify("summary:" + entry.getKey(), 0, builder.build());
					continue groups;
				}
			}
			throw new NoSuchElementException("Array contains no element matching the predicate.");
		}
	}

	/**
	 * Each element must be a String tag. It is marked dead, its challenges row is deleted and its
	 * notification cancelled, and summaries are refreshed once at the end.
	 */
	public synchronized void removeChallengeNotifications(Context context, List list) {
		var iterator = list.iterator();
		while (iterator.hasNext()) {
			var id = (String) iterator.next();
			getDatabase(context).markLedgerDead(id);
			var db = getDatabase(context).getWritableDatabase();
			var args = new String[]{id};
			db.delete("challenges", "id=?", args);
			getNotificationManager(context).cancel(id, 0);
		}
		refreshSummaryNotifications(context);
	}

	/**
	 * Opens one ModuleDatabase lazily (file comon_notifications.db, version 6) and caches it in
	 * the static field; using the application context keeps the cache from holding the caller's
	 * context.
	 */
	public synchronized ModuleDatabase getDatabase(Context context) {
		var database = NotificationHelper.database;
		if (database == null) {
			database =
				new ModuleDatabase(
					Objects.requireNonNull(context.getApplicationContext()),
					"comon_notifications.db",
					null,
					6
				);
			NotificationHelper.database = database;
		}
		return database;
	}
}
