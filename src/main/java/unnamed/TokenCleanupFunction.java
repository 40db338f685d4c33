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

    public TokenCleanupFunction(ExpiryPolicy expiryPolicy, String str, String str2, PreferencesKey key) {
        this.dataStore = expiryPolicy;
        this.sessionId = str;
        this.expectedValue = str2;
        this.idSetKey = key;
    }

    @Override
    public final Object invoke(Object obj) {
        MutablePreferences store = (MutablePreferences) obj;
        ExpiryPolicy expiryPolicy = this.dataStore;
        String str = this.sessionId;
        String str2 = this.expectedValue;
        PreferencesKey key = this.idSetKey;
        Long zero = 0L;
        String str3 = (String) Checks2.u(store, ExpiryPolicy.LAST_ID_KEY, "");
        // Same id as last time: if findKey locates it under a key named other than expectedValue,
        // it is moved into idSetKey's set.
        if (str3.equals(str)) {
            PreferencesKey c = expiryPolicy.findKey(store, str);
            if (c != null && !c.name.equals(str2)) {
                synchronized (expiryPolicy) {
                    expiryPolicy.removeId(store, str);
                    Set set = new HashSet((Collection) Checks2.u(store, key, new HashSet()));
                    set.add(str);
                    store.setStringSet(key, set);
                }
            }
        } else {
            long longValue = (Long) Checks2.u(store, ExpiryPolicy.COUNT_KEY, zero);
            // If adding would bring the count to 30, first the lexicographically smallest id
            // across all set-valued entries is dropped. The count is re-read under the lock and
            // lowered by one, so 29 becomes 28 and then 29 after the add.
            if (longValue + 1 == 30) {
                synchronized (expiryPolicy) {
                    long longValue2 = (Long) Checks2.u(store, ExpiryPolicy.COUNT_KEY, zero);
                    Set oldestSet = new HashSet();
                    String str4 = null;
                    String str5 = "";
                    // Find the smallest stored id across all set-valued entries.
                    for (Map.Entry entry2 : (Set<Map.Entry>) store.asMap().entrySet()) {
                        if (entry2.getValue() instanceof Set) {
                            Set set2 = (Set) entry2.getValue();
                            Iterator it = set2.iterator();
                            while (it.hasNext()) {
                                String str6 = (String) it.next();
                                // Ties keep the first id met.
                                if (str4 == null || str4.compareTo(str6) > 0) {
                                    str5 = ((PreferencesKey) entry2.getKey()).name;
                                    str4 = str6;
                                    oldestSet = set2;
                                }
                            }
                        }
                    }
                    // A copy is written back; the stored set itself is never changed here.
                    Set remaining = new HashSet(oldestSet);
                    remaining.remove(str4);
                    store.setStringSet(new PreferencesKey(str5), remaining);
                    longValue = longValue2 - 1;
                    store.set(ExpiryPolicy.COUNT_KEY, Long.valueOf(longValue));
                }
            }
            // The count written is one more than the value after any pruning.
            Set set4 = new HashSet((Collection) Checks2.u(store, key, new HashSet()));
            set4.add(str);
            store.setStringSet(key, set4);
            store.set(ExpiryPolicy.COUNT_KEY, Long.valueOf(longValue + 1));
            store.set(ExpiryPolicy.LAST_ID_KEY, str);
        }
        return null;
    }
}
