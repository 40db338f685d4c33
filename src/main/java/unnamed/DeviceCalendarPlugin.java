/*
 * Bridges a Flutter method channel to the Android calendar provider. onAttachedToEngine stores the
 * application context, creates a single-thread executor and registers this object as the channel
 * handler. onMethodCall checks the arguments for each method name and passes a task to
 * runWithReadPermission or runWithWritePermission. Those check the calendar grants and run the
 * task on the executor, or reply "access_denied". Permission prompts are shared: requestAccess
 * queues its results and only the first one opens the system prompt. onRequestPermissionsResult or
 * a full activity detach then answers every queued result. Static helpers turn event maps into
 * epoch milliseconds, ids and ContentValues.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

public final class DeviceCalendarPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        PluginRegistry.RequestPermissionsResultListener {
    /**
     * Set in onAttachedToEngine; onDetachedFromEngine throws if it was never set.
     */
    public MethodChannel channel;
    public ActivityPluginBinding activityBinding;
    public Context context;
    /**
     * Single-threaded, so calendar tasks run one at a time, in the order they were submitted, off
     * the caller's thread.
     */
    public ExecutorService executor;
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Results of requestAccess calls that are waiting on the same permission prompt; the list is
     * emptied when they are answered.
     */
    public final ArrayList<MethodChannel.Result> pendingResults = new ArrayList<>();

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED. This throws if called before
     * onAttachedToEngine has set the context.
     */
    public final boolean hasWritePermission() {
        final var context = this.context;
        if (context != null)
            return context.checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) == 0;
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    /**
     * Looks only at READ_CALENDAR, so "granted" says nothing about write access; callers that need
     * to write also check hasWritePermission.
     */
    public final String getPermissionStatus() {
        final var context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        if (context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR) ==
                0) {
            return "granted";
        }
        return "denied";
    }

    /**
     * When read access is missing, the error is sent at once on the caller's thread and the task
     * is never queued.
     */
    public final void runWithReadPermission(final MethodChannel.Result result, final Function0 query) {
        if (!this.getPermissionStatus().equals("granted")) {
            result.error("access_denied", null, null);
            return;
        }
        var reader = this.executor;
        if (reader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reader");
            throw null;
        }
        // The flag 0 here, against 1 in runWithWritePermission, is the only difference between how
        // the two paths build their task.
        reader.execute(new CalendarQueryTask(query, this, result, 0));
    }

    public final void runWithWritePermission(final MethodChannel.Result result, final Function0 query) {
        // Needs both grants: a user who granted read but denied write still gets "access_denied"
        // here.
        if (!this.getPermissionStatus().equals("granted") || !this.hasWritePermission()) {
            result.error("access_denied", null, null);
            return;
        }
        final var reader = this.executor;
        if (reader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reader");
            throw null;
        }
        reader.execute(new CalendarQueryTask(query, this, result, 1));
    }

    /**
     * If the parent row already has an ORIGINAL_ID, the values update that row directly. Otherwise
     * they are inserted under the parent's exception URI, which creates an override for one
     * occurrence. A missing parent makes findOriginalEventId throw NoSuchElementException, which
     * propagates out of this method. Neither provider failure throws: an update count of 0 and a
     * null insert URI are only reported.
     */
    public final void insertOrUpdateException(final long parent, final long originalInstanceTime, final ContentValues values) {
        final var originalEventId = this.findOriginalEventId(parent);
        if (originalEventId != null) {
            var uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, parent);
            uri.getClass();
            final var context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            if (context.getContentResolver().update(uri, values, null, null) == 0)
                ErrorReporter.report("event ", parent, " is gone");
            return;
        }
        // Mutates the caller's values. The calendar provider needs the original start time to know
        // which occurrence of the series the exception replaces.
        values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, originalInstanceTime);
        final var context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        if (context.getContentResolver().insert(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, parent),
                values) == null)
            ErrorReporter.report("event ", parent, " took no exception");
    }

    /**
     * Returns null when the event is not an exception. Throws IllegalStateException when the
     * provider gives no cursor, and NoSuchElementException when the row no longer exists.
     */
    public final Long findOriginalEventId(final long eventId) {
        final var context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        final var cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[]{CalendarContract.Events.ORIGINAL_ID}, null, null, null);
        if (cursor == null) {
            io.sentry.ThrowHelpers.checkFailed("calendar provider answered no cursor");
            return null;
        }
        final Long originalId;
        try {
            if (!cursor.moveToFirst()) {
                throw new NoSuchElementException("event " + eventId + " is gone");
            }
            // ORIGINAL_ID is null for ordinary and recurring-master events. For an exception row
            // it holds the id of the recurring event it overrides.
            originalId = cursor.isNull(0) ? null : cursor.getLong(0);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        // The success path closes the cursor here, because the try block above only closes it on
        // failure.
        cursor.close();
        return originalId;
    }

    @Override
    public final boolean onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        // only answers the calendar permission prompt started in "requestAccess"
        if (requestCode != 17475) {
            return false;
        }
        // The status is recomputed from READ_CALENDAR rather than taken from grantResults, so a
        // denied write grant still reports "granted" when read was allowed.
        final var status = this.getPermissionStatus();
        // Iterates a snapshot taken before clearing, so any result queued while these are answered
        // waits for the next prompt.
        final var pending = (List<MethodChannel.Result>) CollectionsKt.toList(this.pendingResults);
        this.pendingResults.clear();
        for (final var result : pending) {
            result.success(status);
        }
        return true;
    }

    @Override
    public final void onAttachedToActivity(final ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        // Without this registration, prompts opened from this activity never reach
        // onRequestPermissionsResult.
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(final FlutterPluginBinding binding) {
        binding.getClass();
        final var context = binding.applicationContext;
        context.getClass();
        this.context = context;
        final var singleThread = Executors.newSingleThreadExecutor();
        singleThread.getClass();
        this.executor = singleThread;
        // Dart code must open a channel with exactly this name for calls to reach onMethodCall.
        final var methodChannel = new MethodChannel(binding.binaryMessenger, "dev.comon.device_calendar");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        final var activityBinding = this.activityBinding;
        if (activityBinding != null)
            activityBinding.removeRequestPermissionsResultListener(this);
        this.activityBinding = null;
        final var status = this.getPermissionStatus();
        // With the listener removed, no prompt reply can arrive any more, so every waiting result
        // is answered now with the current status.
        final var pending = (List<MethodChannel.Result>) CollectionsKt.toList(this.pendingResults);
        this.pendingResults.clear();
        for (final var result : pending)
            result.success(status);
    }

    /**
     * Unlike a full detach, this leaves pendingResults queued. They are answered after
     * onReattachedToActivityForConfigChanges registers the listener again.
     */
    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        final var activityBinding = this.activityBinding;
        if (activityBinding != null)
            activityBinding.removeRequestPermissionsResultListener(this);
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromEngine(final FlutterPluginBinding binding) {
        binding.getClass();
        final var channel = this.channel;
        if (channel != null)
            channel.setMethodCallHandler(null);
        else {
            Intrinsics.throwUninitializedPropertyAccessException("methods");
            throw null;
        }
        final var reader = this.executor;
        if (reader != null)
            reader.shutdown();
        else {
            Intrinsics.throwUninitializedPropertyAccessException("reader");
            throw null;
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        call.getClass();
        switch (call.method) {
            case "createEvent":
                final var calendarId = (String) call.argument("calendar");
                // The calendar id arrives as a string: "12" becomes 12L, while "abc" becomes null
                // and leads to bad_arguments.
                final Long calendar = calendarId != null ? StringsKt.toLongOrNull(calendarId) : null;
                final var change = (Map<String, Object>) call.argument("change");
                if (calendar != null && change != null) {
                    final var createEvent = new EventWriteTask(this, calendar, change);
                    this.runWithWritePermission(result, createEvent);
                    return;
                }
                result.error("bad_arguments", "calendar and change are required", null);
                return;
            case "updateEvent":
                final var occurrence = (Map<String, Object>) call.argument("occurrence");
                final var update = (Map<String, Object>) call.argument("change");
                if (occurrence == null || update == null) {
                    result
                            .error("bad_arguments", "occurrence and change are required", null);
                    return;
                }
                final var modifyEvent = new CalendarWorker(this, occurrence, update, call, 1);
                this.runWithWritePermission(result, modifyEvent);
                return;
            case "deleteEvent":
                final var deleted = (Map<String, Object>) call.argument("occurrence");
                if (deleted == null) {
                    result.error("bad_arguments", "occurrence is required", null);
                    return;
                }
                final var deleteEvent = new EventWriteTask(this, deleted, call);
                this.runWithWritePermission(result, deleteEvent);
                return;
            case "events":
                final var identifiers = (java.util.List<String>) call.argument("calendars");
                // A missing list counts as empty, and ids that do not parse are dropped silently:
                // ["3", "x"] yields [3].
                final Iterable<String> candidates = identifiers == null ? CollectionsKt.emptyList() : identifiers;
                final var allowed = new java.util.ArrayList<Long>();
                final var ids = candidates.iterator();
                while (ids.hasNext()) {
                    final var id = StringsKt.toLongOrNull(ids.next());
                    if (id != null) {
                        allowed.add(id);
                    }
                }
                // Any Number is accepted and widened to long, so small Dart ints that arrive as
                // Integer work the same as Long.
                final var lower = (Number) call.argument("from");
                final var from = lower != null ? Long.valueOf(lower.longValue()) : null;
                final var upper = (Number) call.argument("to");
                final var to = upper != null ? Long.valueOf(upper.longValue()) : null;
                if (from != null && to != null) {
                    final var listEvents = new CalendarWorker(this, allowed, from, to, 0);
                    this.runWithReadPermission(result, listEvents);
                    return;
                }
                result.error("bad_arguments", "from and to are required", null);
                return;
            case "calendars":
                Function0 calendars = new CalendarsQueryTask(0, this);
                runWithReadPermission(result, calendars);
                return;
            case "requestAccess":
                final var activity = this.activityBinding != null ? this.activityBinding.getActivity()
                        : null;
                // Answers at once when both grants are present, or when there is no activity to
                // prompt from. The reply then reflects only the read grant.
                if ((this.getPermissionStatus().equals("granted") && this.hasWritePermission()) || activity == null) {
                    result.success(this.getPermissionStatus());
                    return;
                }
                // Only the first queued result opens the prompt. If two calls arrive before the
                // reply, the list holds 2, the second call skips requestPermissions, and both are
                // answered together.
                this.pendingResults.add(result);
                if (this.pendingResults.size() <= 1) {
                    // The request code must match the one checked in onRequestPermissionsResult,
                    // or the reply is ignored.
                    activity.requestPermissions(
                            new String[]{android.Manifest.permission.READ_CALENDAR,
                                    android.Manifest.permission.WRITE_CALENDAR},
                            17475);
                }
                return;
            case "access":
                result.success(this.getPermissionStatus());
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        binding.getClass();
        this.activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    /**
     * An all-day event starts at UTC midnight of its "firstDay", given as yyyy-MM-dd; any other
     * event uses "start" as raw epoch millis. A missing field throws NullPointerException, and a
     * value of the wrong type throws ClassCastException.
     */
    public static final long parseStartMillis(java.util.Map<String, ? extends Object> entity) {
        if (Intrinsics.areEqual(entity.get("allDay"), Boolean.TRUE)) {
            final Object field;
            field = entity.get("firstDay");
            field.getClass();
            return LocalDate.parse((String) field).atStartOfDay(ZoneOffset.UTC)
                    .toInstant()
                    .toEpochMilli();
        }
        final Object field;
        field = entity.get("start");
        field.getClass();
        return ((Number) field).longValue();
    }

    /**
     * Only a String holding a long counts: "42" gives 42. An Integer 42, a missing key or "x" all
     * throw NoSuchElementException.
     */
    public static final long parseEventId(java.util.Map<String, ? extends Object> map) {
        final Object value = map.get("event");
        final String string = value instanceof String ? (String) value : null;
        Long id = string != null ? StringsKt.toLongOrNull(string) : null;
        if (id != null) {
            return id.longValue();
        }
        throw new NoSuchElementException("no event");
    }

    /**
     * Title, location and notes default to "" when they are missing or not strings. Time columns
     * are added only when byDate is true, so an update built with false leaves the stored times
     * unchanged. The keys are the CalendarContract.Events column names.
     */
    public static final ContentValues buildEventValues(java.util.Map<String, ? extends Object> entity,
            boolean byDate) {
        var result = new ContentValues();
        final Object title;
        title = entity.get("title");
        final String titleText;
        if (title instanceof String) {
            titleText = (String) title;
        } else {
            titleText = null;
        }
        result.put("title", (titleText != null ? titleText : ""));
        final Object location;
        location = entity.get("location");
        final String locationText;
        if (location instanceof String) {
            locationText = (String) location;
        } else {
            locationText = null;
        }
        result.put("eventLocation", (locationText != null ? locationText : ""));
        final Object description;
        description = entity.get("notes");
        final String descriptionText;
        if (description instanceof String) {
            descriptionText = (String) description;
        } else {
            descriptionText = null;
        }
        result.put("description", (descriptionText != null ? descriptionText : ""));
        if (byDate) {
            if (Intrinsics.areEqual(entity.get("allDay"), Boolean.TRUE)) {
                final Object field;
                field = entity.get("firstDay");
                field.getClass();
                final var day = LocalDate.parse((String) field);
                final Object duration;
                duration = entity.get("days");
                duration.getClass();
                final var days = ((Number) duration).longValue();
                result.put("allDay", 1);
                // All-day events must use UTC times. Here dtend is the UTC midnight "days" after
                // the first day: with days = 2, dtend lies 172,800,000 ms after dtstart.
                result.put("eventTimezone", "UTC");
                result.put("dtstart",
                        day.atStartOfDay(ZoneOffset.UTC)
                                .toInstant()
                                .toEpochMilli());
                result.put("dtend",
                        day.plusDays(days).atStartOfDay(ZoneOffset.UTC)
                                .toInstant()
                                .toEpochMilli());
            } else {
                result.put("allDay", 0);
                final Object zone;
                zone = entity.get("timeZone");
                final String zoneId;
                if (zone instanceof String) {
                    zoneId = (String) zone;
                } else {
                    zoneId = null;
                }
                // Uses the device's zone when none is given or it is not a string; start and end
                // are taken as raw epoch millis.
                result.put("eventTimezone", (zoneId != null ? zoneId : TimeZone.getDefault().getID()));
                final Object start;
                start = entity.get("start");
                start.getClass();
                result.put("dtstart", ((Number) start).longValue());
                final Object end;
                end = entity.get("end");
                end.getClass();
                result.put("dtend", ((Number) end).longValue());
            }
        }
        return result;
    }

}
