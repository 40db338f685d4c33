/*
 * Drives the device calendar plugin through Host calls against Robolectric calendar provider rows,
 * comparing whole reply maps and error codes. Each test seeds two calendars and grants permissions
 * before the host starts, then creates, edits or queries events. Ids come back as strings numbered
 * in insertion order, and events returns what falls in the from/to window it is given.
 */
package dev.flida.comon;

import static dev.flida.comon.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.CalendarContract;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device calendar (dev.comon.device_calendar) on the calendar provider stand-in, through the app's wiring. */
@RunWith(RobolectricTestRunner.class)
public class PluginsCalendarTest {
    static final String CAL = "dev.comon.device_calendar";
    static final long DAY = 86_400_000L;
    static final long JAN5 = 1767571200000L; // 2026-01-05T00:00Z

    /**
     * Rows and permissions must be in place before Host.start. The second calendar has access
     * level 200 and is listed with writable false; the first, with no level, is listed as
     * writable.
     */
    private Host start(String... permissions) {
        DeviceRows.calendarRows(CalendarContract.Calendars.CONTENT_URI, List.of(
                map("calendar_displayName", "Work", "account_name", "me@example.com", "calendar_color", -16776961),
                map("calendar_displayName", "Shared", "account_name", "me@example.com", "calendar_color", -65536,
                        "calendar_access_level", 200)));
        shadowOf(Host.app()).grantPermissions(permissions);
        return Host.start();
    }

    /**
     * The non-numeric "x" is mixed into the ids, and every query below still returns a plain list.
     */
    private Object events(Host host, long from, long to) {
        return host.call(CAL, "events", map("calendars", List.of("1", "2", "x"), "from", from, "to", to));
    }

    @Test
    public void calendarsCreateAndList() {
        Host host = start(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        assertEquals(List.of(map("id", "1", "name", "Work", "account", "me@example.com", "color", -16776961, "writable", true),
                map("id", "2", "name", "Shared", "account", "me@example.com", "color", -65536, "writable", false)),
                host.call(CAL, "calendars", null));
        // Starts at JAN5 + 36,000,000 ms, which is 10:00 UTC, and ends 30 minutes later; the reply
        // is the new event id.
        assertEquals("1", host.call(CAL, "createEvent", map("calendar", "1", "change",
                map("title", "Standup", "location", "Room 1", "start", JAN5 + 36_000_000L, "end", JAN5 + 37_800_000L, "timeZone", "Europe/Paris"))));
        // An all-day event is given by firstDay and a day count, not by start and end.
        assertEquals("2", host.call(CAL, "createEvent", map("calendar", "2", "change",
                map("title", "Holiday", "allDay", true, "firstDay", "2026-01-06", "days", 2))));
        // Missing location and notes come back as empty strings.
        assertEquals(List.of(
                map("calendar", "1", "event", "1", "title", "Standup", "location", "Room 1", "notes", "", "repeating", false,
                        "start", JAN5 + 36_000_000L, "end", JAN5 + 37_800_000L, "timeZone", "Europe/Paris"),
                map("calendar", "2", "event", "2", "title", "Holiday", "location", "", "notes", "", "repeating", false,
                        "allDay", true, "firstDay", "2026-01-06", "days", 2)),
                events(host, JAN5, JAN5 + 7 * DAY));
        assertEquals(List.of(), events(host, JAN5 + 7 * DAY, JAN5 + 8 * DAY));
    }

    @Test
    public void oneOccurrenceOrTheSeries() {
        Host host = start(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Written straight into the events table: 18:00 UTC daily, four times, so occurrences fall
        // on days 0 to 3 after JAN5.
        DeviceRows.calendarRows(CalendarContract.Events.CONTENT_URI, List.of(map("calendar_id", 1, "title", "Gym",
                "dtstart", JAN5 + 18 * 3_600_000L, "duration", "PT1H", "eventTimezone", "UTC", "rrule", "FREQ=DAILY;COUNT=4")));
        // An occurrence is named by its series id plus its original start; with onlyThis, the
        // change moves just the day-2 occurrence to 20:00 under a new title.
        Map<String, Object> third = map("event", "1", "repeating", true, "start", JAN5 + 2 * DAY + 18 * 3_600_000L);
        assertNull(host.call(CAL, "updateEvent", map("occurrence", third, "onlyThis", true, "change",
                map("title", "Gym late", "start", JAN5 + 2 * DAY + 20 * 3_600_000L, "end", JAN5 + 2 * DAY + 21 * 3_600_000L))));
        assertNull(host.call(CAL, "deleteEvent", map("occurrence",
                map("event", "1", "repeating", true, "start", JAN5 + 18 * 3_600_000L), "onlyThis", true)));
        List<String> titles = new ArrayList<>();
        List<Long> starts = new ArrayList<>();
        for (Object e : (List<?>) events(host, JAN5, JAN5 + 7 * DAY)) {
            titles.add((String) ((Map<?, ?>) e).get("title"));
            starts.add((Long) ((Map<?, ?>) e).get("start") - JAN5);
        }
        // Day 0 is gone, leaving three occurrences in start order; the starts are offsets from
        // JAN5, e.g. the moved one is 2 days plus 20 hours.
        assertEquals(List.of("Gym", "Gym late", "Gym"), titles);
        assertEquals(List.of(DAY + 18 * 3_600_000L, 2 * DAY + 20 * 3_600_000L, 3 * DAY + 18 * 3_600_000L), starts);
        // The series (reached from its exception) gets the new title; the exception keeps its own.
        assertNull(host.call(CAL, "updateEvent", map("occurrence", map("event", "3", "repeating", true), "change", map("title", "Swim"))));
        assertEquals("Swim", ((Map<?, ?>) ((List<?>) events(host, JAN5, JAN5 + 7 * DAY)).get(0)).get("title"));
        // Deleting by series id without onlyThis empties the week, the edited occurrence included.
        assertNull(host.call(CAL, "deleteEvent", map("occurrence", map("event", "1"))));
        assertEquals(List.of(), events(host, JAN5, JAN5 + 7 * DAY));
        // Deleting the same series again fails with not_found, as does updating an id that never
        // existed.
        assertEquals("not_found", host.invoke(CAL, "deleteEvent", map("occurrence", map("event", "1"))).error.code);
        assertEquals("not_found", host.invoke(CAL, "updateEvent", map("occurrence", map("event", "9"), "change", map("start", 0, "end", 1))).error.code);
        assertEquals("not_found", host.invoke(CAL, "deleteEvent", map("occurrence", map("event", 1))).error.code);
    }

    @Test
    public void permissionsAndBadArguments() {
        // With read permission alone, access still says granted while writes get access_denied.
        Host host = start(Manifest.permission.READ_CALENDAR);
        assertEquals("granted", host.call(CAL, "access", null));
        Map<String, Object> create = map("calendar", "1", "change", map("title", "x", "start", 0, "end", 1));
        assertEquals("access_denied", host.invoke(CAL, "createEvent", create).error.code);
        // Each of these calls has a misshaped or missing argument: a non-numeric calendar id, an
        // occurrence with no event, no occurrence at all, and a range with no end.
        assertEquals("bad_arguments", host.invoke(CAL, "createEvent", map("calendar", "one", "change", map())).error.code);
        assertEquals("bad_arguments", host.invoke(CAL, "updateEvent", map("occurrence", map())).error.code);
        assertEquals("bad_arguments", host.invoke(CAL, "deleteEvent", map()).error.code);
        assertEquals("bad_arguments", host.invoke(CAL, "events", map("calendars", List.of("1"), "from", 0)).error.code);
        // A window whose start follows its end, or a query naming no calendars, yields an empty
        // list rather than an error.
        assertEquals(List.of(), events(host, 5, 1));
        assertEquals(List.of(), host.call(CAL, "events", map("from", 0, "to", DAY)));
        // requestAccess asks for both permissions once; a denied write leaves read "granted" and writes refused.
        List<Host.Reply> replies = new ArrayList<>();
        host.invokeLater(CAL, "requestAccess", null, replies::add);
        host.invokeLater(CAL, "requestAccess", null, replies::add);
        // Both pending calls wait on one prompt, which carries request code 17475.
        assertEquals(17475, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, here for WRITE_CALENDAR; after idle both calls
        // are answered, the first with granted because read is still held.
        host.activity.onRequestPermissionsResult(17475, new String[] {Manifest.permission.WRITE_CALENDAR}, new int[] {-1});
        host.idle();
        assertEquals(2, replies.size());
        assertEquals("granted", replies.get(0).value);
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_CALENDAR);
        assertEquals("access_denied", host.invoke(CAL, "calendars", null).error.code);
        // Unhandled methods report notImplemented rather than an error code.
        assertTrue(host.invoke(CAL, "sync", null).notImplemented);
    }
}
