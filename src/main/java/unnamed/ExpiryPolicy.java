package unnamed;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Heartbeat storage over preferences (firebase HeartBeatInfoStorage): each user agent's key holds the set of dates
 * a heartbeat was stored for it; COUNT_KEY counts stored dates, LAST_DATE_KEY is the last date stored.
 */
public final class ExpiryPolicy {
    public static final PreferencesKey LAST_DATE_KEY = new PreferencesKey("last-used-date");
    public static final PreferencesKey COUNT_KEY = new PreferencesKey("fire-count");

    /** The key whose date set holds date, or null. */
    public PreferencesKey findKey(MutablePreferences store, String date) {
        for (Map.Entry<PreferencesKey, Object> entry : ((Map<PreferencesKey, Object>) store.asMap()).entrySet()) {
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(date)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Removes date from the set holding it; a set left empty is removed. */
    public void removeDate(MutablePreferences store, String date) {
        PreferencesKey key = findKey(store, date);
        if (key == null) {
            return;
        }
        Set<Object> remaining = new HashSet<>((Set) store.get(key));
        remaining.remove(date);
        if (remaining.isEmpty()) {
            store.remove(key);
        } else {
            store.setStringSet(key, remaining);
        }
    }

    /** The date a heartbeat is stored under: yyyy-MM-dd (UTC) of the given time. */
    public String format(long timeMillis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.UK);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(timeMillis));
    }
}
