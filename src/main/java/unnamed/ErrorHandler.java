/*
 * Builds a new preferences from the current ones, then copies in the SharedPreferences values. For
 * each SharedPreferences entry whose key is not already present, the value is added. The current
 * preferences are only read.
 */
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

    public MutablePreferences migrate(Map<String, ?> sharedPreferences, MutablePreferences current) {
        MutablePreferences result = new MutablePreferences();
        for (Object entry : current.asMap().entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            result.set((PreferencesKey) e.getKey(), e.getValue());
        }
        for (Map.Entry<String, ?> entry : sharedPreferences.entrySet()) {
            PreferencesKey key = new PreferencesKey(entry.getKey());
            // Existing keys win. For example, if current holds "a"=1 and SharedPreferences holds
            // "a"=2, the result keeps 1.
            if (result.asMap().containsKey(key)) {
                continue;
            }
            if (entry.getValue() instanceof Set) {
                // A Set value goes into a fresh HashSet, so the result does not hold the map's own
                // set instance.
                result.setStringSet(key, new java.util.HashSet<>((Set) entry.getValue()));
            } else {
                result.set(key, entry.getValue());
            }
        }
        return result;
    }
}
