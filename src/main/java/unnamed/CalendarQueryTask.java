package unnamed;

import io.flutter.plugin.common.MethodChannel;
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
    public final MethodChannel.Result result;
    public final int kind;

    public CalendarQueryTask(Function0 query, DeviceCalendarPlugin plugin, MethodChannel.Result result, int kind) {
        this.query = query;
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        DispatchTask reply;
        try {
            Object value = query.invoke();
            reply = kind == 0 ? new DispatchTask(17, result, value) : new DispatchTask(19, result, value == Unit.INSTANCE ? null : value);
        } catch (NoSuchElementException e) {
            reply = new DispatchTask(18, result, e);
        } catch (RuntimeException e) {
            reply = new DispatchTask(14, result, kind == 0 ? "read_failed" : "write_failed");
        }
        plugin.mainHandler.post(reply);
    }
}
