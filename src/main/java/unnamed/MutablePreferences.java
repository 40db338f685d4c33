package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable preferences (androidx.datastore MutablePreferences): a() the entries, c/d set a value, e removes one. A
 * frozen instance (handed back to the store) refuses changes.
 */
public final class MutablePreferences {
    private final Map<PreferencesKey, Object> values = new LinkedHashMap<>();
    private final boolean frozen;

    public MutablePreferences() {
        this(false);
    }

    public MutablePreferences(boolean frozen) {
        this.frozen = frozen;
    }

    private void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
    }

    public Map a() {
        return values;
    }

    public Object get(PreferencesKey key) {
        return values.get(key);
    }

    /** Sets a plain value (String, Long...). */
    public void c(PreferencesKey key, Object value) {
        checkNotFrozen();
        values.put(key, value);
    }

    /** Sets a string-set value. */
    public void d(PreferencesKey key, java.util.Set value) {
        checkNotFrozen();
        values.put(key, value);
    }

    public void e(PreferencesKey key) {
        checkNotFrozen();
        values.remove(key);
    }
}
