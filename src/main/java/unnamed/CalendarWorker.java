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

/**
 * Deferred task whose work is chosen by kind. Kind 0 lists instances for the calendar ids in
 * first, between second and third. Any other kind updates the event in first with the data in
 * second, using the call in third.
 */
public final class CalendarWorker implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final DeviceCalendarPlugin plugin;

    public CalendarWorker(DeviceCalendarPlugin deviceCalendarPlugin, Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.plugin = deviceCalendarPlugin;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = null;
        switch (this.kind) {
            case 0:
                ArrayList<Long> calendarIds = (ArrayList) this.first;
                long from = ((Long) this.second).longValue();
                long to = ((Long) this.third).longValue();
                // An empty id list or an empty or inverted range returns EmptyItems without
                // touching the provider.
                if (calendarIds.isEmpty() || from >= to) {
                    return CollectionsKt.emptyList();
                }
                Uri.Builder buildUpon = CalendarContract.Instances.CONTENT_URI.buildUpon();
                // The Instances URI takes the range start and then the end as path segments, so
                // this order matters.
                ContentUris.appendId(buildUpon, from);
                ContentUris.appendId(buildUpon, to);
                Uri build = buildUpon.build();
                String[] strArr = {"calendar_id", "event_id", "begin", "end", "allDay", "title", "eventLocation", "description", "eventTimezone", "eventStatus", "rrule", "rdate", "original_id"};
                String strConcat = "calendar_id IN (" + CollectionText.joinToString(calendarIds, ",", null, null, new EntryFormatter(1), 30) + ")";
                Iterable iterable = calendarIds;
                ArrayList arrayList = new ArrayList(ListUtils.capacityOf(iterable));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(String.valueOf(((Number) it.next()).longValue()));
                }
                // The selection arguments are one decimal string per id, in list order, matching
                // the joined IN list.
                String[] strArr2 = (String[]) arrayList.toArray(new String[0]);
                ArrayList arrayList2 = new ArrayList();
                Context context = this.plugin.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Cursor cursorQuery = context.getContentResolver().query(build, strArr, strConcat, strArr2, "begin ASC");
                if (cursorQuery != null) {
                    try {
                        while (cursorQuery.moveToNext()) {
                            // instances with eventStatus 2 (cancelled) are skipped
                            if (cursorQuery.isNull(9) || cursorQuery.getInt(9) != 2) {
                                long j = cursorQuery.getLong(2);
                                long j2 = cursorQuery.getLong(3);
                                KeyValuePair[] pairArr = new KeyValuePair[6];
                                pairArr[0] = new KeyValuePair("calendar", String.valueOf(cursorQuery.getLong(0)));
                                pairArr[1] = new KeyValuePair("event", String.valueOf(cursorQuery.getLong(1)));
                                String string = cursorQuery.getString(5);
                                if (string == null) {
                                    string = "";
                                }
                                pairArr[2] = new KeyValuePair("title", string);
                                String string2 = cursorQuery.getString(6);
                                if (string2 == null) {
                                    string2 = "";
                                }
                                pairArr[3] = new KeyValuePair("location", string2);
                                String string3 = cursorQuery.getString(7);
                                pairArr[4] = new KeyValuePair("notes", string3 != null ? string3 : "");
                                // Any of rrule, rdate or original_id marks the instance as
                                // repeating, so an exception of a series counts too.
                                pairArr[5] = new KeyValuePair("repeating", Boolean.valueOf((cursorQuery.isNull(10) && cursorQuery.isNull(11) && cursorQuery.isNull(12)) ? false : true));
                                Map map = MapUtils.mapOf(pairArr);
                                if (cursorQuery.getInt(4) == 1) {
                                    map.put("allDay", Boolean.TRUE);
                                    // The date is taken at UTC from the instance begin time.
                                    map.put("firstDay", Instant.ofEpochMilli(j).atOffset(ZoneOffset.UTC).toLocalDate().toString());
                                    // whole days covered, rounded up, at least one
                                    map.put("days", (int) Math.max(1L, (((86399999 + j2) - j) / 86400000)));
                                } else {
                                    map.put("start", j);
                                    // The end is clamped so it is never before the start.
                                    map.put("end", Math.max(j, j2));
                                    map.put("timeZone", cursorQuery.getString(8));
                                }
                                arrayList2.add(map);
                            }
                        }
                    } catch (Throwable th) {
                        // The cursor is closed with any close error suppressed, then the original
                        // error is rethrown.
                        Closer.closeSuppressed(cursorQuery, th);
                        throw th;
                    }
                    cursorQuery.close();
                    obj = arrayList2;
                } else {
                    io.sentry.d.h("calendar provider answered no cursor");
                }
                // Without a cursor io.sentry.d.h has thrown IllegalStateException instead.
                return obj;
            default:
                Map<String, Object> event = (Map) this.first;
                Map<String, Object> data = (Map) this.second;
                // Only an explicit true counts; a missing argument means the whole series.
                boolean onlyThis = Intrinsics.areEqual(((MethodCall) this.third).argument("onlyThis"), Boolean.TRUE);
                long eventId = DeviceCalendarPlugin.parseEventId(event);
                boolean repeating = Intrinsics.areEqual(event.get("repeating"), Boolean.TRUE);
                DeviceCalendarPlugin deviceCalendarPlugin = this.plugin;
                if (!onlyThis || !repeating) {
                    if (repeating) {
                        // A repeating event is redirected to its original id, when one is found,
                        // so the change applies to every occurrence.
                        Long originalId = deviceCalendarPlugin.findOriginalEventId(eventId);
                        if (originalId != null) {
                            eventId = originalId;
                        }
                    }
                    Uri uriWithAppendedId = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                    uriWithAppendedId.getClass();
                    Context context2 = deviceCalendarPlugin.context;
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    ContentValues eventValues = DeviceCalendarPlugin.buildEventValues(data, !repeating);
                    // A zero row count means the event no longer exists, and null is returned
                    // instead of Completed.
                    if (context2.getContentResolver().update(uriWithAppendedId, eventValues, null, null) == 0) {
                        BundleMapper.logMessage("event ", eventId, " is gone");
                        return obj;
                    }
                } else {
                    // A single occurrence of a series becomes an exception keyed by the event id
                    // and that occurrence's start time.
                    deviceCalendarPlugin.insertOrUpdateException(eventId, DeviceCalendarPlugin.parseStartMillis(event), DeviceCalendarPlugin.buildEventValues(data, true));
                }
                return Unit.INSTANCE;
        }
    }
}
