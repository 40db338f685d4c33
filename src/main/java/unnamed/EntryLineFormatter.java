package unnamed;

import java.util.Map;
import kotlin.jvm.functions.Function1;

/** Formats one entry of the held-call ended map as "<tag> <value>", the line CallNotifications.loadHeldEnded parses. */
public final class EntryLineFormatter implements Function1 {
    public EntryLineFormatter(int kind) {
    }

    @Override
    public Object invoke(Object entry) {
        Map.Entry e = (Map.Entry) entry;
        return e.getKey() + " " + e.getValue();
    }
}
