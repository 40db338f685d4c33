package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable preferences (androidx.datastore MutablePreferences). A frozen instance (handed back to the store) refuses changes.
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

    public Map asMap() {
        return values;
    }

    public Object get(PreferencesKey key) {
        return values.get(key);
    }

    /** Sets a plain value (String, Long...). */
    public void set(PreferencesKey key, Object value) {
        checkNotFrozen();
        values.put(key, value);
    }

    /** Sets a string-set value. */
    public void setStringSet(PreferencesKey key, java.util.Set value) {
        checkNotFrozen();
        values.put(key, value);
    }

    public void remove(PreferencesKey key) {
        checkNotFrozen();
        values.remove(key);
    }
}
