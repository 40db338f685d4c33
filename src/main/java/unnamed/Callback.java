/*
 * One Function1 whose branch is chosen by type: 0 renders a collection element as text, 1 rewrites
 * stored preferences in place, and any other value completes the stored Completer with null. The
 * second constructor selects the completing branch.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class Callback implements Function1 {
    public final int type;
    public final Object target;

    public Callback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public Callback(final Completer completer, final JobHandle handle) {
        this.type = 2;
        this.target = completer;
    }

    @Override
    public final Object invoke(Object arg) {
        int type = this.type;
        Object target = this.target;
        switch(type) {
            case 0:
                // Printing a placeholder for the collection itself stops a self-containing
                // collection from recursing forever.
                return arg == (CollectionView)target ? "(this Collection)" : String.valueOf(arg);
            case 1: {
                ExpiryPolicy storage = (ExpiryPolicy)target;
                MutablePreferences store = (MutablePreferences)arg;
                PreferencesKey countKey = ExpiryPolicy.COUNT_KEY;
                // The loop runs over a copy, so removing and replacing keys in store does not
                // disturb the iteration.
                Map entries = new java.util.LinkedHashMap(store.asMap());
                Map map = store.asMap();
                long count = 0L;

                for (Map.Entry entry : (Set<Map.Entry>)entries.entrySet()) {
                    if (!(entry.getValue() instanceof Set)) {
                        continue;
                    }
                    PreferencesKey key = (PreferencesKey)entry.getKey();
                    Set value = (Set)entry.getValue();
                    String stamp = storage.format(System.currentTimeMillis());
                    // A set-valued key is dropped unless its set holds the stamp for the current
                    // time, in which case it is replaced by an unmodifiable set of just that
                    // stamp; sets {a, s} and {b} with stamp s leave one key holding {s} and a
                    // count of 1.
                    if (!value.contains(stamp)) {
                        key.getClass();
                        store.remove(key);
                        continue;
                    }
                    HashSet set = new HashSet(1);
                    Object element = Objects.requireNonNull(stamp);
                    if (!set.add(element)) {
                        io.sentry.ThrowHelpers.duplicateElement(element, "duplicate element: ");
                        return null;
                    }
                    store.setStringSet(key, Collections.unmodifiableSet(set));
                    ++count;
                }

                // A count of zero removes the count key instead of storing 0.
                if (count == 0L) {
                    countKey.getClass();
                    store.remove(countKey);
                } else {
                    store.set(countKey, count);
                }

                return null;
            }
            default:
                Completer completer = (Completer)target;
                Throwable error = (Throwable)arg;
                completer.complete(null);
                return Unit.INSTANCE;
        }
    }
}
