package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Records date in the date set under userAgentKey, keeps a count of stored dates and keeps
 * LAST_DATE_KEY current.
 */
public final class TokenCleanupFunction implements Function1 {
    public final ExpiryPolicy storage;
    public final String userAgent;
    public final String date;
    public final PreferencesKey userAgentKey;

    public TokenCleanupFunction(ExpiryPolicy storage, String date, String userAgent, PreferencesKey userAgentKey) {
        this.storage = storage;
        this.date = date;
        this.userAgent = userAgent;
        this.userAgentKey = userAgentKey;
    }

    @Override
    public final Object invoke(Object obj) {
        MutablePreferences store = (MutablePreferences) obj;
        Long zero = 0L;
        String lastDate = (String) PreferenceValues.getOrDefault(store, ExpiryPolicy.LAST_DATE_KEY, "");
        // Same date as last time: if findKey locates it under a key named other than userAgent,
        // it is moved into userAgentKey's set.
        if (lastDate.equals(date)) {
            PreferencesKey storedKey = storage.findKey(store, date);
            if (storedKey != null && !storedKey.name.equals(userAgent)) {
                synchronized (storage) {
                    storage.removeDate(store, date);
                    Set set = new HashSet((Collection) PreferenceValues.getOrDefault(store, userAgentKey, new HashSet()));
                    set.add(date);
                    store.setStringSet(userAgentKey, set);
                }
            }
        } else {
            long count = (Long) PreferenceValues.getOrDefault(store, ExpiryPolicy.COUNT_KEY, zero);
            // If adding would bring the count to 30, first the lexicographically smallest date
            // across all set-valued entries is dropped. The count is re-read under the lock and
            // lowered by one, so 29 becomes 28 and then 29 after the add.
            if (count + 1 == 30) {
                synchronized (storage) {
                    long storedCount = (Long) PreferenceValues.getOrDefault(store, ExpiryPolicy.COUNT_KEY, zero);
                    Set oldestSet = new HashSet();
                    String oldestDate = null;
                    String oldestKeyName = "";
                    // Find the smallest stored date across all set-valued entries.
                    for (Map.Entry entry : (Set<Map.Entry>) store.asMap().entrySet()) {
                        if (entry.getValue() instanceof Set) {
                            Set dateSet = (Set) entry.getValue();
                            Iterator it = dateSet.iterator();
                            while (it.hasNext()) {
                                String storedDate = (String) it.next();
                                // Ties keep the first date met.
                                if (oldestDate == null || oldestDate.compareTo(storedDate) > 0) {
                                    oldestKeyName = ((PreferencesKey) entry.getKey()).name;
                                    oldestDate = storedDate;
                                    oldestSet = dateSet;
                                }
                            }
                        }
                    }
                    // A copy is written back; the stored set itself is never changed here.
                    Set remaining = new HashSet(oldestSet);
                    remaining.remove(oldestDate);
                    store.setStringSet(new PreferencesKey(oldestKeyName), remaining);
                    count = storedCount - 1;
                    store.set(ExpiryPolicy.COUNT_KEY, Long.valueOf(count));
                }
            }
            // The count written is one more than the value after any pruning.
            Set dates = new HashSet((Collection) PreferenceValues.getOrDefault(store, userAgentKey, new HashSet()));
            dates.add(date);
            store.setStringSet(userAgentKey, dates);
            store.set(ExpiryPolicy.COUNT_KEY, Long.valueOf(count + 1));
            store.set(ExpiryPolicy.LAST_DATE_KEY, date);
        }
        return null;
    }
}
