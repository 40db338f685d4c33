// Stand-in for the device's calendar provider (CalendarContract, authority com.android.calendar), which
// Robolectric lacks. SQLite tables for Calendars and Events; Instances are derived from Events on each query,
// as the provider does: a repeating event (RRULE FREQ, INTERVAL, COUNT, UNTIL; BY* parts are not expanded)
// gives one instance per occurrence, less the occurrences that an exception row (original_id,
// originalInstanceTime) replaces; the exception row gives its own instance. exception/# inserts such a row
// from the original's fields. Deleting an event deletes its exceptions.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps calendars and events in an in-memory SQLite store and rebuilds the instances table from
 * every event on each instances query; only the five URI shapes on MATCHER are served, whereas
 * CalendarContract also offers attendees, reminders and other tables.
 */
public final class CalendarStandIn extends ContentProvider {
    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;
    private static final int EVENT = 3;
    private static final int EXCEPTION = 4;
    private static final int INSTANCES = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] COPIED = {"calendar_id", "title", "eventLocation", "description", "allDay",
            "eventTimezone", "eventStatus"};

    static {
        MATCHER.addURI("com.android.calendar", "calendars", CALENDARS);
        MATCHER.addURI("com.android.calendar", "events", EVENTS);
        MATCHER.addURI("com.android.calendar", "events/#", EVENT);
        MATCHER.addURI("com.android.calendar", "exception/#", EXCEPTION);
        MATCHER.addURI("com.android.calendar", "instances/when/#/#", INSTANCES);
    }

    private MemoryDatabase helper;

    @Override
    public boolean onCreate() {
        // The instance view gives event fields plus begin and end only; CalendarContract.Instances
        // also has startDay, endDay, startMinute and endMinute, which queries here will not find.
        helper = new MemoryDatabase(getContext(),
                "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, calendar_displayName TEXT,"
                        + " account_name TEXT, account_type TEXT, calendar_color INTEGER,"
                        + " calendar_access_level INTEGER DEFAULT 700, visible INTEGER DEFAULT 1, ownerAccount TEXT)",
                "CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
                        + " eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT,"
                        + " allDay INTEGER DEFAULT 0, eventTimezone TEXT, eventStatus INTEGER, rrule TEXT, rdate TEXT,"
                        + " original_id INTEGER, originalInstanceTime INTEGER)",
                "CREATE TABLE instances (_id INTEGER PRIMARY KEY, event_id INTEGER, begin INTEGER, \"end\" INTEGER)",
                "CREATE VIEW instance_view AS SELECT i._id AS _id, i.event_id AS event_id, i.begin AS begin,"
                        + " i.\"end\" AS \"end\", e.calendar_id AS calendar_id, e.title AS title,"
                        + " e.eventLocation AS eventLocation, e.description AS description, e.allDay AS allDay,"
                        + " e.eventTimezone AS eventTimezone, e.eventStatus AS eventStatus, e.rrule AS rrule,"
                        + " e.rdate AS rdate, e.original_id AS original_id FROM instances i JOIN events e ON i.event_id = e._id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
            case EVENTS:
                return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
            case EVENT:
                return db.query("events", projection, DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection),
                        selectionArgs, null, null, sortOrder);
            case INSTANCES:
                expand(db, Long.parseLong(uri.getPathSegments().get(2)), Long.parseLong(uri.getPathSegments().get(3)));
                return db.query("instance_view", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("unknown calendar uri " + uri);
        }
    }

    /** Rebuilds the instances of every event that overlap [from, to]. */
    private static void expand(SQLiteDatabase db, long from, long to) {
        db.delete("instances", null, null);
        Map<Long, Set<Long>> replaced = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT original_id, originalInstanceTime FROM events WHERE original_id IS NOT NULL", null)) {
            while (c.moveToNext()) {
                replaced.computeIfAbsent(c.getLong(0), k -> new HashSet<>()).add(c.getLong(1));
            }
        }
        try (Cursor c = db.rawQuery("SELECT _id, dtstart, dtend, duration, allDay, eventTimezone, rrule FROM events", null)) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long start = c.getLong(1);
                long length = c.isNull(2) ? parseDuration(c.getString(3)) : c.getLong(2) - start;
                if (c.isNull(6)) {
                    addInstance(db, id, start, start + length, from, to);
                    continue;
                }
                ZoneId zone = c.getInt(4) == 1 || c.isNull(5) ? ZoneOffset.UTC : ZoneId.of(c.getString(5));
                Map<String, String> rule = new HashMap<>();
                for (String part : c.getString(6).split(";")) {
                    String[] kv = part.split("=", 2);
                    rule.put(kv[0].toUpperCase(), kv.length > 1 ? kv[1] : "");
                }
                // Only FREQ, INTERVAL, COUNT and UNTIL are read, and BYDAY, BYMONTHDAY, the other
                // BY parts and any rdate are ignored, so FREQ=WEEKLY;BYDAY=MO,WE gives one
                // instance a week here where the device provider gives two.
                ChronoUnit unit = ChronoUnit.valueOf(rule.get("FREQ").replace("DAILY", "DAYS").replace("WEEKLY", "WEEKS")
                        .replace("MONTHLY", "MONTHS").replace("YEARLY", "YEARS"));
                int interval = rule.containsKey("INTERVAL") ? Integer.parseInt(rule.get("INTERVAL")) : 1;
                int count = rule.containsKey("COUNT") ? Integer.parseInt(rule.get("COUNT")) : Integer.MAX_VALUE;
                long until = rule.containsKey("UNTIL") ? parseUntil(rule.get("UNTIL"), zone) : Long.MAX_VALUE;
                ZonedDateTime first = Instant.ofEpochMilli(start).atZone(zone);
                Set<Long> skip = replaced.getOrDefault(id, Set.of());
                for (int n = 0; n < count && n < 100_000; n++) {
                    long begin = first.plus((long) n * interval, unit).toInstant().toEpochMilli();
                    if (begin > until || begin > to) {
                        break;
                    }
                    if (!skip.contains(begin)) {
                        addInstance(db, id, begin, begin + length, from, to);
                    }
                }
            }
        }
    }

    private static void addInstance(SQLiteDatabase db, long eventId, long begin, long end, long from, long to) {
        if (begin <= to && end >= from) {
            ContentValues row = new ContentValues();
            row.put("event_id", eventId);
            row.put("begin", begin);
            row.put("end", end);
            db.insert("instances", null, row);
        }
    }

    /** RFC 2445 duration (e.g. P3600S, PT1H30M, P1D, P2W) in milliseconds. */
    static long parseDuration(String duration) {
        if (duration == null) {
            return 0;
        }
        long total = 0;
        long number = 0;
        for (char ch : duration.toUpperCase().toCharArray()) {
            if (Character.isDigit(ch)) {
                number = number * 10 + (ch - '0');
            } else if ("WDHMS".indexOf(ch) >= 0) {
                total += number * new long[] {604_800_000L, 86_400_000L, 3_600_000L, 60_000L, 1000L}["WDHMS".indexOf(ch)];
                number = 0;
            }
        }
        return duration.startsWith("-") ? -total : total;
    }

    private static long parseUntil(String until, ZoneId zone) {
        if (until.length() == 8) {
            return LocalDate.parse(until, DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
        }
        LocalDateTime local = LocalDateTime.parse(until.replace("Z", ""), DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss"));
        return (until.endsWith("Z") ? local.atZone(ZoneOffset.UTC) : local.atZone(zone)).toInstant().toEpochMilli();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return ContentUris.withAppendedId(uri, db.insert("calendars", null, values));
            case EVENTS:
                return ContentUris.withAppendedId(uri, db.insert("events", null, values));
            case EXCEPTION: {
                long originalId = ContentUris.parseId(uri);
                ContentValues row = new ContentValues();
                try (Cursor c = db.query("events", null, "_id=" + originalId, null, null, null, null)) {
                    if (!c.moveToFirst()) {
                        return null;
                    }
                    for (String column : COPIED) {
                        int i = c.getColumnIndexOrThrow(column);
                        if (!c.isNull(i)) {
                            row.put(column, c.getString(i));
                        }
                    }
                    long start = c.getLong(c.getColumnIndexOrThrow("dtstart"));
                    int dtend = c.getColumnIndexOrThrow("dtend");
                    long length = c.isNull(dtend) ? parseDuration(c.getString(c.getColumnIndexOrThrow("duration"))) : c.getLong(dtend) - start;
                    long instanceTime = values.getAsLong("originalInstanceTime");
                    row.put("dtstart", instanceTime);
                    row.put("dtend", instanceTime + length);
                }
                row.put("original_id", originalId);
                row.putAll(values);
                return ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), db.insert("events", null, row));
            }
            default:
                throw new IllegalArgumentException("unknown calendar uri " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != EVENT) {
            throw new IllegalArgumentException("unknown calendar uri " + uri);
        }
        return helper.getWritableDatabase().update("events", values,
                DatabaseUtils.concatenateWhere("_id=" + ContentUris.parseId(uri), selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != EVENT) {
            throw new IllegalArgumentException("unknown calendar uri " + uri);
        }
        long id = ContentUris.parseId(uri);
        // Removes the event and its exception rows outright; the device provider, when called by
        // an app rather than a sync adapter, only marks the event deleted for its sync adapter.
        return helper.getWritableDatabase().delete("events",
                DatabaseUtils.concatenateWhere("_id=" + id + " OR original_id=" + id, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
