/*
 * Bridges Android notification state to a Flutter app, using a method channel for requests and an
 * event stream for pushed events. Taps, call actions and module actions arrive as intents in
 * onNewIntent and are stored in the database held by NotificationHelper. Because each send is
 * skipped while eventSink is null, onListen replays the stored items once Dart subscribes. Most
 * method calls run on the calling thread under the NotificationHelper monitor; module-schedule
 * calls and avatar calls go to two single-thread executors. The activity callbacks keep the
 * activity, the listeners and a pending permission result in step, and the lock-screen fields link
 * alarm taps to showOverLockScreen and leaveLockScreen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

/** Flutter plugin that bridges push notifications, call alerts and module actions to Dart. */
public final class NotificationPushPlugin implements
  EngineLifecycleListener,
  ActivityAware,
  MethodChannel.MethodCallHandler,
  EventStreamHandler,
  PluginRegistry.NewIntentListener,
  PluginRegistry.RequestPermissionsResultListener,
  Application.ActivityLifecycleCallbacks {

  /**
   * Routes of alarm taps whose notification is silenced instead of removed when flushTapRoutes
   * sends the tap. Each entry is removed as soon as it is used.
   */
  public final LinkedHashSet alarmTags = new LinkedHashSet();

  /**
   * Routes of ring taps. When flushTapRoutes meets one, it drops the entry and leaves the
   * notification showing.
   */
  public final LinkedHashSet ringTags = new LinkedHashSet();

  /**
   * Set by an alarm or ring tap whose route has a live alarm notification. showOverLockScreen
   * raises the activity only while this is true, and leaveLockScreen clears it.
   */
  public boolean lockScreenRequested;

  /**
   * True while showOverLockScreen has turned the lock-screen flags on, so that a pause or
   * leaveLockScreen turns them off exactly once.
   */
  public boolean lockScreenShown;

  /**
   * Application context from the engine binding. It is cast to Application to register the
   * lifecycle callbacks.
   */
  public Context context;

  /**
   * Null between detach and attach. setLockScreenFlags and requestPermission do nothing with the
   * activity while it is null.
   */
  public Activity activity;

  public ActivityPluginBinding activityBinding;

  public MethodChannel channel;

  public EventStream eventChannel;

  /**
   * Set in onListen and cleared by onCancel and by engine detach. While it is null, taps, module
   * actions and error codes stay stored and are replayed on the next onListen.
   */
  public StreamHandlerSink eventSink;

  /**
   * The single POST_NOTIFICATIONS request in flight. It is answered by onRequestPermissionsResult,
   * by a reattach that finds the permission granted, or with false on a full activity detach.
   */
  public MethodChannel.Result pendingPermissionResult;

  /**
   * Last module-action storage error, kept until sendRegistrationError can deliver it. A newer
   * error overwrites one that has not been sent yet.
   */
  public String errorCode;

  /**
   * Runs the avatar projection calls off the calling thread, one at a time.
   */
  public final java.util.concurrent.ExecutorService executor =
      java.util.concurrent.Executors.newSingleThreadExecutor();

  /**
   * Runs module schedule calls one at a time in arrival order, separate from the avatar work.
   */
  public final java.util.concurrent.ExecutorService moduleExecutor =
      java.util.concurrent.Executors.newSingleThreadExecutor();

  /**
   * Reads a String argument, and a missing or null value goes to checkFailed with "Missing
   * argument". Inside onMethodCall's try block, any exception this raises ends in the
   * notification_unavailable error.
   */
  public static final String requireArgument(MethodCall call, String name) {
    String value = (String) call.argument(name);
    if (value != null) {
      return value;
    }
    io.sentry.ThrowHelpers.checkFailed("Missing argument");
    return null;
  }

  @Override
  public final boolean onNewIntent(Intent intent) {
    // The data URI is the only input used. An intent without one returns false so other listeners
    // can handle it.
    Uri data = intent.getData();
    if (data == null) {
      return false;
    }
    // Call actions are checked first, and the activity is allowed over the lock screen so the call
    // can be shown.
    if (CallNotifications.INSTANCE.handleCallAction(this.context, data)) {
      this.setLockScreenFlags(true);
      return true;
    }

    boolean accepted;
    // The labeled block is left by break on success. Either storage error is reported through
    // sendRegistrationError, and the intent still counts as accepted, so it is not also handled as
    // a tap.
    enqueue: {
      try {
        accepted = ModuleActionQueue.enqueue(this.context, data);
        break enqueue;
      } catch (SQLiteException e) {
        this.errorCode = "module_action_storage_unavailable";
      } catch (IllegalArgumentException e) {
        this.errorCode = "module_action_queue_full";
      }
      this.sendRegistrationError();
      accepted = true;
    }

    if (accepted) {
      // An action that was just queued is pushed to Dart together with any others still stored.
      this.sendPendingModuleActions();
      return true;
    }

    // Only open links of the notification scheme are taps. The route is the last path segment, so
    // a path ending in /abc gives route abc; a URI with no path segment returns false.
    if (!Intrinsics.areEqual(data.getScheme(), "comon-notification")
        || !Intrinsics.areEqual(data.getHost(), "open")) {
      return false;
    }

    String route = data.getLastPathSegment();
    if (route == null) {
      return false;
    }

    // The alarm value "1" marks an alarm tap and "ring" marks a ring tap; any other value only
    // records the tap. Both marks need hasActiveAlarm to find a live alarm notification for the
    // route, so a tap on an alarm that has already ended does not raise the lock screen.
    String alarm = data.getQueryParameter("alarm");
    if (alarm != null) {
      // Each case compares the string's hash code and then confirms with equals, since different
      // strings can share a hash.
      switch (alarm.hashCode()) {
        case 49:
          if (alarm.equals("1") && this.hasActiveAlarm(route)) {
            this.lockScreenRequested = true;
            this.alarmTags.add(route);
          }
          break;
        case 3500592:
          if (alarm.equals("ring") && this.hasActiveAlarm(route)) {
            this.lockScreenRequested = true;
            this.ringTags.add(route);
          }
          break;
      }
    }

    // The route is stored before the flush so that a tap made with no Dart listener survives until
    // onListen. INSERT OR IGNORE skips a row that breaks a constraint of the taps table instead of
    // throwing.
    synchronized (NotificationHelper.INSTANCE) {
      NotificationHelper.INSTANCE.getDatabase(this.context).getWritableDatabase()
          .execSQL("INSERT OR IGNORE INTO taps VALUES(?)", new String[]{route});
    }

    this.flushTapRoutes();
    return true;
  }

  @Override
  public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // 4721 is the request code passed by requestPermission. An empty grantResults, as for a
    // cancelled dialog, counts as denied.
    if (requestCode != 4721) {
      return false;
    }
    // Only the first grant result is read, because requestPermission asks for exactly one
    // permission.
    MethodChannel.Result pending = this.pendingPermissionResult;
    if (pending != null) {
      pending.success(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
    this.pendingPermissionResult = null;
    // Returning true tells the binding that this request code was handled here.
    return true;
  }

  public final void sendRegistrationError() {
    // With no listener, the code stays in errorCode for onListen to send.
    if (this.eventSink == null) {
      return;
    }
    String code = this.errorCode;
    if (code != null) {
      this.sendEvent(MapUtils.mapOf(new KeyValuePair("type", "registrationError"), new KeyValuePair("code", code)));
    }
    // Cleared after sending, so each stored code reaches Dart once.
    this.errorCode = null;
  }

  public final void sendPendingModuleActions() {
    // Without a listener nothing is read, and the stored actions are sent later from onListen.
    if (this.eventSink == null) {
      return;
    }
    // Actions are only listed, not deleted. They stay stored until Dart calls
    // completeModuleAction, so the same action can be sent again on a later call.
    synchronized (NotificationHelper.INSTANCE) {
      List actions;
      try {
        actions = NotificationHelper.INSTANCE.getDatabase(this.context).listModuleActions();
      } catch (SQLiteException e) {
        this.errorCode = "module_action_storage_unavailable";
        this.sendRegistrationError();
        actions = CollectionsKt.emptyList();
      }
      for (Map action : (List<Map>) actions) {
        this.sendEvent(action);
      }
    }
  }

  /**
   * Sends every stored tap to Dart. Alarm taps get their notification silenced, ring taps keep
   * theirs, and all other tapped notifications are removed.
   */
  public final void flushTapRoutes() {
    // Returning before drainTaps keeps the taps stored until a listener subscribes.
    if (this.eventSink == null) {
      return;
    }
    synchronized (NotificationHelper.INSTANCE) {
      ModuleDatabase database = NotificationHelper.INSTANCE.getDatabase(this.context);
      // Each drained tap becomes exactly one event.
      for (Map tap : (ArrayList<Map>) database.drainTaps()) {
        Map payload = database.toPayload(tap);
        // A tap with kind "module" and an empty payload becomes just {type: moduleRoute}. A tap of
        // any other kind with payload fields gets those fields plus type tapRoute. The payload is
        // copied into a new map before type is added, which leaves the map from toPayload
        // untouched.
        String type = Intrinsics.areEqual(tap.get("kind"), "module") ? "moduleRoute" : "tapRoute";
        Map event;
        if (payload.isEmpty()) {
          event = Collections.singletonMap("type", type);
        } else {
          event = new LinkedHashMap(payload);
          event.put("type", type);
        }
        this.sendEvent(event);

        LinkedHashSet alarms = this.alarmTags;
        Object route = tap.get("route");
        Logger.ensureNotNull(alarms);
        // remove both tests for the mark and consumes it, so a second tap on the same route
        // without a new mark is handled as a plain tap.
        if (alarms.remove(route)) {
          this.silenceNotification((String) MapsKt.getValue(tap, "id"));
          continue;
        }

        LinkedHashSet rings = this.ringTags;
        Object ringRoute = tap.get("route");
        Logger.ensureNotNull(rings);
        // A route in neither set has its notification removed by the tap's id.
        if (!rings.remove(ringRoute)) {
          NotificationHelper.INSTANCE.removeChallengeNotifications(
              this.context, CollectionsKt.listOf(MapsKt.getValue(tap, "id")));
        }
      }
    }
  }

  public final void sendEvent(Map map) {
    // Events are dropped, not queued, when no sink is set, so callers that must not lose data
    // check eventSink first.
    StreamHandlerSink sink = this.eventSink;
    if (sink != null) {
      sink.success(map);
    }
  }

  /**
   * Only the first active notification with this tag is changed. If none is showing, nothing
   * happens.
   */
  public final void silenceNotification(String tag) {
    NotificationManager manager = NotificationHelper.getNotificationManager(this.context);
    StatusBarNotification existing = null;
    for (StatusBarNotification notification : manager.getActiveNotifications()) {
      if (Intrinsics.areEqual(notification.getTag(), tag)) {
        existing = notification;
        break;
      }
    }
    if (existing == null) {
      return;
    }
    // recoverBuilder rebuilds the notification from the one shown, and setOnlyAlertOnce keeps the
    // repost from alerting again.
    Notification rebuilt = Notification.Builder.recoverBuilder(this.context, existing.getNotification())
        .setOnlyAlertOnce(true).build();
    // Clears FLAG_INSISTENT so the alert stops repeating.
    rebuilt.flags &= ~Notification.FLAG_INSISTENT;
    // Posting with the same tag and id replaces the notification in place.
    manager.notify(tag, existing.getId(), rebuilt);
  }

  /**
   * Returns true when the live ledger has an entry for the route whose id equals the tag of a
   * notification shown on the alarm channel. For example, the ledger entry {route: r, id: t} with
   * an active alarm-channel notification tagged t gives true. If tag t is only on another channel,
   * the result is false.
   */
  public final boolean hasActiveAlarm(String route) {
    StatusBarNotification[] activeNotifications =
        NotificationHelper.getNotificationManager(this.context).getActiveNotifications();
    ArrayList alarms = new ArrayList();
    boolean found = false;
    for (StatusBarNotification notification : activeNotifications) {
      if (Intrinsics.areEqual(notification.getNotification().getChannelId(), "comon.modules.alarm.v1")) {
        alarms.add(notification);
      }
    }
    // collectionSizeOrDefault only sizes the list to the filtered count.
    ArrayList tags = new ArrayList(CollectionsKt.collectionSizeOrDefault(alarms, 10));
    for (StatusBarNotification notification : (ArrayList<StatusBarNotification>) alarms) {
      tags.add(notification.getTag());
    }
    Set alive = CollectionsKt.toSet(tags);

    // The ledger is read under the same monitor as all other database work, and the loop stops at
    // the first match.
    synchronized (NotificationHelper.INSTANCE) {
      ArrayList ledger = NotificationHelper.INSTANCE.getDatabase(this.context).listLiveLedger();
      for (Map entry : (ArrayList<Map>) ledger) {
        if (Intrinsics.areEqual(entry.get("route"), route) && alive.contains(entry.get("id"))) {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public final void invokeShouldPresent(Map map, Function1 onResult) {
    // Dart's reply comes back through ShouldPresentResult, which wraps onResult. This needs
    // channel, so it only works after onAttachedToEngine.
    this.channel.invokeMethod("shouldPresent", map, new ShouldPresentResult(onResult));
  }

  public final void setLockScreenFlags(boolean enabled) {
    Activity current = this.activity;
    // setShowWhenLocked and setTurnScreenOn exist from API 27 on. On older versions, or with no
    // activity, the call does nothing.
    if (current != null && Build.VERSION.SDK_INT >= 27) {
      current.setShowWhenLocked(enabled);
      current.setTurnScreenOn(enabled);
    }
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    // These callbacks fire for every activity of the application, so only the plugin's own
    // activity changes chatOpen and the lock-screen flags.
    if (activity == this.activity) {
      NotificationHelper.chatOpen = false;
      if (this.lockScreenShown) {
        this.lockScreenShown = false;
        this.setLockScreenFlags(false);
      }
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    if (activity == this.activity) {
      // chatOpen is true only between a resume and the next pause or detach of this activity.
      NotificationHelper.chatOpen = true;
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public final void onActivityStarted(Activity activity) {
  }

  @Override
  public final void onActivityStopped(Activity activity) {
  }

  @Override
  public final void onAttachedToActivity(ActivityPluginBinding binding) {
    this.activityBinding = binding;
    this.activity = binding.getActivity();
    binding.addOnNewIntentListener(this);
    binding.addRequestPermissionsResultListener(this);
    // The launch intent goes through onNewIntent, so a tap or call action that started the
    // activity is handled the same way as one that arrives later.
    Intent intent = binding.getActivity().getIntent();
    this.onNewIntent(intent);
  }

  @Override
  public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The application context outlives any activity and can be cast to Application below.
    this.context = flutterPluginBinding.applicationContext;
    MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.binaryMessenger, "dev.comon/android_push");
    methodChannel.setMethodCallHandler(this);
    this.channel = methodChannel;
    EventStream events = new EventStream(flutterPluginBinding.binaryMessenger, "dev.comon/android_push_events");
    events.setStreamHandler(this);
    this.eventChannel = events;
    // The static NotificationHelper.listener gives code outside the plugin a way to reach this
    // instance.
    NotificationHelper.listener = this;
    ((Application) this.context).registerActivityLifecycleCallbacks(this);
    // Notification channels are created on every engine attach.
    NotificationHelper.createNotificationChannels(this.context);
  }

  @Override
  public final void onCancel(Object arguments) {
    // Later taps and actions stay stored until a new listener subscribes.
    this.eventSink = null;
  }

  @Override
  public final void onDetachedFromActivity() {
    // Both listeners are removed before the binding is dropped, so the old activity no longer
    // calls into this plugin.
    ActivityPluginBinding binding = this.activityBinding;
    if (binding != null) {
      binding.removeOnNewIntentListener(this);
    }
    binding = this.activityBinding;
    if (binding != null) {
      binding.removeRequestPermissionsResultListener(this);
    }
    this.activityBinding = null;
    this.activity = null;
    NotificationHelper.chatOpen = false;
    // A full detach answers the waiting permission request with false, so the Dart call does not
    // wait forever.
    MethodChannel.Result pending = this.pendingPermissionResult;
    if (pending != null) {
      pending.success(Boolean.FALSE);
    }
    this.pendingPermissionResult = null;
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
    // Unlike a full detach, this keeps the pending permission result so it can still be answered
    // after the activity is recreated.
    ActivityPluginBinding binding = this.activityBinding;
    if (binding != null) {
      binding.removeOnNewIntentListener(this);
    }
    binding = this.activityBinding;
    if (binding != null) {
      binding.removeRequestPermissionsResultListener(this);
    }
    this.activityBinding = null;
    this.activity = null;
    NotificationHelper.chatOpen = false;
  }

  @Override
  public final void onDetachedFromEngine(FlutterPluginBinding binding) {
    // shutdown lets queued tasks finish, but any later execute call on either executor is
    // rejected.
    this.channel.setMethodCallHandler(null);
    this.eventChannel.setStreamHandler(null);
    this.eventSink = null;
    this.executor.shutdown();
    this.moduleExecutor.shutdown();
    // The listener is cleared only while it still points here, so a newer instance that registered
    // itself is kept.
    if (NotificationHelper.listener == this) {
      NotificationHelper.listener = null;
    }
    ((Application) this.context).unregisterActivityLifecycleCallbacks(this);
  }

  @Override
  public final void onListen(Object arguments, EventSink events) {
    // The replay order is stored taps, stored module actions, a pending error code and then queued
    // call actions.
    this.eventSink = (StreamHandlerSink) events;
    this.flushTapRoutes();
    this.sendPendingModuleActions();
    this.sendRegistrationError();

    List pendingCopy;
    // Call actions are copied and cleared under the CallNotifications monitor, then sent outside
    // it so that sending does not hold that lock.
    synchronized (CallNotifications.INSTANCE) {
      ArrayList pending = CallNotifications.pendingActions;
      pendingCopy = CollectionsKt.toList(pending);
      pending.clear();
    }

    for (Map action : (List<Map>) pendingCopy) {
      this.sendEvent(action);
    }
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // These five module-schedule methods run on moduleExecutor, and their result is answered from
    // there.
    if (ModuleScheduler.setOf(new String[]{"pendingModuleSchedules", "replaceModuleSchedules", "removeModuleAlerts",
        "retainModuleScopes", "bindModuleScope"}).contains(call.method)) {
      this.moduleExecutor.execute(new ModuleCallTask(call, this, result));
      return;
    }
    // Every method other than the two avatar calls runs here on the calling thread under the
    // NotificationHelper monitor. Any exception, including a missing argument, ends in the
    // notification_unavailable error.
    if (!Intrinsics.areEqual(call.method, "putAvatarProjection")
        && !Intrinsics.areEqual(call.method, "retainAvatarProjections")) {
      try {
        synchronized (NotificationHelper.INSTANCE) {
          ModuleDatabase database = NotificationHelper.INSTANCE.getDatabase(this.context);
          String method = call.method;
          // Each case checks the hash match with equals, and an unknown method reaches
          // notImplemented.
          switch (method.hashCode()) {
            case -1686934847:
              if (!method.equals("retirePreviewKeys")) {
                result.notImplemented();
                break;
              }
              // Expires the stored key for this audience and key id.
              database.expireKeys(requireArgument(call, "audience"), requireArgument(call, "keyID"));
              result.success(null);
              break;
            case -1567696994: {
              if (!method.equals("requestExactModuleAlarms")) {
                result.notImplemented();
                break;
              }
              boolean granted = true;
              // Below API 31, exact alarms need no grant and true is returned. From API 31 on,
              // when they are not allowed, the settings screen opens and false is returned at
              // once; a later grant is not reported through this call.
              if (Build.VERSION.SDK_INT >= 31
                  && !this.context.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
                this.context.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                    Uri.parse("package:" + this.context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                granted = false;
              }
              result.success(granted);
              break;
            }
            case -1416108910: {
              if (!method.equals("setModuleActionsEnabled")) {
                result.notImplemented();
                break;
              }
              // Only Boolean true enables actions, and a null or any other value stores false.
              // commit writes synchronously, so a failed write raises the exception below.
              boolean enabled = Intrinsics.areEqual(call.argument("enabled"), Boolean.TRUE);
              if (!this.context.getSharedPreferences("comon.module.actions", Context.MODE_PRIVATE).edit()
                  .putBoolean("enabled", enabled).commit()) {
                throw new IllegalStateException("Check failed.");
              }
              result.success(null);
              break;
            }
            case -914713114: {
              if (!method.equals("putPreviewKey")) {
                result.notImplemented();
                break;
              }
              // key must be a byte[] and validUntil a Number. A null or a different type throws
              // and is reported as the error.
              String audience = requireArgument(call, "audience");
              String keyId = requireArgument(call, "keyID");
              Object key = call.argument("key");
              Objects.requireNonNull(key);
              byte[] keyBytes = (byte[]) key;
              Object validUntil = call.argument("validUntil");
              Objects.requireNonNull(validUntil);
              database.storeKey(audience, keyId, keyBytes, ((Number) validUntil).longValue());
              result.success(null);
              break;
            }
            case -892481550: {
              if (!method.equals("status")) {
                result.notImplemented();
                break;
              }
              // configured is true when Firebase options can be read, and authorization mirrors
              // whether notifications are enabled for the app.
              KeyValuePair[] entries = new KeyValuePair[6];
              entries[0] = new KeyValuePair("provider", "fcm");
              entries[1] = new KeyValuePair("previewVersion", 12);
              entries[2] = new KeyValuePair("topic", this.context.getPackageName());
              entries[3] = new KeyValuePair("environment", "production");
              entries[4] = new KeyValuePair("configured", FirebaseAppInstance.getOptions(this.context) != null);
              entries[5] = new KeyValuePair("authorization",
                  new NotificationCompatHelper(this.context).manager.areNotificationsEnabled());
              Map status = MapUtils.mapOf(entries);
              result.success(status);
              break;
            }
            case -690213213: {
              if (!method.equals("register")) {
                result.notImplemented();
                break;
              }
              // The Dart call succeeds at once, before any token is fetched. A command is queued
              // on the messaging init executor, and a listener wrapping a handler bound to this
              // plugin is added to its task before flushListeners runs.
              FirebaseAppInstance.getOptions(this.context);
              FirebaseMessaging messaging;
              synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance(FirebaseAppInstance.getDefault());
              }
              messaging.openTokenStore();
              CompletionSource source = new CompletionSource();
              messaging.initExecutor.execute(new Command(10, messaging, source));
              PendingTask task = source.task;
              MultiChannelHandler handler = new MultiChannelHandler(7, this);
              ExecutorTask listener = new ExecutorTask(ExecutorHolder.executor, handler);
              task.listeners.add(listener);
              task.flushListeners();
              result.success(null);
              break;
            }
            case -339409555: {
              if (!method.equals("getPreviewKey")) {
                result.notImplemented();
                break;
              }
              // The loaded key is returned to Dart as loadKey gives it.
              byte[] key = database.loadKey(requireArgument(call, "audience"), requireArgument(call, "keyID"));
              result.success(key);
              break;
            }
            case -296445241: {
              if (!method.equals("updateCall")) {
                result.notImplemented();
                break;
              }
              // For the "ended" state the call is dismissed; for any other state only its
              // notification is cancelled, using callTag as the tag and 0 as the id. holdCall runs
              // in both cases, and only "ended" turns the lock-screen flags off.
              String state = requireArgument(call, "state");
              String audience = requireArgument(call, "audience");
              String callId = requireArgument(call, "call");
              if (state.equals("ended")) {
                CallNotifications.INSTANCE.dismissCall(this.context, audience, callId);
              } else {
                NotificationHelper.getNotificationManager(this.context)
                    .cancel(CallNotifications.callTag(audience, callId), 0);
              }
              CallNotifications.INSTANCE.holdCall(this.context, audience, callId, null);
              if (state.equals("ended")) {
                this.setLockScreenFlags(false);
              }
              result.success(null);
              break;
            }
            case -141985772: {
              if (!method.equals("deliveredChallenges")) {
                result.notImplemented();
                break;
              }
              ArrayList challenges = database.listChallenges();
              result.success(challenges);
              break;
            }
            case -26436454: {
              if (!method.equals("pendingModuleActions")) {
                result.notImplemented();
                break;
              }
              ArrayList actions = database.listModuleActions();
              result.success(actions);
              break;
            }
            case 36177819:
              if (!method.equals("completeModuleAction")) {
                result.notImplemented();
                break;
              }
              // Deleting the action by operationId stops sendPendingModuleActions from sending it
              // again.
              database.deleteModuleAction(requireArgument(call, "operationId"));
              result.success(null);
              break;
            case 733107896: {
              if (!method.equals("removePreviewKeys")) {
                result.notImplemented();
                break;
              }
              // Ids of live ledger entries for the audience are read before deleteByAudience so
              // that their notifications can be removed afterwards. For example, entries with aud
              // a, b, a and audience a give two ids. Held call notifications of the audience are
              // cancelled as well.
              String audience = requireArgument(call, "audience");
              ArrayList ledger = database.listLiveLedger();
              ArrayList matching = new ArrayList();
              for (Object entry : ledger) {
                if (Intrinsics.areEqual(((Map) entry).get("aud"), audience)) {
                  matching.add(entry);
                }
              }
              ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(matching, 10));
              for (Map entry : (ArrayList<Map>) matching) {
                ids.add((String) MapsKt.getValue(entry, "id"));
              }
              database.deleteByAudience(audience);
              NotificationHelper.INSTANCE.removeChallengeNotifications(this.context, ids);
              CallNotifications.INSTANCE.cancelHeldNotifications(this.context, audience);
              result.success(null);
              break;
            }
            case 746581438: {
              if (!method.equals("requestPermission")) {
                result.notImplemented();
                break;
              }
              // From API 33 on, the permission is requested only when it is missing and an
              // activity exists. At most one request can wait, so a second one gets
              // request_pending, and the stored result is answered later. In every other case the
              // current enabled state is returned.
              Activity currentActivity = this.activity;
              if (Build.VERSION.SDK_INT >= 33) {
                if (this.context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
                    && currentActivity != null) {
                  if (this.pendingPermissionResult != null) {
                    result
                        .error("request_pending", "Permission request pending", null);
                    break;
                  }
                  this.pendingPermissionResult = result;
                  currentActivity.requestPermissions(
                      new String[]{"android.permission.POST_NOTIFICATIONS"}, 4721);
                  break;
                }
              }
              Boolean enabled = new NotificationCompatHelper(this.context).manager.areNotificationsEnabled();
              result.success(enabled);
              break;
            }
            case 1044213998: {
              if (!method.equals("deliveredRoutes")) {
                result.notImplemented();
                break;
              }
              StatusBarNotification[] activeNotifications =
                  NotificationHelper.getNotificationManager(this.context).getActiveNotifications();
              // The tags of all active notifications are matched against the ledger ids below.
              ArrayList tags = new ArrayList(activeNotifications.length);
              for (int index = 0; index < activeNotifications.length; index++) {
                tags.add(activeNotifications[index].getTag());
              }
              Set alive = CollectionsKt.toSet(tags);
              ArrayList ledger = database.listLiveLedger();
              // Entries whose notification is gone and that are not about to be shown are marked dead.
              for (Map entry : (ArrayList<Map>) ledger) {
                // The check for pending ids takes the NotificationHelper monitor again. Java
                // monitors are reentrant, so the thread already holding it continues.
                if (!alive.contains(entry.get("id"))) {
                  String id = (String) MapsKt.getValue(entry, "id");
                  Objects.requireNonNull(id);
                  boolean pending;
                  synchronized (NotificationHelper.INSTANCE) {
                    pending = AlertPresenter.pendingModuleIds.contains(id);
                  }
                  if (!pending) {
                    database.markLedgerDead((String) MapsKt.getValue(entry, "id"));
                  }
                }
              }
              // The result uses the same ledger snapshot, keeping only entries that are still
              // showing. For example, ledger ids a and b with only a active, and b not pending,
              // marks b dead and returns only the payload of a.
              ArrayList delivered = new ArrayList();
              for (Object entry : ledger) {
                if (alive.contains(((Map) entry).get("id"))) {
                  delivered.add(entry);
                }
              }
              ArrayList payloads = new ArrayList(CollectionsKt.collectionSizeOrDefault(delivered, 10));
              for (Map entry : (ArrayList<Map>) delivered) {
                payloads.add(database.toPayload(entry));
              }
              result.success(payloads);
              break;
            }
            case 1268772296:
              if (!method.equals("showOverLockScreen")) {
                result.notImplemented();
                break;
              }
              // Only a request from an alarm or ring tap lets Dart raise the activity over the
              // lock screen. Otherwise the call just succeeds.
              if (this.lockScreenRequested) {
                this.lockScreenShown = true;
                this.setLockScreenFlags(true);
              }
              result.success(null);
              break;
            case 1368811938: {
              if (!method.equals("setCallRingtone")) {
                result.notImplemented();
                break;
              }
              String ringtone = requireArgument(call, "ringtone");
              // apply writes asynchronously, unlike the commit used for the module action
              // preferences, so a failed write is not reported here.
              this.context.getSharedPreferences("dev.comon.notifications.calls", Context.MODE_PRIVATE).edit()
                  .putString("ringtone", ringtone).apply();
              result.success(null);
              break;
            }
            case 1404969380: {
              if (!method.equals("setTexts")) {
                result.notImplemented();
                break;
              }
              // The text must be non-empty and at most 128 bytes in UTF-8. For example, 64
              // two-byte characters fit exactly, but 65 do not. Failing either check throws, which
              // comes back as notification_unavailable.
              String text = requireArgument(call, "moduleRunningLate");
              if (text.length() > 0) {
                byte[] bytes = text.getBytes(TextCharsets.UTF8);
                if (bytes.length <= 128) {
                  if (!this.context.getSharedPreferences("comon.module.actions", Context.MODE_PRIVATE).edit()
                      .putString("runningLate", text).commit()) {
                    throw new IllegalStateException("Check failed.");
                  }
                  result.success(null);
                  break;
                }
              }
              throw new IllegalArgumentException("Failed requirement.");
            }
            case 1508317070:
              if (!method.equals("leaveLockScreen")) {
                result.notImplemented();
                break;
              }
              // The request is always cleared, but the flags are turned off only if
              // showOverLockScreen turned them on.
              this.lockScreenRequested = false;
              if (this.lockScreenShown) {
                this.lockScreenShown = false;
                this.setLockScreenFlags(false);
              }
              result.success(null);
              break;
            case 1869274208: {
              if (!method.equals("removeDelivered")) {
                result.notImplemented();
                break;
              }
              Object identifiers = call.argument("identifiers");
              Objects.requireNonNull(identifiers);
              // At most 1024 identifiers are accepted per call, and a longer list throws and is
              // reported as the error.
              if (((List) identifiers).size() > 1024) {
                throw new IllegalArgumentException("Failed requirement.");
              }
              NotificationHelper.INSTANCE.removeChallengeNotifications(this.context, (List) identifiers);
              result.success(null);
              break;
            }
            case 2013014312:
              if (!method.equals("setVisibleChat")) {
                result.notImplemented();
                break;
              }
              // These static fields hold the audience and chat that Dart reports as visible.
              NotificationHelper.activeSender = requireArgument(call, "audience");
              NotificationHelper.activeChat = requireArgument(call, "chat");
              result.success(null);
              break;
            case 2066048726: {
              if (!method.equals("decryptTap")) {
                result.notImplemented();
                break;
              }
              String preview = requireArgument(call, "preview");
              String audience = requireArgument(call, "audience");
              // The key id is the kid entry of the preview header. getValue throws when that entry
              // is absent, which also ends in the error result.
              Object keyId = MapsKt.getValue(PreviewCodec.parseHeader(preview), "kid");
              Objects.requireNonNull(keyId);
              Map payload = PreviewCodec.buildRoute(audience,
                  PreviewCodec.decryptPreview(preview, audience, database.loadKey(audience, (String) keyId)));
              result.success(payload);
              break;
            }
            default:
              result.notImplemented();
              break;
          }
        }
        return;
      } catch (Exception e) {
        result
            .error("notification_unavailable", "Notification operation could not complete", null);
        return;
      }
    }
    // The two avatar projection calls run on executor and answer result from there.
    this.executor.execute(new ModuleCallTask(this, call, result));
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    // The recreated activity keeps the launch intent that the first attach already handled, so
    // only the binding and the listeners are taken again.
    this.activityBinding = binding;
    this.activity = binding.getActivity();
    binding.addOnNewIntentListener(this);
    binding.addRequestPermissionsResultListener(this);
    // If the permission was granted while the activity was being recreated, the waiting result is
    // answered true here; a value of 0 is PERMISSION_GRANTED. Otherwise the result stays pending
    // for onRequestPermissionsResult.
    if (this.pendingPermissionResult != null && Build.VERSION.SDK_INT >= 33) {
      if (this.context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0) {
        MethodChannel.Result pending = this.pendingPermissionResult;
        if (pending != null) {
          pending.success(Boolean.TRUE);
        }
        this.pendingPermissionResult = null;
      }
    }
  }
}
