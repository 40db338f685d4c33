package unnamed;

import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one calendar provider job on the plugin's executor and posts its answer to the main thread: a read
 * (kind 0) answers its list, a write (kind 1) its value (Unit as null). A missing event answers not_found.
 */
public final class CalendarQueryTask implements Runnable {
    public final Function0 query;
    public final DeviceCalendarPlugin plugin;
    public final io.flutter.plugin.common.a result;
    public final int kind;

    public CalendarQueryTask(Function0 query, DeviceCalendarPlugin plugin, io.flutter.plugin.common.a result, int kind) {
        this.query = query;
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        Runnable reply;
        try {
            Object value = query.invoke();
            Object answer = value == Unit.INSTANCE ? null : value;
            reply = () -> result.success(answer);
        } catch (NoSuchElementException e) {
            reply = () -> result.error("not_found", e.getMessage(), null);
        } catch (RuntimeException e) {
            reply = () -> result.error(kind == 0 ? "read_failed" : "write_failed", null, null);
        }
        plugin.mainHandler.post(reply);
    }
}
