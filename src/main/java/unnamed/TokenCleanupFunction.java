package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Records sessionId in the id set under idSetKey, keeps a count of stored ids and keeps
 * LAST_ID_KEY current.
 */
public final class TokenCleanupFunction implements Function1 {
    public final ExpiryPolicy dataStore;
    public final String expectedValue;
    public final String sessionId;
    public final PreferencesKey idSetKey;

    public TokenCleanupFunction(ExpiryPolicy expiryPolicy, String sessionId, String expectedValue, PreferencesKey key) {
        this.dataStore = expiryPolicy;
        this.sessionId = sessionId;
        this.expectedValue = expectedValue;
        this.idSetKey = key;
    }

    @Override
    public final Object invoke(Object obj) {
        MutablePreferences store = (MutablePreferences) obj;
        Long zero = 0L;
        String lastId = (String) Checks2.u(store, ExpiryPolicy.LAST_ID_KEY, "");
        // Same id as last time: if findKey locates it under a key named other than expectedValue,
        // it is moved into idSetKey's set.
        if (lastId.equals(sessionId)) {
            PreferencesKey existingKey = dataStore.findKey(store, sessionId);
            if (existingKey != null && !existingKey.name.equals(expectedValue)) {
                synchronized (dataStore) {
                    dataStore.removeId(store, sessionId);
                    Set set = new HashSet((Collection) Checks2.u(store, idSetKey, new HashSet()));
                    set.add(sessionId);
                    store.setStringSet(idSetKey, set);
                }
            }
        } else {
            long count = (Long) Checks2.u(store, ExpiryPolicy.COUNT_KEY, zero);
            // If adding would bring the count to 30, first the lexicographically smallest id
            // across all set-valued entries is dropped. The count is re-read under the lock and
            // lowered by one, so 29 becomes 28 and then 29 after the add.
            if (count + 1 == 30) {
                synchronized (dataStore) {
                    long storedCount = (Long) Checks2.u(store, ExpiryPolicy.COUNT_KEY, zero);
                    Set oldestSet = new HashSet();
                    String oldestId = null;
                    String oldestKeyName = "";
                    // Find the smallest stored id across all set-valued entries.
                    for (Map.Entry entry : (Set<Map.Entry>) store.asMap().entrySet()) {
                        if (entry.getValue() instanceof Set) {
                            Set idSet = (Set) entry.getValue();
                            Iterator it = idSet.iterator();
                            while (it.hasNext()) {
                                String id = (String) it.next();
                                // Ties keep the first id met.
                                if (oldestId == null || oldestId.compareTo(id) > 0) {
                                    oldestKeyName = ((PreferencesKey) entry.getKey()).name;
                                    oldestId = id;
                                    oldestSet = idSet;
                                }
                            }
                        }
                    }
                    // A copy is written back; the stored set itself is never changed here.
                    Set remaining = new HashSet(oldestSet);
                    remaining.remove(oldestId);
                    store.setStringSet(new PreferencesKey(oldestKeyName), remaining);
                    count = storedCount - 1;
                    store.set(ExpiryPolicy.COUNT_KEY, Long.valueOf(count));
                }
            }
            // The count written is one more than the value after any pruning.
            Set ids = new HashSet((Collection) Checks2.u(store, idSetKey, new HashSet()));
            ids.add(sessionId);
            store.setStringSet(idSetKey, ids);
            store.set(ExpiryPolicy.COUNT_KEY, Long.valueOf(count + 1));
            store.set(ExpiryPolicy.LAST_ID_KEY, sessionId);
        }
        return null;
    }
}
