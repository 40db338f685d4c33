package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import io.flutter.plugin.common.MethodCall;

import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * createEvent (a calendar id and the change) or deleteEvent (an occurrence and the call): one write on the
 * calendar provider.
 */
public final class EventWriteTask implements Function0 {
    public final DeviceCalendarPlugin plugin;
    public final Long calendar;
    public final Map<String, Object> event;
    public final MethodCall call;

    public EventWriteTask(DeviceCalendarPlugin plugin, Long calendar, Map<String, Object> change) {
        this.plugin = plugin;
        this.calendar = calendar;
        this.event = change;
        this.call = null;
    }

    public EventWriteTask(DeviceCalendarPlugin plugin, Map<String, Object> occurrence, MethodCall call) {
        this.plugin = plugin;
        this.calendar = null;
        this.event = occurrence;
        this.call = call;
    }

    @Override
    public Object invoke() {
        if (call == null) {
            // Creates the event and answers its id as a decimal string, as "event" in events.
            ContentValues values = DeviceCalendarPlugin.buildEventValues(event, true);
            values.put(CalendarContract.Events.CALENDAR_ID, calendar);
            Uri created = plugin.context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (created == null) {
                io.sentry.ThrowHelpers.checkFailed("calendar " + calendar + " took no event");
            }
            return String.valueOf(ContentUris.parseId(created));
        }
        long eventId = DeviceCalendarPlugin.parseEventId(event);
        boolean repeating = Boolean.TRUE.equals(event.get("repeating"));
        if (repeating && Boolean.TRUE.equals(call.argument("onlyThis"))) {
            // One occurrence of a series: an exception row cancels it, and events skips cancelled instances.
            ContentValues cancelled = new ContentValues();
            cancelled.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
            plugin.insertOrUpdateException(eventId, DeviceCalendarPlugin.parseStartMillis(event), cancelled);
            return Unit.INSTANCE;
        }
        // The whole series goes: an exception is redirected to its original event.
        Long originalId = repeating ? plugin.findOriginalEventId(eventId) : null;
        long target = originalId != null ? originalId : eventId;
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, target);
        if (plugin.context.getContentResolver().delete(uri, null, null) == 0) {
            throw new NoSuchElementException("event " + target + " is gone");
        }
        return Unit.INSTANCE;
    }
}
