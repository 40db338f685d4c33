/*
 * A Function0 whose invoke runs one provider job chosen by kind, casting owner to the type that
 * job needs. Kind 0 queries the calendar provider and returns a list of per-calendar maps. Kind 2
 * clears every dynamic shortcut and returns Unit, which CalendarQueryTask and CallbackTask answer
 * as null. Any other kind throws IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A provider job chosen by kind. Kind 0 lists the device calendars for DeviceCalendarPlugin; kind 2 removes
 * every share-target shortcut of SharePlugin.
 */
public final class CalendarsQueryTask implements Function0 {
    public final int kind;
    /**
     * A DeviceCalendarPlugin for kind 0 or a SharePlugin for kind 2. A mismatched pairing fails
     * with ClassCastException.
     */
    public final Object owner;

    public CalendarsQueryTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                Context context = ((DeviceCalendarPlugin) owner).context;
                // This order fixes the column indexes read below: 0 id, 1 display name, 2 account,
                // 3 color, 4 access level.
                String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                        CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
                        CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL};
                Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, "_id ASC");
                if (cursor == null) {
                    io.sentry.ThrowHelpers.checkFailed("calendar provider answered no cursor");
                }
                ArrayList<Map<String, Object>> calendars = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        Map<String, Object> calendar = new LinkedHashMap<>();
                        // The id is sent as a decimal string, as "calendar" in events.
                        calendar.put("id", String.valueOf(cursor.getLong(0)));
                        // A null display name becomes an empty string, while the account may stay
                        // null.
                        calendar.put("name", cursor.getString(1) != null ? cursor.getString(1) : "");
                        calendar.put("account", cursor.getString(2));
                        calendar.put("color", cursor.getInt(3));
                        // Example: owner access (700) or contributor access (500) gives true, read
                        // access (200) gives false.
                        calendar.put("writable", cursor.getInt(4) >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR);
                        calendars.add(calendar);
                    }
                } finally {
                    // The finally block closes the cursor even when reading a row throws.
                    cursor.close();
                }
                return calendars;
            }
            case 2:
                // removeAllShareTargets.
                ((SharePlugin) owner).shortcutFactory.context.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
                // A Unit result tells the running task to answer the call with null.
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("CalendarsQueryTask has no kind " + kind);
        }
    }
}
