/*
 * Runs one of several deferred jobs on whatever thread executes it, choosing the job by kind and
 * casting the five Any? fields back to the types that kind's constructor stored. Kind 0 forwards
 * to MethodCallHandlerImpl.runDeferredTrackOperation. Kind 1 reads a push payload's "action" and
 * posts, replaces or dismisses call, held-call and message notifications, or passes module alerts
 * to AlertPresenter. The remaining kinds capture a Sentry view hierarchy or screenshot into an
 * AtomicReference and count down a CountDownLatch so that another thread waiting on it can read
 * the result. A constructor whose argument types or order differ from what run casts fails with a
 * ClassCastException only when run executes, not when the object is built.
 */
package unnamed

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.cloudwebrtc.webrtc.MethodCallHandlerImpl
import dev.comon.notifications.CallActionReceiver
import dev.flida.comon.R
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.SentryScreenshotOptions
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.android.core.internal.util.ScreenshotUtils
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import org.webrtc.VideoTrack

/** Runs one of several deferred actions; [kind] selects which one. */
class DeferredActionRunnable : Runnable {
    /**
     * kind 0 calls MethodCallHandlerImpl.runDeferredTrackOperation, kind 1 handles a push payload,
     * kind 2 captures a view hierarchy and any other kind captures a screenshot. The five fields
     * hold different types for each kind.
     */
    @JvmField val kind: Int
    /**
     * fifth is declared before fourth, but each constructor assigns by name, so declaration order
     * has no effect on which value a field holds.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fifth: Any?
    @JvmField val fourth: Any?

    constructor(first: MethodCallHandlerImpl, second: String, third: String, fifth: VideoTrack, fourth: String) {
        // Kind 0 takes the VideoTrack as fifth and the last string as fourth, and run passes them
        // back in that same order.
        kind = 0
        this.first = first
        this.second = second
        this.third = third
        this.fifth = fifth
        this.fourth = fourth
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                // The fields are passed as first, second, third, fifth, fourth, which keeps the
                // VideoTrack in the position this constructor gave it.
                MethodCallHandlerImpl.runDeferredTrackOperation(first as MethodCallHandlerImpl, second as String, third as String,
                    fifth as VideoTrack, fourth as String)
                return
            }
            1 -> {
                // The generic casts are unchecked at runtime, so a map of another key type only
                // fails when a value is read. imageUri may be null.
                val payload = first as LinkedHashMap<String, Any?>
                val context = third as Context
                val audience = second as String
                val headers = fourth as LinkedHashMap<String, Any?>
                val imageUri = fifth as Uri?
                val action = payload.get("action")
                // module_alert and module_alert_end skip every branch below and go to
                // AlertPresenter.sendModuleAlert.
                if (action != "module_alert" && action != "module_alert_end") {
                    // action is an Any? from the map, so these == checks are equals comparisons,
                    // and a missing or non-String action falls through to the message branches.
                    if (action == "call") {
                        // Without an attached Flutter side the incoming call is shown natively.
                        if (!NotificationHelper.chatOpen || NotificationHelper.listener == null) {
                            // Locking CallNotifications.INSTANCE serializes this block with the
                            // call_held block below, so the recentCallIds check and the notify
                            // call happen together.
                            synchronized(CallNotifications.INSTANCE) {
                                // getValue throws NoSuchElementException when the key is absent,
                                // and the String cast throws when the value is null or another
                                // type.
                                val event = payload.getValue("event") as String
                                val chat = payload.getValue("chat") as String
                                // A call whose event is already in recentCallIds, or any call
                                // while notifications are disabled, shows nothing and sends no
                                // "shown" event.
                                if (!CallNotifications.recentCallIds.contains(event) && NotificationCompatHelper(context).manager.areNotificationsEnabled()) {
                                    val channelId = CallNotifications.createCallChannel(context)
                                    val launchIntent = context.packageManager
                                        .getLaunchIntentForPackage(context.packageName)
                                    // If the package has no launch intent, the call is skipped
                                    // silently.
                                    if (launchIntent != null) {
                                        // Both the request code and the data URI vary with event,
                                        // so FLAG_UPDATE_CURRENT replaces only this call's decline
                                        // intent and never another call's.
                                        val declineIntent = PendingIntent.getBroadcast(context,
                                            ("decline" + event).hashCode(),
                                            Intent(context, CallActionReceiver::class.java)
                                                .setData(CallNotifications.buildCallUri("decline", audience, event, chat)), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                                        val openIntent = CallNotifications.buildCallPendingIntent(context, event, launchIntent, audience, chat, "open")
                                        val sender = payload.getValue("sender") as String
                                        val person = Person()
                                        person.mName = sender
                                        person.mIcon = null
                                        person.mUri = null
                                        person.mKey = null
                                        person.mIsBot = false
                                        person.mIsImportant = true
                                        val expiresAt = payload.getValue("exp")
                                        // exp is read as seconds and must be a Long. For example,
                                        // exp = 100 at now = 95_500 ms gives 100_000 − 95_500 =
                                        // 4_500 ms.
                                        val timeout = (expiresAt as Long) * 1000L - System.currentTimeMillis()
                                        val builder = NotificationBuilder(context, channelId)
                                        val icon = NotificationHelper.getNotificationIcon(context)
                                        builder.notification.icon = icon
                                        builder.contentTitle = NotificationBuilder.sanitize(payload.getValue("sender") as String)
                                        builder.contentText = NotificationBuilder.sanitize(context.getString(R.string.comon_notification_incoming_call))
                                        builder.category = "call"
                                        builder.priority = Notification.PRIORITY_MAX
                                        builder.visibility = Notification.VISIBILITY_PUBLIC
                                        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
                                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false)
                                        builder.contentIntent = openIntent
                                        builder.fullScreenIntent = openIntent
                                        builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true)
                                        val answerIntent = CallNotifications.buildCallPendingIntent(context, event, launchIntent, audience, chat, "answer")
                                        Objects.requireNonNull(declineIntent, "declineIntent is required")
                                        Objects.requireNonNull(answerIntent, "answerIntent is required")
                                        val callStyle = NotificationCompat.CallStyle()
                                        val style: NotificationCompat.CallStyle?
                                        if (!TextUtils.isEmpty(person.mName)) {
                                            callStyle.mCallType = 1
                                            callStyle.mPerson = person
                                            callStyle.mAnswerIntent = answerIntent
                                            callStyle.mDeclineIntent = declineIntent
                                            style = callStyle
                                        } else {
                                            io.sentry.ThrowHelpers.requireFailed("person must have a non-empty a name")
                                            style = null
                                        }
                                        builder.setStyle(style)
                                        // An expiry already past gives a negative timeout, which
                                        // is raised to 1000 ms, so the notification still appears
                                        // briefly.
                                        builder.timeoutAfter = if (timeout < 1000L) 1000L else timeout
                                        val notification = builder.build()
                                        // FLAG_INSISTENT is set on the built Notification, so its
                                        // sound keeps repeating while the notification stays
                                        // posted.
                                        notification.flags = notification.flags or Notification.FLAG_INSISTENT
                                        // The tag comes from audience and event with id 0, so a
                                        // later notify or cancel using the same tag targets this
                                        // notification.
                                        NotificationHelper.getNotificationManager(context)
                                            .notify(CallNotifications.callTag(audience, event), 0, notification)
                                        NotificationHelper.postToMainThread(MapUtils.mapOf<String, Any?>(KeyValuePair("type", "callAction"), KeyValuePair("audience", audience),
                                            KeyValuePair("chat", chat), KeyValuePair("call", event), KeyValuePair("action", "shown")))
                                    }
                                }
                            }
                        }
                    } else if (action == "call_end") {
                        // call_end takes no lock here; dismissCall receives the same audience and
                        // event that built the tag above.
                        val calls = CallNotifications.INSTANCE
                        val event = payload.getValue("event") as String
                        calls.dismissCall(context, audience, event)
                    } else if (action == "call_held") {
                        synchronized(CallNotifications.INSTANCE) {
                            val event = payload.getValue("event") as String
                            val chat = payload.getValue("chat") as String
                            // A missing or non-numeric iat counts as 0.
                            val issuedAt = payload.get("iat")
                            val number = if (issuedAt is Number) issuedAt else null
                            val issuedTime = if (number != null) number.toLong() else 0L
                            // The "held:" key built from TupleKey.of(audience, event) is reused as
                            // the notification tag and as the heldUntil key below.
                            val previous = CallNotifications.loadHeldEnded(context)
                                .get("held:" + TupleKey.of(audience, event)) as Long?
                            // Only a newer held state than the one already shown is displayed.
                            if ((if (previous != null) previous else -1L) < issuedTime
                                && NotificationCompatHelper(context).manager.areNotificationsEnabled()) {
                                val manager = NotificationHelper.getNotificationManager(context)
                                val channelName = context.getString(R.string.comon_notification_channel_held_calls)
                                // The channel is created on every held event, and the system keeps
                                // an existing channel with the same id.
                                manager.createNotificationChannel(NotificationChannel("comon.calls.held.v1",
                                    channelName, NotificationManager.IMPORTANCE_LOW))
                                val launchIntent = context.packageManager
                                    .getLaunchIntentForPackage(context.packageName)
                                if (launchIntent != null) {
                                    val textValue = payload.get("text")
                                    // A missing or non-String text becomes empty, which selects
                                    // the unnamed held-call string below.
                                    var text = if (textValue is String) textValue else null
                                    if (text == null) {
                                        text = ""
                                    }
                                    val builder = NotificationBuilder(context, "comon.calls.held.v1")
                                    val icon = NotificationHelper.getNotificationIcon(context)
                                    builder.notification.icon = icon
                                    builder.contentTitle = NotificationBuilder.sanitize(payload.getValue("sender") as String)
                                    builder.contentText = NotificationBuilder.sanitize(if (text.length == 0)
                                        context.getString(R.string.comon_notification_call_held_unnamed)
                                    else
                                        context.getString(R.string.comon_notification_call_held, text))
                                    builder.category = "status"
                                    builder.priority = Notification.PRIORITY_LOW
                                    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
                                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, false)
                                    builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
                                    builder.contentIntent = CallNotifications.buildHeldPendingIntent(context, event, launchIntent, audience, chat, "open")
                                    builder.addAction(0, context.getString(R.string.comon_notification_take_over),
                                        CallNotifications.buildHeldPendingIntent(context, event, launchIntent, audience, chat, "take_over"))
                                    val bundle = Bundle()
                                    // The extra carries the audience under a fixed key, so it can
                                    // be read back from the posted notification.
                                    bundle.putString("dev.comon.notifications.held_audience", audience)
                                    val extras = builder.extras
                                    // Builder extras may be null, in which case a copy of bundle
                                    // is installed. Otherwise the entries are merged into the
                                    // existing extras.
                                    if (extras == null) {
                                        builder.extras = Bundle(bundle)
                                    } else {
                                        extras.putAll(bundle)
                                    }
                                    val notification = builder.build()
                                    manager.notify("held:" + TupleKey.of(audience, event), 0, notification)
                                    // The issued time is recorded under the same key used as the
                                    // notification tag.
                                    CallNotifications.heldUntil.put("held:" + TupleKey.of(audience, event), issuedTime)
                                    // Keep at most 64 entries, dropping the oldest first.
                                    while (true) {
                                        val cache = CallNotifications.heldUntil
                                        if (cache.size <= 64) {
                                            return
                                        }
                                        val keys = cache.keys
                                        cache.remove(keys.first())
                                    }
                                }
                            }
                        }
                    } else if (action == "call_held_end") {
                        val calls = CallNotifications.INSTANCE
                        val event = payload.getValue("event") as String
                        val issuedAt = payload.get("iat")
                        val number = if (issuedAt is Number) issuedAt else null
                        // Unlike call_held, a missing iat is passed as null rather than 0.
                        calls.holdCall(context, audience, event, if (number != null) number.toLong() else null)
                    } else if (setOf("cancel", "edit").contains(payload.get("action"))) {
                        NotificationHelper.INSTANCE.showMessageNotification(context, audience, payload, payload.get("action") == "edit", imageUri)
                    } else if (NotificationHelper.chatOpen && NotificationHelper.listener != null) {
                        // The Flutter side decides; the callback also runs after a delay as a fallback.
                        val handled = Ref.BooleanRef()
                        // The same callback instance is posted with a 1500 ms delay and is also
                        // handed to invokeShouldPresent below.
                        val callback = PresentCallback(handled, context, audience, payload, imageUri)
                        NotificationHelper.mainHandler.postDelayed(DelayedRunnable(3, callback), 1500L)
                        val resources = context.resources
                        val kindValue = payload.get("kind")
                        val messageKind = if (kindValue is String) kindValue else null
                        val countValue = payload.get("count")
                        // count is kept only when it is a Long, so an Int count becomes null.
                        val count = if (countValue is Long) countValue else null
                        val messageText = NotificationText.describe(resources, messageKind, count, payload.getValue("text") as String)
                        // listener is read again, so if it became null after the check above, only
                        // the delayed callback remains.
                        val api = NotificationHelper.listener
                        if (api != null) {
                            val withAudience: Map<String, Any?>
                            // The payload is copied rather than mutated. put on an existing
                            // "audience" or "text" key replaces that value in place and keeps the
                            // key's position. For example, {action, text:"hi"} becomes {action,
                            // text:described, audience}.
                            if (payload.isEmpty()) {
                                withAudience = Collections.singletonMap("audience", audience)
                            } else {
                                val copy = LinkedHashMap<String, Any?>(payload)
                                copy.put("audience", audience)
                                withAudience = copy
                            }
                            val withText: Map<String, Any?>
                            if (withAudience.isEmpty()) {
                                withText = Collections.singletonMap("text", messageText)
                            } else {
                                val copy = LinkedHashMap<String, Any?>(withAudience)
                                copy.put("text", messageText)
                                withText = copy
                            }
                            api.invokeShouldPresent(withText, callback)
                        }
                    } else {
                        // With no open chat or no listener, the message is shown directly with the
                        // flag set to true.
                        NotificationHelper.INSTANCE.showMessageNotification(context, audience, payload, true, imageUri)
                    }
                } else {
                    // kid comes from headers, not from the payload, and must be a String.
                    val kid = headers.getValue("kid") as String
                    // The listener is used only while a chat is open; otherwise presentCheck stays
                    // null.
                    val api = if (NotificationHelper.chatOpen) NotificationHelper.listener else null
                    val presentCheck: MapMutationFunction?
                    if (api != null) {
                        // presentCheck wraps api's shouldPresent as a function reference, which
                        // sendModuleAlert receives unchanged, or null when there is no api.
                        presentCheck = MapMutationFunction(2, api, NotificationPushPlugin::class.java, "shouldPresent",
                            "shouldPresent\$dev_comon_notifications_comon_notification_flutter_android_release(Ljava/util/Map;Lkotlin/jvm/functions/Function1;)V",
                            0, 0, 1)
                    } else {
                        presentCheck = null
                    }
                    AlertPresenter.sendModuleAlert(context, audience, kid, payload, presentCheck)
                }
                return
            }
            2 -> {
                // Kind 2 uses the last constructor: the AtomicReference, then the View as the
                // KeyEvent.Callback, a handler list, the latch and the logger.
                val reference = first as AtomicReference<Any?>
                val view = second as View
                val handlers = third as List<Nothing>
                val latch = fourth as CountDownLatch
                val logger = fifth as ILogger
                try {
                    // The hierarchy holds one window, rooted at the given view, and addChildren
                    // walks down from it using handlers.
                    val windows = ArrayList<io.sentry.protocol.ViewHierarchyNode>(1)
                    val hierarchy = io.sentry.protocol.ViewHierarchy("android_view_system", windows)
                    val root = ViewHierarchyEventProcessor.viewToNode(view)
                    windows.add(root)
                    ViewHierarchyEventProcessor.addChildren(view, root, handlers)
                    // The reference is set before countDown, so a thread released by the latch
                    // sees the finished hierarchy.
                    reference.set(hierarchy)
                    latch.countDown()
                } catch (e: Throwable) {
                    logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", e)
                }
                return
            }
            else -> {
                // This branch expects the logger as fourth and the latch as fifth, the reverse of
                // kind 2.
                val reference = first as AtomicReference<Any?>
                val activity = second as Activity
                val options = third as SentryScreenshotOptions
                val logger = fourth as ILogger
                val latch = fifth as CountDownLatch
                try {
                    // takeScreenshot's result, which may be null, is stored as is.
                    reference.set(ScreenshotUtils.takeScreenshot(activity, options, logger))
                } finally {
                    latch.countDown()
                }
                return
            }
        }
    }

    /**
     * Kind 1 takes the Context third and the audience string second in its argument list, and
     * assigns them to the fields of the same names that run reads.
     */
    constructor(first: LinkedHashMap<*, *>, third: Context, second: String, fourth: LinkedHashMap<*, *>, fifth: Uri?) {
        kind = 1
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Both Activity and View implement KeyEvent.Callback, so this one constructor serves both
     * capture kinds. The caller picks the kind and must order the remaining arguments as run casts
     * them.
     */
    constructor(reference: AtomicReference<*>, callback: KeyEvent.Callback, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        first = reference
        second = callback
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }
}
