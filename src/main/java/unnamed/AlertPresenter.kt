/*
 * Turns module alert payloads into Android notifications and keeps a ledger in ModuleDatabase, so
 * each alert is stored once and can be ended later. sendModuleAlert holds a lock on
 * NotificationHelper.INSTANCE while it checks the audience scope through checkModuleScope, drops
 * expired or already known alerts, and records new ones in the ledger and in pendingModuleIds. It
 * then hands delivery to an AlertDeliveryCallback, either at once or through a foreground handler
 * with a delayed fallback. showModuleNotification builds and posts the notification itself,
 * choosing its channel, intents and actions from the payload.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import dev.comon.notifications.NotificationDismissReceiver
import dev.flida.comon.R
import java.io.IOException
import java.util.LinkedHashSet
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

object AlertPresenter {

    /** Ids of module alerts stored but not yet delivered. */
    @JvmField
    val pendingModuleIds = LinkedHashSet<Any?>()

    /**
     * With a challenge, the challenge is stored only when aud has no module_scopes row with
     * local<0. Without one, aud needs a local=1 row with a non-null scope. A failed check throws
     * IllegalArgumentException (io.sentry.ThrowHelpers.requireFailed).
     */
    @JvmStatic
    @Throws(IOException::class)
    fun checkModuleScope(database: ModuleDatabase, aud: String, challenge: String?) {
        if (challenge != null) {
            // use closes the cursor. restricted is true when at least one row matches.
            val restricted = database.writableDatabase
                .rawQuery("SELECT 1 FROM module_scopes WHERE aud=? AND local<0", arrayOf(aud))
                .use { it.moveToFirst() }
            if (!restricted) {
                database.storeChallenge(challenge)
                return
            }
            io.sentry.ThrowHelpers.requireFailed("Failed requirement.")
            return
        }
        // Null both when no row matches and when the first matching row holds a null scope.
        val scope = database.writableDatabase
            .rawQuery("SELECT scope FROM module_scopes WHERE aud=? AND local=1", arrayOf(aud))
            .use { if (it.moveToFirst()) it.getString(0) else null }
        if (scope != null) {
            return
        }
        io.sentry.ThrowHelpers.requireFailed("Failed requirement.")
    }

    @JvmStatic
    fun sendModuleAlert(
        context: Context,
        aud: String,
        challenge: String?,
        payload: LinkedHashMap<String, Any?>,
        foregroundHandler: Function2<Any?, Any?, Any?>?
    ) {
        // Held in a Ref so that the delivery callback shares this reference. The element may be
        // replaced below by the ledger entry's id.
        val moduleId = Ref.ObjectRef<Any?>()
        // The default id is "module:" followed by the TupleKey of aud, chat and event. This runs
        // before the try, so a missing or non-string chat or event throws straight to the caller.
        moduleId.element = "module:" + TupleKey.of(
            *arrayOf(
                aud,
                payload.getValue("chat") as String,
                payload.getValue("event") as String
            )
        )
        // Set only after this call has put a new id into pendingModuleIds, so the catch below
        // marks only this call's own ledger entry dead.
        var added = false
        try {
            val route: String
            // The ledger reads and writes and the changes to the pending set all happen under one
            // lock. Two concurrent calls for the same alert therefore cannot both pass the
            // duplicate check.
            synchronized(NotificationHelper.INSTANCE) {
                val database = NotificationHelper.INSTANCE.getDatabase(context)
                // A failed scope check throws inside the try, so the catch drops the alert without
                // any error reaching the caller.
                checkModuleScope(database, aud, challenge)
                // exp is in seconds. With exp=1000 and a clock of 1000500 ms, 1000 <= 1000, so the
                // alert is dropped. Returning here also releases the lock.
                if ((payload.getValue("exp") as Long) <= System.currentTimeMillis() / 1000L) {
                    return
                }
                val entry = PluginDelegate(25, database).findLedgerEntry(
                    aud,
                    payload.getValue("chat") as String,
                    payload.getValue("event") as String
                )
                // A known alert keeps its ledger id, so an end message targets the id that was
                // first stored.
                if (entry != null) {
                    moduleId.element = entry.getValue("id")
                }
                // An end message cancels the matching alarms and records the entry as ended, using
                // its earlier route or a fresh one. It then removes both the pending id and the
                // notification posted with that id as tag and 0 as id.
                if (payload["action"] == "module_alert_end") {
                    ModuleScheduler.cancelMatchingAlarms(
                        context,
                        aud,
                        payload.getValue("chat") as String,
                        payload.getValue("event") as String
                    )
                    val endedId = moduleId.element as String
                    val endRoute = (entry?.get("route") as String?) ?: UUID.randomUUID().toString()
                    database.storeLedgerEntry(endedId, aud, payload, true, endRoute, "module")
                    pendingModuleIds.remove(moduleId.element)
                    NotificationHelper.getNotificationManager(context).cancel(moduleId.element as String, 0)
                    return
                }
                // Any other action is rejected. The catch then drops it without touching the
                // ledger, because nothing was added yet.
                if (payload["action"] != "module_alert") {
                    throw IllegalArgumentException("Failed requirement.")
                }
                // Duplicate start: the alert is already stored, so nothing is delivered again.
                if (entry != null) {
                    return
                }
                route = UUID.randomUUID().toString()
                database.storeLedgerEntry(moduleId.element as String, aud, payload, false, route, "module")
                pendingModuleIds.add(moduleId.element)
                added = true
            }

            val delivery = AlertDeliveryCallback(moduleId, context, route, aud, challenge, payload)
            if (foregroundHandler == null) {
                delivery.invoke(true)
                return
            }
            // The handler is given a deadline 1400 ms ahead, while the fallback delivery runs
            // after 1500 ms, which leaves a 100 ms margin between them.
            val deadline = System.currentTimeMillis() + 1400L
            NotificationHelper.mainHandler.postDelayed(DelayedRunnable(3, delivery), 1500L)
            // Built after the lock is released. The keys put below overwrite any keys of the same
            // name in these scope parameters.
            val ledgerPayload = PluginDelegate(25, NotificationHelper.INSTANCE.getDatabase(context)).buildScopeParams(
                aud,
                payload.getValue("chat") as String,
                payload.getValue("event") as String
            )
            val data = LinkedHashMap<Any?, Any?>()
            data.putAll(ledgerPayload)
            data.put("kind", "module")
            data.put("title", payload.getValue("sender"))
            data.put("text", payload.getValue("text"))
            data.put("foregroundDeadlineUtcMs", deadline)
            // alarm is copied only when the payload holds exactly true. Any other value leaves the
            // key out.
            if (payload["alarm"] == true) {
                data.put("alarm", true)
            }
            foregroundHandler.invoke(data, delivery)
            return
        } catch (e: Exception) {
            synchronized(NotificationHelper.INSTANCE) {
                // remove returns false when the id has already left the pending set, for example
                // after an end message. In that case the ledger entry is not marked dead.
                if (added && pendingModuleIds.remove(moduleId.element)) {
                    NotificationHelper.INSTANCE.getDatabase(context).markLedgerDead(moduleId.element as String)
                }
            }
            return
        }
    }

    /**
     * Posts one alert's notification under the given tag with id 0. The channels are created on
     * every call, but Android keeps the sound and importance of a channel id that already exists,
     * so changing those settings here has no effect on existing ids.
     */
    @JvmStatic
    fun showModuleNotification(context: Context, tag: String, moduleId: String, payload: LinkedHashMap<String, Any?>) {
        var runningLateLabel: String? = null
        val notificationManager: NotificationManager = NotificationHelper.getNotificationManager(context)
        val alarm = payload["alarm"] == true
        notificationManager.createNotificationChannel(NotificationChannel("comon.modules.v1", context.getString(R.string.comon_notification_channel_modules), NotificationManager.IMPORTANCE_HIGH))
        if (alarm) {
            val channel = NotificationChannel("comon.modules.alarm.v1", context.getString(R.string.comon_notification_channel_module_alarms), NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
            channel.enableVibration(true)
            channel.setBypassDnd(true)
            notificationManager.createNotificationChannel(channel)
        }
        // Without a launch intent for this package, nothing is posted: IllegalStateException is thrown.
        val launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
        if (launchIntentForPackage == null) {
            io.sentry.ThrowHelpers.checkFailed("No notification host")
            return
        }
        // The data URI differs per alert. PendingIntents with request code 0 and
        // FLAG_UPDATE_CURRENT therefore stay separate per moduleId and do not overwrite one
        // another.
        launchIntentForPackage.setData(Uri.parse("comon-notification://open/$moduleId${if (alarm) "?alarm=1" else ""}"))
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val activity = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Dismissing the notification sends a dismiss URI for the same id to
        // NotificationDismissReceiver.
        val broadcast = PendingIntent.getBroadcast(context, 0, Intent(context, NotificationDismissReceiver::class.java).setData(Uri.parse("comon-notification://dismiss/" + moduleId)), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val mail = payload["chat"] == "mail"
        if (mail) {
            notificationManager.createNotificationChannel(NotificationChannel("comon.mail.v1", context.getString(R.string.comon_notification_channel_mail), NotificationManager.IMPORTANCE_HIGH))
        }
        // Channel precedence is alarm, then mail, then the general module channel. For example,
        // alarm=true with chat=mail uses the alarm channel.
        val notificationBuilder = NotificationBuilder(context, if (alarm) "comon.modules.alarm.v1" else if (mail) "comon.mail.v1" else "comon.modules.v1")
        val notification: Notification = notificationBuilder.notification
        notification.icon = NotificationHelper.getNotificationIcon(context)
        notificationBuilder.contentTitle = NotificationBuilder.sanitize(payload.getValue("sender") as String)
        notificationBuilder.contentText = NotificationBuilder.sanitize(payload.getValue("text") as String)
        notificationBuilder.category = if (alarm) "alarm" else "reminder"
        notificationBuilder.visibility = Notification.VISIBILITY_PRIVATE
        notificationBuilder.contentIntent = activity
        val profileAvatarPng = payload["face"] as? String
        notification.deleteIntent = broadcast
        val tone = payload["tone"]
        // Alarm notifications stay after a tap. All others are removed when tapped.
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, !alarm)
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
        // iat is in seconds, so 1700 becomes 1700000 ms.
        notification.`when` = (payload.getValue("iat") as Long) * 1000L
        if (profileAvatarPng != null) {
            // tone is passed only when it is a Long. Any other type becomes null.
            notificationBuilder.setLargeIcon(NotificationHelper.createAvatarBitmap(profileAvatarPng, tone as? Long))
        }
        if (alarm) {
            // The ?alarm=ring data keeps this full-screen intent separate from the content intent
            // above.
            notificationBuilder.fullScreenIntent = PendingIntent.getActivity(context, 0, Intent(launchIntentForPackage).setData(Uri.parse("comon-notification://open/" + moduleId + "?alarm=ring")), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            notificationBuilder.setFlag(Notification.FLAG_HIGH_PRIORITY, true)
            notificationBuilder.priority = Notification.PRIORITY_MAX
        }
        // Actions appear only when the preference is enabled, the chat is calendar and the event
        // id is exactly 64 lowercase hex digits.
        if (context.getSharedPreferences("comon.module.actions", Context.MODE_PRIVATE).getBoolean("enabled", false) && payload["chat"] == "calendar") {
            if (Pattern.compile("[a-f0-9]{64}").matcher(payload.getValue("event") as String).matches()) {
                notificationBuilder.addAction(0, context.getString(R.string.comon_notification_calendar_acknowledge), ModuleActionQueue.createActionIntent(context, moduleId, "acknowledge"))
                notificationBuilder.addAction(0, context.getString(R.string.comon_notification_calendar_snooze), ModuleActionQueue.createActionIntent(context, moduleId, "snooze"))
                val runningLate = context.getSharedPreferences("comon.module.actions", Context.MODE_PRIVATE).getString("runningLate", null)
                // The label must be 1 to 128 UTF-8 bytes. For example, 43 three-byte characters
                // make 129 bytes, so that label is left out.
                if (runningLate != null && runningLate.length > 0 && runningLate.toByteArray(TextCharsets.UTF8).size <= 128) {
                    runningLateLabel = runningLate
                }
                if (runningLateLabel != null) {
                    notificationBuilder.addAction(0, runningLateLabel, ModuleActionQueue.createActionIntent(context, moduleId, "runningLate"))
                }
            }
        }
        val builtNotification = notificationBuilder.build()
        if (alarm) {
            builtNotification.flags = builtNotification.flags or 4
        }
        // The end path in sendModuleAlert cancels the notification with the module id as tag and 0
        // as id, so it matches this post whenever tag equals that id.
        notificationManager.notify(tag, 0, builtNotification)
    }
}
