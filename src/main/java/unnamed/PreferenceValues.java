package unnamed;

/** Reads of a preferences store. */
public final class PreferenceValues {
    private PreferenceValues() {
    }

    /** The value stored under key, or defaultValue when there is none (DataStore get-or-default). */
    public static Object getOrDefault(MutablePreferences store, PreferencesKey key, Object defaultValue) {
        Object value = store.get(key);
        return value != null ? value : defaultValue;
    }
}
