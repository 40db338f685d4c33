/*
 * Runs one of two calendar-provider jobs when invoked, chosen by kind. Kind 0 queries
 * CalendarContract.Instances for a set of calendar ids and a time range, and turns each occurrence
 * that is not cancelled into a map, in an all-day shape or a timed shape. Any other kind writes
 * new event data through the plugin. That either updates the event, or its original for a
 * repeating one, in place, or passes one occurrence to insertOrUpdateException. Both provider
 * paths read the plugin's context, which must be set by then.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import io.flutter.plugin.common.MethodCall;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public final class CalendarWorker implements Function0 {
    /**
     * kind 0 lists instances and any other value updates an event. For kind 0, first, second and
     * third are the id list, range start and range end; otherwise they are the event map, the new
     * data and the MethodCall.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final DeviceCalendarPlugin plugin;

    public CalendarWorker(DeviceCalendarPlugin plugin, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object instances = null;
        switch (this.kind) {
            case 0:
                ArrayList<Long> calendarIds = (ArrayList) this.first;
                long from = ((Long) this.second).longValue();
                long to = ((Long) this.third).longValue();
                // An empty id list or an empty or inverted range returns an empty list without
                // touching the provider.
                if (calendarIds.isEmpty() || from >= to) {
                    return CollectionsKt.emptyList();
                }
                // Instances.CONTENT_URI takes the range start and end in epoch milliseconds as two
                // appended path segments. The provider returns one row per occurrence inside that
                // range, so recurring events are expanded.
                Uri.Builder uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                ContentUris.appendId(uriBuilder, from);
                ContentUris.appendId(uriBuilder, to);
                Uri instancesUri = uriBuilder.build();
                // The cursor column indices used below follow this order, e.g. 9 is eventStatus
                // and 10 to 12 are rrule, rdate and original_id.
                String[] projection = {"calendar_id", "event_id", "begin", "end", "allDay", "title", "eventLocation", "description", "eventTimezone", "eventStatus", "rrule", "rdate", "original_id"};
                String selection = "calendar_id IN (" + CollectionUtils.joinToString(calendarIds, ",", null, null, new EntryFormatter(1), 30) + ")";
                ArrayList idStrings = new ArrayList(CollectionsKt.collectionSizeOrDefault(calendarIds, 10));
                Iterator it = calendarIds.iterator();
                while (it.hasNext()) {
                    idStrings.add(String.valueOf(((Number) it.next()).longValue()));
                }
                // selectionArgs holds each id as a decimal string, in the same order as
                // calendarIds.
                String[] selectionArgs = (String[]) idStrings.toArray(new String[0]);
                ArrayList rows = new ArrayList();
                // context is a property that is set later; reading it unset throws
                // UninitializedPropertyAccessException.
                Context context = this.plugin.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Sorted by begin ascending, so the returned list runs from the earliest
                // occurrence.
                Cursor cursor = context.getContentResolver().query(instancesUri, projection, selection, selectionArgs, "begin ASC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            // instances with eventStatus 2 (cancelled) are skipped
                            if (cursor.isNull(9) || cursor.getInt(9) != 2) {
                                long begin = cursor.getLong(2);
                                long end = cursor.getLong(3);
                                KeyValuePair[] pairArr = new KeyValuePair[6];
                                // Calendar and event ids are returned as strings, not numbers.
                                pairArr[0] = new KeyValuePair("calendar", String.valueOf(cursor.getLong(0)));
                                pairArr[1] = new KeyValuePair("event", String.valueOf(cursor.getLong(1)));
                                // Null text columns become empty strings; notes come from
                                // description.
                                String title = cursor.getString(5);
                                if (title == null) {
                                    title = "";
                                }
                                pairArr[2] = new KeyValuePair("title", title);
                                String location = cursor.getString(6);
                                if (location == null) {
                                    location = "";
                                }
                                pairArr[3] = new KeyValuePair("location", location);
                                String notes = cursor.getString(7);
                                pairArr[4] = new KeyValuePair("notes", notes != null ? notes : "");
                                // True when any of rrule, rdate or original_id is non-null, so a
                                // single changed occurrence of a series also counts as repeating.
                                pairArr[5] = new KeyValuePair("repeating", Boolean.valueOf(!(cursor.isNull(10) && cursor.isNull(11) && cursor.isNull(12))));
                                Map map = MapUtils.mapOf(pairArr);
                                if (cursor.getInt(4) == 1) {
                                    map.put("allDay", Boolean.TRUE);
                                    // For example, a begin of 0 and an end of 172800000 give
                                    // (86399999 + 172800000) / 86400000 = 2 days.
                                    map.put("firstDay", Instant.ofEpochMilli(begin).atOffset(ZoneOffset.UTC).toLocalDate().toString());
                                    // whole days covered, rounded up, at least one
                                    map.put("days", (int) Math.max(1L, (((86399999 + end) - begin) / 86400000)));
                                } else {
                                    map.put("start", begin);
                                    // end is clamped so it is never earlier than start.
                                    map.put("end", Math.max(begin, end));
                                    // Unlike the text columns, timeZone is left null when the
                                    // column is null.
                                    map.put("timeZone", cursor.getString(8));
                                }
                                rows.add(map);
                            }
                        }
                    } catch (Throwable error) {
                        // On any error the cursor is closed with the error attached, and the error
                        // is rethrown; the normal path closes it just below.
                        CloseableKt.closeFinally(cursor, error);
                        throw error;
                    }
                    cursor.close();
                    instances = rows;
                } else {
                    io.sentry.ThrowHelpers.checkFailed("calendar provider answered no cursor");
                }
                // Without a cursor io.sentry.ThrowHelpers.checkFailed has thrown IllegalStateException instead.
                return instances;
            default:
                Map<String, Object> event = (Map) this.first;
                Map<String, Object> data = (Map) this.second;
                // Only an explicit Boolean.TRUE counts; a missing or null onlyThis argument means
                // the whole event.
                boolean onlyThis = Intrinsics.areEqual(((MethodCall) this.third).argument("onlyThis"), Boolean.TRUE);
                long eventId = DeviceCalendarPlugin.parseEventId(event);
                boolean repeating = Intrinsics.areEqual(event.get("repeating"), Boolean.TRUE);
                DeviceCalendarPlugin deviceCalendarPlugin = this.plugin;
                // Only the case where onlyThis is set and the event repeats takes the exception
                // branch; every other case updates a row in place.
                if (!onlyThis || !repeating) {
                    if (repeating) {
                        // For a repeating event the row is redirected to the original event id
                        // when one is found; null keeps the given id.
                        Long originalId = deviceCalendarPlugin.findOriginalEventId(eventId);
                        if (originalId != null) {
                            eventId = originalId;
                        }
                    }
                    Uri uriWithAppendedId = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                    uriWithAppendedId.getClass();
                    Context pluginContext = deviceCalendarPlugin.context;
                    if (pluginContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The second argument is true for a non-repeating event and false for a series
                    // update; the exception branch always passes true.
                    ContentValues eventValues = DeviceCalendarPlugin.buildEventValues(data, !repeating);
                    // A zero row count means the event no longer exists, and null is returned
                    // instead of Unit.
                    if (pluginContext.getContentResolver().update(uriWithAppendedId, eventValues, null, null) == 0) {
                        // The missing id is reported, and null tells the caller that nothing was
                        // updated.
                        ErrorReporter.report("event ", eventId, " is gone");
                        return null;
                    }
                } else {
                    deviceCalendarPlugin.insertOrUpdateException(eventId, DeviceCalendarPlugin.parseStartMillis(event), DeviceCalendarPlugin.buildEventValues(data, true));
                }
                // Unit signals that the update or exception write succeeded.
                return Unit.INSTANCE;
        }
    }
}
