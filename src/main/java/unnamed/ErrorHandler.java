package unnamed;

import java.util.Map;
import java.util.Set;

/** Copies SharedPreferences values into preferences (androidx getMigrationFunction; kind 3): keys already there are kept. */
public final class ErrorHandler {
    public final int kind;
    public final Object extra;

    public ErrorHandler(int kind, Object extra) {
        this.kind = kind;
        this.extra = extra;
    }

    public zo0 migrate(Map<String, ?> sharedPreferences, zo0 current) {
        zo0 result = new zo0();
        for (Object entry : current.a().entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            result.c((vu0) e.getKey(), e.getValue());
        }
        for (Map.Entry<String, ?> entry : sharedPreferences.entrySet()) {
            vu0 key = new vu0(entry.getKey());
            if (result.a().containsKey(key)) {
                continue;
            }
            if (entry.getValue() instanceof Set) {
                result.d(key, new java.util.HashSet<>((Set) entry.getValue()));
            } else {
                result.c(key, entry.getValue());
            }
        }
        return result;
    }
}
